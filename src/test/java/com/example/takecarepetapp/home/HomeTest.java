/*
 * Robolectric tests drive the app's home screen against posts made through the server API. Each
 * test makes users and posts with city codes and coordinates, then starts MainActivity with a
 * faked last GPS fix. It waits until the lists or screens show the expected texts. Helpers find
 * each home tab's XRecyclerView through the nested fragment managers and read row texts by binding
 * fresh view holders. They imitate gestures with synthetic MotionEvents, and handBack passes a
 * finished screen's result back to the one that started it.
 */
package com.example.takecarepetapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.example.takecarepetapp.AppTestBase;
import com.example.takecarepetapp.MainActivity;
import com.example.takecarepetapp.PostInfo.PostInfoActivity;
import com.example.takecarepetapp.PersonalInfo.PersonalInfoActivity;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.home.ChooseCity.ChoseCityActivity;
import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class HomeTest extends AppTestBase {

    @Test
    public void feedShowsNewestRefreshesAndOpensPost() {
        String token = user("13800000001").getString("token");
        post(token, "橘猫在小区门口", "miao", "0571", 120.15, 30.27);
        post(token, "黑狗在公园", "wang", "0571", 120.15, 30.27);
        // The Shanghai post (code 021) is left out of the expected feed: the fix at
        // 120.1551/30.2741 locates 杭州市, so only 0571 posts may show.
        post(token, "上海的狗", "wang", "021", 121.47, 31.23);
        MainActivity main = startIn(120.1551, 30.2741);
        XRecyclerView latest = list(main, 0);
        waitFor("located city", () -> text(main, R.id.btn_location).equals("杭州市"));
        // Expected order is reverse posting order, so 黑狗在公园, posted after 橘猫在小区门口, comes first.
        waitFor("newest first", () -> rows(latest, R.id.tv_des).equals(Arrays.asList("黑狗在公园", "橘猫在小区门口")));

        post(token, "白猫在车库", "miao", "0571", 120.15, 30.27);
        // A post made after the first load shows only once the pull refreshes, and then at the
        // top.
        pull(latest);
        waitFor("refreshed", () -> rows(latest, R.id.tv_des).equals(Arrays.asList("白猫在车库", "黑狗在公园", "橘猫在小区门口")));

        tap(latest, "白猫在车库");
        PostInfoActivity info = next(main, PostInfoActivity.class);
        waitFor("post shown", () -> text(info, R.id.tv_name_postinfo_top).equals("用户1")
                && text(info, R.id.tv_info_des).equals("白猫在车库"));
    }

    @Test
    public void cityFromHotCitiesProvinceListAndLocation() {
        String token = user("13800000001").getString("token");
        post(token, "杭州的猫", "miao", "0571", 120.15, 30.27);
        post(token, "北京的狗", "wang", "010", 116.40, 39.90);
        post(token, "深圳的猫", "miao", "0755", 114.05, 22.54);
        MainActivity main = startIn(120.1551, 30.2741);
        XRecyclerView latest = list(main, 0);
        waitFor("located feed", () -> rows(latest, R.id.tv_des).equals(Arrays.asList("杭州的猫")));

        ChoseCityActivity city = chooseCity(main);
        assertEquals("北京市", text(city, R.id.hot_city_one));
        // The hot-city button finishes the chooser, so handBack must deliver its result before the
        // feed can change.
        click(city, R.id.hot_city_one);
        handBack(main, city);
        waitFor("北京 feed", () -> text(main, R.id.btn_location).equals("北京市")
                && rows(latest, R.id.tv_des).equals(Arrays.asList("北京的狗")));

        city = chooseCity(main);
        ExpandableListView provinces = view(city, R.id.exlist_choosecity);
        assertEquals(34, provinces.getExpandableListAdapter().getGroupCount());
        // tap only searches laid-out children, so group 6 is selected first to bring the 广东省 row
        // on screen.
        provinces.setSelectedGroup(6);
        // The first tap expands the province and the second taps its child city.
        tap(provinces, "广东省");
        tap(provinces, "深圳市");
        handBack(main, city);
        waitFor("深圳 feed", () -> text(main, R.id.btn_location).equals("深圳市")
                && rows(latest, R.id.tv_des).equals(Arrays.asList("深圳的猫")));

        // A new variable, because city was reassigned above and the lambda below needs an
        // effectively final one.
        ChoseCityActivity located = chooseCity(main);
        waitFor("located city", () -> text(located, R.id.location_btn).equals("杭州市"));
        click(located, R.id.location_btn);
        handBack(main, located);
        waitFor("杭州 feed", () -> text(main, R.id.btn_location).equals("杭州市")
                && rows(latest, R.id.tv_des).equals(Arrays.asList("杭州的猫")));
    }

    /** The home tab's view built again (as after a detach) shows its three pages and the feed again. */
    @Test
    public void feedShowsAgainWhenHomeViewIsRebuilt() {
        post(user("13800000001").getString("token"), "橘猫", "miao", "021", 121.47, 31.23);
        MainActivity main = startIn(121.4737, 31.2304);
        waitFor("feed", () -> rows(list(main, 0), R.id.tv_des).equals(Arrays.asList("橘猫")));
        // Detach then attach, each with commitNow, destroys and rebuilds the home view before the
        // next line; only HomeFragment instances are touched.
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            if (home instanceof HomeFragment) {
                main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
                main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
            }
        }
        ViewPager pager = view(main, R.id.viewPager);
        waitFor("pages", () -> pager.getChildCount() == 3);
        // list(main, 0) is looked up again because the old XRecyclerView belonged to the destroyed
        // view.
        waitFor("feed again", () -> rows(list(main, 0), R.id.tv_des).equals(Arrays.asList("橘猫")));
    }

    @Test
    public void petTypeFilterAsksTheServer() {
        String token = user("13800000001").getString("token");
        post(token, "黄狗", "wang", "021", 121.47, 31.23);
        post(token, "花猫", "miao", "021", 121.47, 31.23);
        post(token, "兔子", "other", "021", 121.47, 31.23);
        MainActivity main = startIn(121.4737, 31.2304);
        XRecyclerView latest = list(main, 0);
        // All three types show, newest first, before any filter is chosen.
        waitFor("all types", () -> rows(latest, R.id.tv_des).equals(Arrays.asList("兔子", "花猫", "黄狗")));
        Spinner type = view(main, R.id.sp_color_black);
        choose(type, "汪汪");
        waitFor("汪汪", () -> rows(latest, R.id.tv_des).equals(Arrays.asList("黄狗")));
        choose(type, "喵喵");
        waitFor("喵喵", () -> rows(latest, R.id.tv_des).equals(Arrays.asList("花猫")));
        choose(type, "其他");
        waitFor("其他", () -> rows(latest, R.id.tv_des).equals(Arrays.asList("兔子")));
        choose(type, "全部");
        // For 全部 only the count is checked, not the order.
        waitFor("全部", () -> rows(latest, R.id.tv_des).size() == 3);
    }

    @Test
    public void latestHotAndNearbyOrders() {
        String token = user("13800000001").getString("token");
        String other = user("13800000002").getString("token");
        post(token, "近处的旧帖", "miao", "021", 121.48, 31.23);
        String hot = post(token, "被点赞的帖", "miao", "021", 121.60, 31.30);
        post(token, "远处的新帖", "miao", "021", 122.50, 31.90);
        // Another user's comment with giveUp "1" is what puts 被点赞的帖 first under 热门; the other two
        // keep newest-first order there.
        api("/pets/tDynamics/saveComment", other, "dynamicId", hot, "giveUp", "1", "commentContent", "");
        MainActivity main = startIn(121.4737, 31.2304);
        TabLayout tabs = view(main, R.id.tab_layout);
        waitFor("最新", () -> rows(list(main, 0), R.id.tv_des).equals(Arrays.asList("远处的新帖", "被点赞的帖", "近处的旧帖")));
        tabs.getTabAt(1).select();
        waitFor("热门", () -> rows(list(main, 1), R.id.tv_des).equals(Arrays.asList("被点赞的帖", "远处的新帖", "近处的旧帖")));
        tabs.getTabAt(2).select();
        // 附近 sorts by distance from 121.4737/31.2304: 121.48 is nearest, then 121.60/31.30, then
        // 122.50/31.90.
        waitFor("附近", () -> rows(list(main, 2), R.id.tv_des).equals(Arrays.asList("近处的旧帖", "被点赞的帖", "远处的新帖")));
    }

    @Test
    public void loadMoreStopsAfterTheLastPage() {
        String token = user("13800000001").getString("token");
        // 31 posts against a first page of 30 leave exactly one post for the second page.
        for (int i = 1; i <= 31; i++) {
            post(token, "帖" + i, "miao", "021", 121.47, 31.23);
        }
        MainActivity main = startIn(121.4737, 31.2304);
        XRecyclerView latest = list(main, 0);
        waitFor("first page", () -> rows(latest, R.id.tv_des).size() == 30);
        dragToEnd(latest);
        waitFor("second page", () -> rows(latest, R.id.tv_des).size() == 31);
        // 帖1 is the oldest post, so it is last, at index 30.
        assertEquals("帖1", rows(latest, R.id.tv_des).get(30));
        dragToEnd(latest);
        // Checked at once after the drag: the loading footer appears before the load past the end
        // returns.
        assertTrue(shows(latest, "正在加载"));
        waitFor("load past the end", () -> !shows(latest, "正在加载"));
        assertEquals(31, rows(latest, R.id.tv_des).size());
        // A HashSet of the 31 texts still holding 31 proves the empty last load repeated no row.
        assertEquals(31, new HashSet<>(rows(latest, R.id.tv_des)).size());
    }

    @Test
    public void searchUserByIdOpensProfile() {
        JSONObject found = user("13800000009");
        // No location fix is set up, since searching by user id does not need one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_search);
        SearchActivity search = next(main, SearchActivity.class);
        SearchView box = view(search, R.id.searchview);
        XRecyclerView result = view(search, R.id.recyclerView_search);
        // true submits the query, which starts the search.
        box.setQuery(found.getString("id"), true);
        waitFor("user found", () -> rows(result, R.id.user_name_tv_focusandfans).equals(Arrays.asList("用户1")));
        tap(result, "用户1");
        PersonalInfoActivity profile = next(search, PersonalInfoActivity.class);
        waitFor("profile", () -> text(profile, R.id.user_name_tv).equals("用户1")
                && text(profile, R.id.user_id_tv).equals("用户ID: " + found.getString("id")));

        box.setQuery("404", true);
        // The list must empty again after the second query, so a stale result would fail here.
        waitFor("nobody", () -> rows(result, R.id.user_name_tv_focusandfans).isEmpty());
    }

    /** A post by the given user in the given city, at lon/lat; returns its id. */
    static String post(String token, String content, String type, String cityCode, double lon, double lat) {
        // Each number becomes text by concatenation, e.g. 120.15 gives "120.15"; the post's id is
        // read from data.id of the response.
        return api("/pets/tDynamics/saveDynamics", token, "content", content, "picturePath", "", "type", type,
                "city", "", "cityCode", cityCode, "longitude", "" + lon, "latitude", "" + lat,
                "detailAddress", "", "coverTime", "2024-05-01", "dynamicType", "dynamic").getJSONObject("data").getString("id");
    }

    /** Starts the app on a phone that knows where it is: the location (a device part) is handed in as its last fix. */
    static MainActivity startIn(double lon, double lat) {
        // Permissions, an enabled GPS provider and the last fix are all set before the activity is
        // built, so its first location lookup finds them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(lon);
        fix.setLatitude(lat);
        fix.setAccuracy(10);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The list of the home tab 最新 (0), 热门 (1) or 附近 (2). */
    static XRecyclerView list(MainActivity main, int pageType) {
        // Home pages are child fragments of a fragment of the activity, so both levels are
        // searched; the page is matched by its pagetype argument.
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof HomePagerFragment && f.getArguments().getInt("pagetype") == pageType) {
                    return f.getView().findViewById(R.id.rv_home);
                }
            }
        }
        // An AssertionError, not null, so a wrong index fails the test with a clear message.
        throw new AssertionError("no home page " + pageType);
    }

    /** The texts that the list's post rows show, in list order (each row bound as the list binds it). */
    static List<String> rows(RecyclerView rv, int textId) {
        // Binding a new holder for every position reads all rows, including those never laid out,
        // e.g. all 31 in the load-more test.
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            int type = adapter.getItemViewType(p);
            // Positions with a negative view type are skipped; only rows with non-negative types
            // are bound and read.
            if (type >= 0) {
                RecyclerView.ViewHolder h = adapter.createViewHolder(rv, type);
                adapter.bindViewHolder(h, p);
                texts.add(((TextView) h.itemView.findViewById(textId)).getText().toString());
            }
        }
        return texts;
    }

    static ChoseCityActivity chooseCity(MainActivity main) {
        click(main, R.id.btn_location);
        return next(main, ChoseCityActivity.class);
    }

    /** Hands the finished screen's result back to the one that asked for it, as Android does. */
    static void handBack(Activity to, Activity from) {
        // The chooser must have called finish; otherwise no result would be final yet.
        assertTrue(from.isFinishing());
        // The result is delivered with the chooser's own intent, as with startActivityForResult.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The row of the list (a direct child) that shows the text, or null. */
    static View row(ViewGroup list, String text) {
        // Only direct children, so only rows that are laid out can be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static boolean shows(View v, String text) {
        // An invisible or gone view hides its whole subtree, even if a child's own visibility is
        // VISIBLE.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The text must match exactly; the search then goes depth first through child views.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the row that shows the text. */
    public static void tap(ViewGroup list, String text) {
        // Waits for the row first, since lists fill in after network replies.
        waitFor("row " + text, () -> row(list, text) != null);
        View row = row(list, text);
        if (list instanceof AbsListView) {
            AbsListView lv = (AbsListView) list;
            // The adapter position is the first visible position plus the child index, e.g. 3 + 2
            // = 5.
            int position = lv.getFirstVisiblePosition() + lv.indexOfChild(row);
            lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
        } else {
            // Views that are not AbsListView, such as RecyclerView, take a plain click on the row
            // view.
            row.performClick();
        }
        // Idling the main looper runs the work the click posted before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the drop-down and taps the item, with Android's own selection (Robolectric's shadow reports no view). */
    static void choose(Spinner spinner, String item) {
        // The property is set only for this call and cleared in finally, so other tests keep
        // Robolectric's default spinner behaviour even if the tap fails.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            spinner.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The drop-down items sit in a ListView inside the latest popup window's content.
            tap(listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()), item);
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        // The loop condition also checks that v is a ViewGroup, so a leaf view ends the search
        // with null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Pulls the list down by a finger's drag, as a user refreshes it. */
    public static void pull(View rv) {
        long t = SystemClock.uptimeMillis();
        float x = rv.getWidth() / 2f;
        // The finger goes down 20 px from the top and moves 30 px every 50 ms: ten moves reach y =
        // 320, a 300 px pull, lifted at 600 ms.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, 20 + i * 30, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, 320, 0));
    }

    /** Drags the list up with a finger to its end and holds still before lifting (no fling). */
    static void dragToEnd(RecyclerView rv) {
        long down = SystemClock.uptimeMillis(), t = down;
        // Starts 10 px above the bottom so the touch lands inside the list.
        float x = rv.getWidth() / 2f, y = rv.getHeight() - 10;
        rv.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves up 100 px every 20 ms until the list cannot scroll further, capped at 200 moves.
        for (int i = 0; i < 200 && rv.canScrollVertically(1); i++) {
            y -= 100;
            t += 20;
            rv.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Five moves at the same spot, 100 ms apart, bring the speed to zero, so lifting causes no
        // fling.
        for (int i = 0; i < 5; i++) {
            t += 100;
            rv.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_UP, x, y, 0));
    }
}
