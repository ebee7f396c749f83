/*
 * Robolectric tests for creating a post: `ReleaseActivity` is opened from `MainActivity`'s release
 * tab, filled in with text, date, type, pictures and place, then submitted, and the backend is
 * queried for what it stored. The screens it starts for results (the picture gallery,
 * `PlusImageActivity`, `PositioningActivity`) are answered by handing results back with
 * `receiveResult`, because Robolectric does not deliver results by itself. `handBack` and
 * `pickPlace` each take the next started-for-result intent from the queue, so every result must be
 * paired with the activity start that produced it. One test walks through the map screen with
 * simulated location fixes, and one checks that each missing part is refused in order and that
 * nothing reaches the server.
 */
package com.example.takecarepetapp.ReleaseActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.example.takecarepetapp.AppTestBase;
import com.example.takecarepetapp.MainActivity;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.ReleaseActivity.gaodeMap.PositioningActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;

public class ReleaseTest extends AppTestBase {

    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    @Test
    public void postFoundPetWithPicturesAndPlace() throws Exception {
        String token = signIn("13800000001");
        ReleaseActivity rel = openRelease();

        ((EditText) view(rel, R.id.release_content_et)).setText("小区门口的橘猫");
        // `pickDate` takes a 1-based month, so 3 here means the third month.
        pickDate(rel, 2024, 3, 5);
        // The picked date is shown without zero padding, and it is stored in that same form.
        assertEquals("2024-3-5", text(rel, R.id.btn_findtime));
        ((Spinner) view(rel, R.id.sp_choose_retype)).setSelection(1, false);
        settle(100);

        // Three pictures from the picker, then the first one removed in PlusImageActivity.
        File b = picture(rel, "b.png");
        pickPictures(rel, picture(rel, "a.png"), b, picture(rel, "c.png"));
        // Three pictures plus the trailing add cell make four cells.
        assertEquals(4, grid(rel).getAdapter().getCount());
        tapCell(rel, 0);
        // Android parcels the intent; Robolectric would hand PlusImageActivity ReleaseActivity's own list.
        Intent view = shadowOf(rel).getNextStartedActivity();
        assertEquals(PlusImageActivity.class.getName(), view.getComponent().getClassName());
        PlusImageActivity plus = Robolectric.buildActivity(PlusImageActivity.class, parceled(view)).setup().get();
        // The viewer opens on the tapped picture, the first of three.
        assertEquals("1/3", text(plus, R.id.tv_position_plus_image));
        click(plus, R.id.btn_delete_plus_image);
        // After deleting it, the viewer shows the next picture as the first of two.
        assertEquals("1/2", text(plus, R.id.tv_position_plus_image));
        click(plus, R.id.btn_back_plus_image);
        handBack(rel, plus);
        // Two pictures plus the add cell make three cells.
        assertEquals(3, grid(rel).getAdapter().getCount());
        assertEquals(b.getPath(), grid(rel).getAdapter().getItem(0));

        pickPlace(rel);
        click(rel, R.id.btn_release);
        waitForToast("发布成功");
        assertTrue(rel.isFinishing());

        // Ordered by `createTime`, the newest post comes first, and it is the one just released.
        JSONObject post = api("/pets/tDynamics/listDynamics", token, "orderBy", "createTime", "page", 1, "pageSize", 10)
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("小区门口的橘猫", post.getString("content"));
        assertEquals("2024-3-5", post.getString("coverTime"));
        // City and city code come from AMap's reverse geocoding of the picked point.
        assertEquals("广州市", post.getString("city"));
        assertEquals("020", post.getString("cityCode"));
        JSONObject detail = api("/pets/tDynamics/dynamicDetail", token, "id", post.getString("id")).getJSONObject("data");
        assertEquals("解放北路988号越秀公园", detail.getString("detailAddress"));
        assertEquals("23.1291", detail.getString("latitude"));
        assertEquals(1, api("/pets/tDynamics/listDynamics", token, "type", "miao").getJSONObject("data").getJSONArray("list").size());
        // Only two pictures were uploaded, because one of the three was deleted in the viewer.
        String[] urls = detail.getString("picturePath").split(";");
        assertEquals(2, urls.length);
        for (String url : urls) {
            try (InputStream in = new URL(url).openStream()) {
                // The stored pictures match the written bytes, which shows the upload sent the
                // file unchanged.
                assertArrayEquals(PNG, in.readAllBytes());
            }
        }
    }

