/*
 * Runs the whole app once as a manual check: the backend and chat servers start on ports the
 * system picks, their addresses go into the dove.server and dove.im system properties, and
 * location, storage and audio permissions are granted before the first screen is built. From
 * SplashActivity it follows at most three screen changes, building each started activity from its
 * own intent, then waits 2 s more and prints the last screen. nextScreen and settle drive the main
 * looper, while show and collect print the visible text of each screen's view tree.
 */
package com.jalribex.dove.start;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalribex.dove.ui.publish.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import dovestub.BackendServer;
import dovestub.ChatServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, as a device would do it: the backend and chat stand-ins on loopback, then
 * the app booted under Robolectric from the manifest's launcher, printing what each screen shows.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 asks for any free port; the code reads the chosen one back with getPort.
        BackendServer backend = new BackendServer(0);
        backend.start();
        ChatServer chat = new ChatServer(0, backend.getStore());
        chat.start();
        // The properties are set before any activity is built, so they are in place when the app
        // first runs.
        System.setProperty("dove.server", "http://127.0.0.1:" + backend.getPort());
        System.setProperty("dove.im", "127.0.0.1:" + chat.getPort());
        System.out.println("backend stand-in: http://127.0.0.1:" + backend.getPort() + ", chat stand-in: udp 127.0.0.1:" + chat.getPort());

        // what the device's user has granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At most three hops, so at most four screens are built; each is printed before its wait.
        for (int i = 0; i < 3 && screen != null; i++) {
            show(screen);
            Intent next = nextScreen(screen);
            // An intent without an explicit component cannot be built here, so the walk stops at
            // it.
            if (next == null || next.getComponent() == null) {
                break;
            }
            // asSubclass throws ClassCastException if the named class is not an Activity.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // The final 2 s lets the last screen receive its data before it is printed.
        settle(2000);
        show(screen);
        chat.stop();
        backend.stop();
    }

    /** Lets the screen's timers and the replies of the stand-ins arrive, then returns the screen it opened. */
    private static Intent nextScreen(Activity screen) throws InterruptedException {
        // Polls every 100 ms for up to 5000 ms, 50 checks, and returns null if nothing was
        // started.
        for (int waited = 0; waited < 5000; waited += 100) {
            settle(100);
            // getNextStartedActivity removes the intent it returns, so each started screen is seen
            // once.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            if (screen.getClass().getSimpleName().equals("GuideActivity")) {
                // the first run: touch the last guide page, as a user would
                android.support.v4.view.ViewPager pager = screen.findViewById(com.jalribex.dove.R.id.viewpager1);
                // The jump to the last page and the touches below are repeated on every poll until
                // some screen is started.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                for (int i = 0; i < pager.getChildCount(); i++) {
                    // Each child gets only an ACTION_DOWN at 10,10 with down and event times of 0,
                    // not a full tap.
                    pager.getChildAt(i).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
                }
            }
        }
        return null;
    }

    private static void settle(long millis) throws InterruptedException {
        // Each step advances the main looper's clock 50 ms and sleeps 10 ms for real so server
        // replies can be posted in between; 2000 ms is 40 steps and 400 ms of real sleep, and a
        // value that is not a multiple of 50 rounds up.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static void show(Activity screen) {
        StringBuilder text = new StringBuilder();
        collect(screen.getWindow().getDecorView(), text);
        System.out.println("== " + screen.getClass().getSimpleName() + ":" + text);
    }

    private static void collect(View view, StringBuilder text) {
        // An invisible or gone view hides its whole subtree, so none of its children are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels add no brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            // Children are visited in order, so the text reads depth-first in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
