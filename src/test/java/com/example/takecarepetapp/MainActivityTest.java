/*
 * Drives the main screen through its bottom tabs under Robolectric and checks, after each tap,
 * which fragment the activity's fragment manager reports as added and not hidden. The 我的 tab is
 * checked through its list's visibility, and the release tab through the activity it starts.
 */
package com.example.takecarepetapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.takecarepetapp.Dynamic.DynamicFragment;
import com.example.takecarepetapp.Message.MessageFragment;
import com.example.takecarepetapp.ReleaseActivity.ReleaseActivity;
import com.example.takecarepetapp.home.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsHomeAndTabsSwitch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main, HomeFragment.class));

        click(main, R.id.tab_dynamic);
        assertTrue(shown(main, DynamicFragment.class));
        assertFalse(shown(main, HomeFragment.class));
        click(main, R.id.tab_message);
        assertTrue(shown(main, MessageFragment.class));
        click(main, R.id.tab_my);
        assertFalse(shown(main, MessageFragment.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lv_my).getVisibility());
        click(main, R.id.tab_home);
        assertTrue(shown(main, HomeFragment.class));
        assertEquals(View.GONE, main.findViewById(R.id.lv_my).getVisibility());
        click(main, R.id.tab_release);
        // The release tab starts another activity instead of swapping a fragment, so it is checked
        // as the next started activity.
        next(main, ReleaseActivity.class);
    }

    /**
     * Only the first fragment of the given type is judged: it counts as shown when it is added and
     * not hidden. If the manager holds no fragment of that type, for example a tab never opened,
     * the result is false.
     */
    static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.isAdded() && !f.isHidden();
            }
        }
        return false;
    }
}
