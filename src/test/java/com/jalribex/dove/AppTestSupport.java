package com.jalribex.dove;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import dovestub.BackendServer;
import dovestub.ChatServer;
import dovestub.Store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend and chat stand-ins once per JVM on loopback and points the app at them;
 * helpers to let replies arrive and to follow the screens the app opens.
 */
public final class AppTestSupport {

    private static BackendServer backend;
    private static ChatServer chat;

    private AppTestSupport() {
    }

    public static synchronized Store servers() {
        if (backend == null) {
            try {
                backend = new BackendServer(0);
                backend.start();
                chat = new ChatServer(0, backend.getStore());
                chat.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("dove.server", "http://127.0.0.1:" + backend.getPort());
            System.setProperty("dove.im", "127.0.0.1:" + chat.getPort());
        }
        return backend.getStore();
    }

    public static ChatServer chatServer() {
        servers();
        return chat;
    }

    /** Runs the main looper, letting network replies arrive, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            settle(50);
        }
    }

    /** Lets the main looper's clock and real time run for the given milliseconds. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 25) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Starts the screen that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getName() + " but got " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
