package com.pritanix.makeupcontouringvideos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import backend.BackendServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs each test class against the backend stand-in, with helpers to wait for the app's
 * background work.
 */
public abstract class BackendTest {
    /**
     * One server serves a whole test class. A test that stops it must assign a new one.
     */
    static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper, clock included, until the condition holds; fails after 20 s. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // 20_000_000_000 ns is 20 s.
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            // idleFor advances the looper clock so delayed posts run; the sleep gives background
            // threads real time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The next activity that activity started, once it has started one. */
    static Intent nextStarted(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        // The array lets the lambda hand back the intent, since a lambda may only capture
        // effectively final locals.
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the app from its launcher activity and waits for the screen it opens. */
    static Intent start(Intent extras) throws Exception {
        // extras may be null for a plain launch.
        return nextStarted(Robolectric.buildActivity(SplashActivity.class, extras).setup().get());
    }

    static int count(String query) {
        // Opens its own handler, so the test sees what the app wrote.
        Cursor cursor = new DatabaseHandler(RuntimeEnvironment.getApplication()).query(query);
        int n = cursor.getCount();
        cursor.close();
        return n;
    }
}
