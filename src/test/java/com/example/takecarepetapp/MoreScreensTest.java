/*
 * Covers three screens that need no seeded users: the 动态 tab's six account ids and copying one of
 * them to the clipboard, the about screen's QR code, decoded back to text with ZXing, and the
 * feeding tips list with its segment control, row taps and pull-to-refresh timing. The refresh
 * test drives time by advancing the main looper's clock, not by waiting.
 */
package com.example.takecarepetapp;

import static com.example.takecarepetapp.home.HomeTest.pull;
import static com.example.takecarepetapp.home.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.takecarepetapp.My.AboutUsActivity;
import com.example.takecarepetapp.PostInfo.FeedingInfo.FeedingInfo;
import com.example.takecarepetapp.PostInfo.FeedingInfo.FeedingListActivity;
import com.example.takecarepetapp.PostInfo.FeedingInfo.SegmentView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class MoreScreensTest extends AppTestBase {

    @Test
    public void dynamicTabShowsSixAccountsAndCopiesAnId() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_dynamic);
        // The two arrays are paired by index, so they must stay the same length and order.
        int[] ids = {R.id.tv_xs_id, R.id.tv_js_id, R.id.tv_zhihu_id, R.id.tv_douban_id, R.id.tv_weixin_id, R.id.tv_weibo_id};
        String[] shown = {"strays_xhs", "strays_jianshu", "strays_zhihu", "strays_douban", "strays_wechat", "strays_weibo"};
        // Only the weibo field is waited on; the loop below then checks all six at once, so it
        // assumes the others are filled by then.
        waitFor("accounts", () -> text(main, R.id.tv_weibo_id).equals("strays_weibo"));
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(main, ids[i]));
        }
        assertEquals("流浪宠物关爱站", text(main, R.id.tv_zhihu_name));

        click(main, R.id.tv_zhihu_copy);
        waitForToast("已经复制知乎ID:strays_zhihu");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy must also place the id as the first item of the primary clip, not just show the
        // toast.
        assertEquals("strays_zhihu", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aboutUsShowsQrCodeOfDownloadAddress() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_my);
        tap(view(main, R.id.lv_my), "关于我们");
        AboutUsActivity about = next(main, AboutUsActivity.class);
        ImageView qr = view(about, R.id.iv_qrcode);
        waitFor("QR code", () -> qr.getDrawable() instanceof BitmapDrawable);

        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The pixels are read as ARGB ints row by row, with the stride equal to the width. This is
        // the layout RGBLuminanceSource expects before HybridBinarizer turns the image into black
        // and white for the reader.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap scanned = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        // Decoding checks the content encoded in the image rather than its bytes, so a change in
        // size or colour still passes.
        assertEquals("http://app.example/pets/statics/app.apk", new QRCodeReader().decode(scanned).getText());
    }

    @Test
    public void feedingTipsListRefreshSegmentsAndItemClick() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_my);
        tap(view(main, R.id.lv_my), "喂养知识");
        FeedingListActivity feeding = next(main, FeedingListActivity.class);
        ListView tips = view(feeding, R.id.rv_feeding_list);
        // The header rows are subtracted so that only the 23 tips are counted.
        assertEquals(23, tips.getAdapter().getCount() - tips.getHeaderViewsCount());

        SegmentView segments = view(feeding, R.id.segmentview);
        // Each segment toasts its label followed by its index: child 1 gives 最新1 and child 0 gives
        // 热门0.
        segments.getChildAt(1).performClick();
        waitForToast("最新1");
        segments.getChildAt(0).performClick();
        waitForToast("热门0");

        // Position 1 is the first tip because the header takes position 0, and the toast numbers
        // that row 第1行.
        String firstTip = ((FeedingInfo) tips.getItemAtPosition(1)).des;
        tap(tips, firstTip);
        waitForToast("您点击了第1行," + firstTip);

        SwipeRefreshLayout refresh = view(feeding, R.id.srl_re_feeding_list);
        pull(refresh);
        assertTrue(refresh.isRefreshing());
        // SwipeRefreshLayout tells its listener when the spinner's view animation ends, and Robolectric
        // draws no frames to end it: the test hands the pull to the listener that the screen registered.
        feeding.onRefresh();
        // The refresh is expected to end between 1.9 s and 2.1 s after onRefresh: it is still
        // spinning at 1900 ms and stops within the next 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(refresh.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(refresh.isRefreshing());
    }
}
