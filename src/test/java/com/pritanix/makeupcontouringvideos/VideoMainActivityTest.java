/*
 * Robolectric tests that drive the main video screen as a user would, selecting action-bar tabs
 * and clicking rows that the adapters build, then checking the grids, the activity's query and the
 * database. Category downloads run in the background, so tests poll with idleUntil until the
 * offline list in Config, the download flag and the grid agree before asserting. Feeds come from
 * BackendServer through the inherited backend field, which one test stops and replaces mid-run.
 */
package com.pritanix.makeupcontouringvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import backend.BackendServer;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoMainActivityTest extends BackendTest {

    private VideoMainActivity openMainScreen() throws Exception {
        start(null);
        return Robolectric.buildActivity(VideoMainActivity.class).setup().get();
    }

    /**
     * Gives null while the grid has no adapter yet, which is why the polling conditions test for
     * null before calling getCount.
     */
    private static Adapter grid(VideoMainActivity activity) {
        return ((AdapterView<?>) activity.findViewById(R.id.videosgrid)).getAdapter();
    }

    private static String title(Adapter adapter, int position) {
        return ((HashMap<?, ?>) adapter.getItem(position)).get("title").toString();
    }

    /** Taps the category row with this title, as a user would. */
    private static void tapCategory(VideoMainActivity activity, String name) {
        ListView list = (ListView) activity.findViewById(R.id.categoriesListView);
        // getView builds the row and performClick runs whatever listener the adapter attached to
        // it; a title that matches no row clicks nothing, so a misspelt name fails only in the
        // checks that follow.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (title(list.getAdapter(), i).equals(name))
                list.getAdapter().getView(i, null, list).performClick();
    }

    private static boolean offline(String category) {
        String offline = new Config(RuntimeEnvironment.getApplication()).getLocal("offlineCategories");
        // Commas on both sides keep ids whole: with "11,2" stored, ",11,2," contains ",2," but not
        // ",1,", so category 1 is not mistaken for 11.
        return ("," + offline + ",").contains("," + category + ",");
    }

    @Test
    public void latestShowsTheNewestVideosFirstAndPopularShowsEveryVideo() throws Exception {
        VideoMainActivity activity = openMainScreen();

        Adapter latest = grid(activity);
        // Ten rows, newest first, matching BackendServer's feed for category 0, which sorts by
        // published_at descending and caps at ten.
        assertEquals(10, latest.getCount());
        assertEquals("Evening reception look", title(latest, 0));
        assertEquals("Nose contouring", title(latest, 9));

        activity.getActionBar().getTabAt(1).select();
        assertEquals(10, grid(activity).getCount());
        assertEquals("", activity.GetQuery());
    }

    @Test
    public void tappingACategoryDownloadsItsFeedAndShowsItsVideos() throws Exception {
        VideoMainActivity activity = openMainScreen();
        activity.getActionBar().getTabAt(2).select();
        assertEquals(4, ((ListView) activity.findViewById(R.id.categoriesListView)).getCount());

        tapCategory(activity, "Contouring basics");
        assertEquals("1", activity.GetQuery());
        // All three must hold together: the category is marked offline, the grid exists, and it
        // shows the category's four videos; the null test comes first so getCount never runs on a
        // missing adapter.
        idleUntil(() -> offline("1") && grid(activity) != null && grid(activity).getCount() == 4);
        assertEquals("Jawline contouring", title(grid(activity), 0));
        assertEquals(12, count("select * from records"));
    }

    @Test
    public void aCategoryWithNoVideosKeepsWaitingAndLetsTheNextCategoryDownload() throws Exception {
        VideoMainActivity activity = openMainScreen();
        activity.getActionBar().getTabAt(2).select();

        tapCategory(activity, "Coming soon");
        // Category 4 has no videos; once it is marked offline and the download flag is cleared,
        // the please-wait view must still show.
        idleUntil(() -> offline("4") && !activity.getDownLoadProgress());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pleaseWait).getVisibility());

        activity.getActionBar().getTabAt(2).select();
        tapCategory(activity, "Highlighting");
        idleUntil(() -> offline("2") && grid(activity) != null && grid(activity).getCount() == 4);
    }

    @Test
    public void aCategoryFeedThatCannotBeFetchedLetsTheNextCategoryDownload() throws Exception {
        VideoMainActivity activity = openMainScreen();
        activity.getActionBar().getTabAt(2).select();
        backend.stop();
        try {
            tapCategory(activity, "Highlighting");
            idleUntil(() -> !activity.getDownLoadProgress());
        } finally {
            // Runs even if the wait throws, so later steps and tests have a backend again; the new
            // server can bind ports 80 and 443 only because stop released them.
            backend = new BackendServer();
        }
        activity.getActionBar().getTabAt(2).select();
        tapCategory(activity, "Contouring basics");
        idleUntil(() -> offline("1") && grid(activity) != null && grid(activity).getCount() == 4);
    }

    @Test
    public void everySectionComesBackWhenTheScreenIsRecreatedAndEmptyListsStopWaiting() throws Exception {
        ActivityController<VideoMainActivity> main = Robolectric.buildActivity(VideoMainActivity.class).setup();
        // Each pass selects a tab on the current activity, checks its please-wait view, then
        // recreates the activity: favourites (3) and offline (4) are empty and hide the view,
        // while latest (0) shows it; after the last pass all five tabs must still be there.
        for (int tab : new int[] { 3, 4, 0 }) {
            main.get().getActionBar().getTabAt(tab).select();
            assertEquals(tab == 0 ? View.VISIBLE : View.INVISIBLE, main.get().findViewById(R.id.pleaseWait).getVisibility());
            main.recreate();
        }
        assertEquals(5, main.get().getActionBar().getTabCount());
    }

    @Test
    public void aCategoryTableLeftEmptyIsFilledFromTheCategoryFeed() throws Exception {
        // Built without calling start(null), so the category list can only fill from the category
        // feed that BackendServer serves.
        VideoMainActivity activity = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        activity.getActionBar().getTabAt(2).select();

        idleUntil(() -> ((ListView) activity.findViewById(R.id.categoriesListView)).getCount() == 4);
        assertEquals(4, count("select * from category"));
    }

    @Test
    public void tappingAVideoOpensItAndTheMenuOpensSettingsAndMoreApps() throws Exception {
        VideoMainActivity activity = openMainScreen();
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.videosgrid);
        HashMap<?, ?> first = (HashMap<?, ?>) grid.getAdapter().getItem(0);

        grid.getAdapter().getView(0, null, grid).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees the next
        // activity started, in the order of the clicks.
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPager.class.getName(), video.getComponent().getClassName());
        assertEquals(first.get("_id"), video.getStringExtra("itemID"));
        assertEquals("3", video.getStringExtra("category"));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.Allapps));
        assertEquals(appsternetworkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
