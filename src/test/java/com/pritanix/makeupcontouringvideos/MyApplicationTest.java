/*
 * Checks that the application hands out a tracker and returns the same instance on every call, so
 * the tracker is created once and then reused.
 */
package com.pritanix.makeupcontouringvideos;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void theApplicationKeepsOneDefaultTracker() {
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        assertNotNull(application.getDefaultTracker());
        assertSame(application.getDefaultTracker(), application.getDefaultTracker());
    }
}
