package com.pritanix.makeupcontouringvideos;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends BackendTest {

    @Test
    public void firstStartRegistersDownloadsTheLatestFeedAndOpensTheMainScreen() throws Exception {
        Intent next = start(null);

        assertEquals(VideoMainActivity.class.getName(), next.getComponent().getClassName());
        Config config = new Config(RuntimeEnvironment.getApplication());
        assertEquals(BackendServer.HOSTING, config.getLocal("imageurl"));
        assertEquals("2", config.getLocal("latestVersion"));
        assertEquals("0", config.getLocal("offlineCategories"));
        assertEquals(4, count("select * from category"));
        assertEquals(10, count("select * from records"));
    }
}
