/*
 * Starts the app through SplashActivity and checks what it leaves behind. A first start saves the
 * image host, version and offline-category settings, stores four categories and ten records, and
 * opens VideoMainActivity. Later starts skip the feed unless asked to update, and a start without
 * the backend still reaches the main screen.
 */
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
        // These settings are written by background work that may end after the main screen opens,
        // so the test waits for imageurl first.
        idleUntil(() -> config.getLocal("imageurl") != null);
        assertEquals(BackendServer.HOSTING, config.getLocal("imageurl"));
        assertEquals("2", config.getLocal("latestVersion"));
        assertEquals("0", config.getLocal("offlineCategories"));
        assertEquals(4, count("select * from category"));
        assertEquals(10, count("select * from records"));
    }

    private static int feeds() {
        // A request on either feed path counts as one fetch, so the total rises by one for each
        // start that downloads.
        return backend.count("GET /appfeed/YOUR_APP_KEY/0/") + backend.count("GET /1.2/videofeed/YOUR_APP_KEY/0/");
    }

    @Test
    public void aSecondStartFetchesNoFeedAndAnUpdateStartFetchesItAgain() throws Exception {
        start(null);
        int feeds = feeds();

        assertEquals(VideoMainActivity.class.getName(), start(null).getComponent().getClassName());
        assertEquals(feeds, feeds());

        assertEquals(VideoMainActivity.class.getName(), start(new Intent().putExtra("update", "true")).getComponent().getClassName());
        assertEquals(feeds + 1, feeds());
    }

    @Test
    public void aFirstStartWithoutTheBackendStillOpensTheMainScreen() throws Exception {
        // The backend is started again in finally, so later tests in this class have one even when
        // the assertion fails.
        backend.stop();
        try {
            assertEquals(VideoMainActivity.class.getName(), start(null).getComponent().getClassName());
        } finally {
            backend = new BackendServer();
        }
    }
}
