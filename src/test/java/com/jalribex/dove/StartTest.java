/*
 * Drives the app's start-up flow against the Store that servers() prepares. The splash screen
 * hands on to the guide pager, and touching the guide's last page opens the main screen. The first
 * test follows the whole chain and then waits for the main screen's static base data. The second
 * test starts at the guide and checks that one full gesture starts the main screen exactly once.
 */
package com.jalribex.dove;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.jalribex.dove.ui.publish.GuideActivity;
import com.jalribex.dove.ui.publish.SplashActivity;
import com.jalribex.dove.ui.user.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.jalribex.dove.AppTestSupport.next;
import static com.jalribex.dove.AppTestSupport.servers;
import static com.jalribex.dove.AppTestSupport.settle;
import static com.jalribex.dove.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunGoesFromLauncherThroughGuideToMainWithItsBaseData() {
        servers();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets 2100 ms of scheduled work run, so the guide start that next() expects has been
        // posted by then.
        settle(2100);
        GuideActivity guide = next(splash, GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewpager1);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Every child gets the touch because the pager's children include neighbouring pages, and
        // the test does not look up which child shows the last page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        MainActivity main = next(guide, MainActivity.class);
        assertTrue(main.findViewById(R.id.fl_content).isShown());
        // Polls because the static mBaseData is set some time after the screen is shown, not at
        // once.
        waitUntil(() -> MainActivity.mBaseData != null);
        assertNotNull(MainActivity.mBaseData.baseLinkBeanList);
    }

    @Test
    public void aWholeTouchOnTheLastGuidePageOpensTheMainScreenOnce() {
        servers();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager1);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Each action goes to all children before the next action is sent, so every child sees
        // DOWN, then MOVE, then UP, all at point (1,1).
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                pager.getChildAt(i).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
            }
        }
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A second queued start would mean the one gesture opened the main screen twice, for
        // example once on DOWN and again on UP.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}