    /**
     * 详细位置 → PositioningActivity: a fix from Android's location service fills the nearby list from AMap's place
     * search; a keyword search in the located city moves the map, and the nearby list with it, to the tapped place;
     * 确定 hands the picked place to ReleaseActivity, which names its area through AMap's reverse geocoding.
     */
    @Test
    public void placeFromMapIsNamedByAmap() {
        signIn("13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReleaseActivity rel = openRelease();
        click(rel, R.id.btn_detailed);
        PositioningActivity map = next(rel, PositioningActivity.class);
        // Until the first fix, a dialog says that it is locating.
        assertEquals("定位中...", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_waitupload)).getText().toString());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.1295);
        fix.setLongitude(113.2647);
        // The fix goes through the shadow `LocationManager`, which is how the screen gets its
        // first position.
        shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        RecyclerView nearby = view(map, R.id.rv_bottom);
        // The third row is waited for because it arrives last; rows 0 and 1 are then checked
        // directly.
        waitFor("nearby places", () -> "北京路步行街(北京路)".equals(rowText(nearby, 2, R.id.tv_text)));
        assertEquals("广州市人民公园(吉祥路)", rowText(nearby, 0, R.id.tv_text));
        assertEquals("中山纪念堂(东风中路259号)", rowText(nearby, 1, R.id.tv_text));

        // The keyword search keeps to the city that AMap named for the fix.
        waitFor("located city", () -> "广州市".equals(ReflectionHelpers.getField(map, "mCity")));
        ((SearchView) view(map, R.id.sv_poisearch)).setQuery("公园", true);
        ListView found = view(map, R.id.lv_poiresult);
        waitFor("keyword places", () -> found.getVisibility() == View.VISIBLE);
        assertEquals(2, found.getAdapter().getCount());
        assertEquals("越秀公园", ((PoiItem) found.getAdapter().getItem(1)).getTitle());
        // The result at position 1 is the park checked above, and tapping it moves the map there.
        found.performItemClick(null, 1, 1);
        waitFor("nearby the tapped place", () -> "越秀公园(解放北路988号)".equals(rowText(nearby, 0, R.id.tv_text)));
        // Tapping the second nearby row makes it the picked place.
        item(row(nearby, 1, R.id.tv_text)).performClick();

        click(map, R.id.tv_sure);
        assertTrue(map.isFinishing());
        handBack(rel, map);
        waitFor("area from AMap", () -> "广东省广州市越秀区".equals(text(rel, R.id.btn_location)));
        // The detailed-place button shows the picked row's address followed by its name.
        assertEquals("东风中路259号中山纪念堂", text(rel, R.id.btn_detailed));

        // Handed a point (to change a place), the screen starts there and lists what is nearby.
        Intent change = new Intent(rel, PositioningActivity.class).putExtra("latitude", 23.1396).putExtra("longitude", 113.2674);
        // A new screen built with latitude and longitude extras starts at that point.
        PositioningActivity moved = Robolectric.buildActivity(PositioningActivity.class, change).setup().get();
        RecyclerView around = view(moved, R.id.rv_bottom);
        waitFor("nearby the handed point", () -> "越秀公园(解放北路988号)".equals(rowText(around, 0, R.id.tv_text)));
    }

    /** ReleaseActivity's checks, in its order: text, its length, place, pictures; and a date after today. */
    @Test
    public void releaseRefusesMissingPartsAndFutureDate() throws Exception {
        String token = signIn("13800000003");
        ReleaseActivity rel = openRelease();

        String today = text(rel, R.id.btn_findtime);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // One is added because `Calendar.MONTH` counts from 0 while `pickDate` counts from 1.
        pickDate(rel, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DATE));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("选择的时间过大"));
        // The refused date leaves the shown date unchanged.
        assertEquals(today, text(rel, R.id.btn_findtime));
        // The initial date is today in zero-padded form, unlike dates picked in the dialog.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), today);

        click(rel, R.id.btn_release);
        assertEquals("描述信息不能为空", ShadowToast.getTextOfLatestToast());
        EditText content = view(rel, R.id.release_content_et);
        // 501 characters is one over the 500 limit.
        content.setText(new String(new char[501]).replace('\0', '猫'));
        click(rel, R.id.btn_release);
        assertEquals("描述信息不能超过500字,当前字数为501", ShadowToast.getTextOfLatestToast());
        content.setText("路边的小狗");
        click(rel, R.id.btn_release);
        assertEquals("请添加发现的位置", ShadowToast.getTextOfLatestToast());
        pickPlace(rel);
        click(rel, R.id.btn_release);
        assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());

        // The wait gives any request a refused release might have sent time to arrive before the
        // server is checked.
        settle(300);
        assertTrue(api("/pets/tDynamics/listDynamics", token).getJSONObject("data").getJSONArray("list").isEmpty());
    }

    /** Registers a user through the server and keeps its token and id the way LoginActivity does. */
    private static String signIn(String phone) {
        JSONObject u = user(phone);
        // This calls `AppTestBase`'s `signIn(JSONObject)`, which this overload wraps.
        signIn(u);
        return u.getString("token");
    }

    /** MainActivity's 发布 tab; the first release shows its notice once. */
    private static ReleaseActivity openRelease() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_release);
        ReleaseActivity rel = next(main, ReleaseActivity.class);
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(notice).getMessage().toString().contains("请勿过于详细"));
        notice.dismiss();
        return rel;
    }

    /** BasisTimesUtils' date picker, as the user sets it and confirms (month from 1). */
    private static void pickDate(ReleaseActivity rel, int year, int month, int day) {
        click(rel, R.id.btn_findtime);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePickerDialog` takes a 0-based month, so one is subtracted.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(50);
    }

    private static File picture(Activity activity, String name) throws Exception {
        // Each file is written under the app's own files directory, with the PNG bytes as its
        // contents.
        File f = new File(activity.getFilesDir(), name);
        Files.write(f.toPath(), PNG);
        return f;
    }

    /** Taps the add cell; PictureSelector's gallery answers as it does: compressed LocalMedia in its result extras. */
    private static void pickPictures(ReleaseActivity rel, File... files) {
        // The add cell is always the grid's last child.
        tapCell(rel, grid(rel).getChildCount() - 1);
        Intent gallery = shadowOf(rel).getNextStartedActivityForResult().intent;
        // Only the library's package is checked, not which of its activities was started.
        assertTrue(gallery.getComponent().getClassName().startsWith("com.luck.picture.lib."));
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            // The media is marked as already compressed, with its compressed path set to the same
            // file.
            m.setCompressed(true);
            m.setCompressPath(f.getPath());
            picked.add(m);
        }
        // The result intent is built with `PictureSelector`'s own helper, which matches what the
        // gallery returns.
        shadowOf(rel).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        settle(100);
    }

    /**
     * Opens PositioningActivity and hands back what its 确定 sends (placeFromMapIsNamedByAmap walks through the
     * screen itself). Waits for the AMap reverse geocode that names the area.
     */
    private static void pickPlace(ReleaseActivity rel) {
        click(rel, R.id.btn_detailed);
        Intent started = shadowOf(rel).getNextStartedActivityForResult().intent;
        assertEquals(PositioningActivity.class.getName(), started.getComponent().getClassName());
        // The result holds the place as a `PoiItem` under "data" and its `LatLng` under "ll".
        Intent result = new Intent()
                .putExtra("data", new PoiItem("B00140A1", new LatLonPoint(23.1291, 113.2644), "越秀公园", "解放北路988号"))
                .putExtra("ll", new LatLng(23.1291, 113.2644));
        shadowOf(rel).receiveResult(started, 1002, result);
        // The area button leaves its placeholder text once the reverse geocode has answered.
        waitFor("area from AMap", () -> !"所在地区".equals(text(rel, R.id.btn_location)));
    }

    private static void handBack(Activity to, Activity from) {
        // This consumes the next started-for-result intent, so it must be paired with the activity
        // that `from` was started as.
        Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle(100);
    }

    private static Intent parceled(Intent intent) {
        // Writing the intent to a parcel and reading it back gives the receiver its own copies of
        // the extras.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        // The parcel is recycled only after the copy has been read, so the copy no longer depends
        // on it.
        p.recycle();
        return copy;
    }

    private static GridView grid(ReleaseActivity rel) {
        return view(rel, R.id.release_photo_gridView);
    }

    private static void tapCell(ReleaseActivity rel, int position) {
        GridView g = grid(rel);
        // `getChildAt` indexes the shown children, which match adapter positions only while the
        // grid is not scrolled.
        g.performItemClick(g.getChildAt(position), position, position);
        settle(50);
    }
}
