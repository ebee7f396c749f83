package com.example.takecarepetapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.ServiceSettings;
import com.example.takecarepetapp.util.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app in Robolectric against the stub server (stubs/server), which starts once per JVM and is emptied before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() {
        StubServer.startOnce();
        StubServer.reset();
        ServiceSettings.getInstance().setProtocol(ServiceSettings.HTTP);
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive from other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for a while, letting answers that nothing on screen marks arrive. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor("time", () -> System.currentTimeMillis() >= end);
    }

    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The activity that the given one started last, created and resumed as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity activity, int id) {
        TextView v = activity.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    /** Lays the list out and returns the view `id` of the index-th shown row that has one (-1: the last). */
    public static View row(RecyclerView list, int index, int id) {
        layout(list);
        List<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) {
                found.add(v);
            }
        }
        int at = index < 0 ? found.size() + index : index;
        return at >= 0 && at < found.size() ? found.get(at) : null;
    }

    /** The list row that holds v. */
    public static View item(View v) {
        return v.getParent() instanceof RecyclerView ? v : item((View) v.getParent());
    }

    public static String rowText(RecyclerView list, int index, int id) {
        View v = row(list, index, id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** Scrolls the list to its last row and lets it settle there, where XRecyclerView loads more. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Requests for the path fail as a server fault does (HTTP 500) while the step runs and until the app has had the failure. */
    public static void failing(String path, Runnable step) {
        int before = StubServer.failures;
        StubServer.failing = path;
        step.run();
        waitFor("failed " + path, () -> StubServer.failures > before);
        settle(300);
        StubServer.failing = null;
    }

    public static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Signed in as LoginActivity leaves it: the login answer's token and user id in the app's preferences. */
    public static void signIn(JSONObject user) {
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
        prefs.put(user.getString("token"));
        prefs.putUserID(user.getString("id"));
    }

    /** Calls the stub server directly, as another user of the backend would: JSON body, token header. */
    public static JSONObject api(String path, String token, Object... keysAndValues) {
        JSONObject body = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://server.example" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers a user through the server and returns its login answer's data {token, id}. */
    public static JSONObject user(String phone) {
        api("/pets/users/saveUser", null, "username", phone, "password", "pw" + phone);
        return api("/pets/users/login", null, "username", phone, "password", "pw" + phone).getJSONObject("data");
    }
}
