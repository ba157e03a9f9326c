/*
 * Robolectric tests of the video page against BackendServer: opening marks a record seen, the
 * favourite button toggles and orders the favourites tab, downloading saves the video to external
 * storage behind a progress notification, and share and back work for a page opened from outside.
 * Pages are opened by local _id, so helpers map the backend's serverId to it through
 * DatabaseHandler, and each section read builds a fresh main screen.
 */
package com.pritanix.makeupcontouringvideos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoPagerTest extends BackendTest {

    /**
     * The page's itemID extra is the local _id, not the backend id; serverId is pasted straight
     * into the SQL, so it must be a bare number.
     */
    private static String idOf(String serverId) {
        return new DatabaseHandler(RuntimeEnvironment.getApplication())
                .queryValue("select _id from records where serverId=" + serverId);
    }

    private static VideoPager open(String serverId) {
        return Robolectric.buildActivity(VideoPager.class,
                new Intent().putExtra("itemID", idOf(serverId)).putExtra("category", "3")).setup().get();
    }

    /**
     * A new main activity per call, so the tab's adapter reflects the database as it is now rather
     * than an earlier load.
     */
    private static Adapter section(int tab) {
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        main.getActionBar().getTabAt(tab).select();
        return ((AdapterView<?>) main.findViewById(R.id.videosgrid)).getAdapter();
    }

    /**
     * For downloadedVid the tests read null as no download stored, an empty string as a download
     * that could not be saved, and any other value as the file's name under
     * makeupcontouringvideos/.
     */
    private static String column(String column, String serverId) {
        return new DatabaseHandler(RuntimeEnvironment.getApplication())
                .queryValue("select " + column + " from records where serverId=" + serverId);
    }

    @Test
    public void openedVideosAreSeenAndFavouritesListTheLaterMarkedFirst() throws Exception {
        start(null);
        ActivityController<VideoMainActivity> main = Robolectric.buildActivity(VideoMainActivity.class).setup();
        // The favourites tab is selected before anything is marked, so the later pause and resume
        // must reload it to show both.
        main.get().getActionBar().getTabAt(3).select();
        VideoPager first = open("110");
        VideoPager second = open("111");
        assertEquals("Long-wear bridal base", ((TextView) first.findViewById(R.id.videoTitle)).getText());
        assertEquals("Step by step: Bridal eyes.", ((TextView) second.findViewById(R.id.videoDesc)).getText());
        assertEquals(2, count("select * from records where is_seen=1"));

        first.findViewById(R.id.favBtn).performClick();
        // The pause keeps the two marks apart in time, so the later one, "Bridal eyes" from
        // serverId 111, can sort first.
        Thread.sleep(5);
        second.findViewById(R.id.favBtn).performClick();
        assertEquals("Favourite", ((TextView) second.findViewById(R.id.favBtn)).getText());
        Adapter favourites = section(3);
        assertEquals(2, favourites.getCount());
        assertEquals("Bridal eyes", ((HashMap<?, ?>) favourites.getItem(0)).get("title"));
        main.pause().resume();
        assertEquals(2, ((AdapterView<?>) main.get().findViewById(R.id.videosgrid)).getCount());

        first.findViewById(R.id.favBtn).performClick();
        assertEquals("Make favourite", ((TextView) first.findViewById(R.id.favBtn)).getText());
        assertEquals(1, section(3).getCount());
    }

    @Test
    public void downloadShowsProgressStoresTheFileListsItOfflineAndPlaysIt() throws Exception {
        start(null);
        VideoPager page = open("112");
        NotificationManager notifications = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);

        page.findViewById(R.id.downloadBtn).performClick();
        Notification[] shown = new Notification[1];
        // The wait ends on the first notification 310 whose text is past "0% complete"; progress
        // can be seen because BackendServer sends video bodies in 5120-byte pieces 100 ms apart.
        idleUntil(() -> (shown[0] = shadowOf(notifications).getNotification(310)) != null
                && !"0% complete".equals(String.valueOf(shown[0].extras.getCharSequence(Notification.EXTRA_TEXT))));
        assertEquals("Makeup Contouring Videos Downloading..", String.valueOf(shown[0].extras.getCharSequence(Notification.EXTRA_TITLE)));
        // The pattern needs a nonzero percent with no leading zero, such as "35% complete".
        assertTrue(shown[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString().matches("[1-9][0-9]*% complete"));
        assertTrue((shown[0].flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Once the record names a file, the ongoing notification must be gone.
        idleUntil(() -> column("downloadedVid", "112") != null);
        assertEquals(0, shadowOf(notifications).size());

        File file = new File(Environment.getExternalStorageDirectory(), "makeupcontouringvideos/" + column("downloadedVid", "112"));
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/data/video.mp4").toPath()), Files.readAllBytes(file.toPath()));
        Adapter offline = section(4);
        assertEquals(1, offline.getCount());
        assertEquals("Evening reception look", ((HashMap<?, ?>) offline.getItem(0)).get("title"));

        page.findViewById(R.id.videoPlay).performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(file.getAbsolutePath(), play.getData().getPath());
    }

    @Test
    public void aDownloadThatCannotBeStoredLeavesNoFileOnTheRecord() throws Exception {
        start(null);
        VideoPager page = open("112");
        // With the external storage directory deleted, the download cannot be saved; the record
        // then takes an empty name, not null, which is what the wait below relies on.
        Environment.getExternalStorageDirectory().delete();

        page.findViewById(R.id.downloadBtn).performClick();
        idleUntil(() -> column("downloadedVid", "112") != null);
        assertEquals("", column("downloadedVid", "112"));
    }

    @Test
    public void aVideoWithNoFileOnItsPageIsNotDownloaded() throws Exception {
        start(null);
        // Video 106 arrives with category 2's feed, so showCategory fetches it, and the wait ends
        // once its record is stored.
        Robolectric.buildActivity(VideoMainActivity.class).setup().get().showCategory("2");
        idleUntil(() -> count("select * from records where serverId=106") == 1);
        VideoPager page = open("106");

        page.findViewById(R.id.downloadBtn).performClick();
        // BackendServer's embed page for a video without a file has no a element, so the page
        // shows the error_player toast and downloadedVid stays null.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(page.getString(R.string.error_player), ShadowToast.getTextOfLatestToast());
        assertNull(column("downloadedVid", "106"));
    }

    @Test
    public void shareSendsTheTitleAndUrlAndLeavingAPageOpenedFromOutsideOpensTheMainScreen() throws Exception {
        // start returns the intent the app starts for these extras; it must target VideoPager, and
        // the page is then built from that same intent.
        Intent opened = start(new Intent().putExtra("itemID", "1").putExtra("category", "3"));
        assertEquals(VideoPager.class.getName(), opened.getComponent().getClassName());
        VideoPager page = Robolectric.buildActivity(VideoPager.class, opened).setup().get();

        page.findViewById(R.id.sharePage).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String title = ((TextView) page.findViewById(R.id.videoTitle)).getText().toString();
        String url = new DatabaseHandler(page).queryValue("select videoId from records where _id=1");
        assertTrue(url.startsWith("http://"));
        // The shared text is the title, one space, then the record's videoId address.
        assertEquals(title + " " + url, share.getStringExtra(Intent.EXTRA_TEXT));

        // Back on a page opened from outside starts VideoMainActivity and finishes the page,
        // rather than only closing it.
        page.onBackPressed();
        assertEquals(VideoMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
