package com.pritanix.makeupcontouringvideos;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Main screen: one section at a time (Latest, Popular, Categories, Favourites, Offline), switched
 * by the action bar's tabs. A category picked in Categories shows its videos and syncs its feed.
 */
public class VideoMainActivity extends Activity implements ActionBar.TabListener {
    /**
     * Created once in onCreate and reused on every tab switch, indexed by the tab's tag.
     */
    private Fragment[] sections;
    private String query = "";
    /**
     * volatile so a write from another thread is seen by the next read without locking.
     */
    private volatile boolean downLoadProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_main);
        // The order must match titles below, because tab i shows sections[i].
        sections = new Fragment[] { new FragmentVideos(this, 1, 0, 30), new FragmentVideos(this, 2, 0, 400),
                FragmentVideosCategory.newInstance(this, 3), new FragmentFavVideos(this, 4, ""),
                new FragmentOfflineVideos(this, 5, "") };
        int[] titles = { R.string.title_latest, R.string.popular, R.string.title_categories,
                R.string.title_myfavrite, R.string.title_offlineVideos };
        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Each tab's tag is its index into sections, which onTabSelected reads back.
        for (int i = 0; i < titles.length; i++)
            actionBar.addTab(actionBar.newTab().setText(titles[i]).setTag(i).setTabListener(this));
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Any tab selection leaves a chosen category, so GetQuery returns "" again.
        query = "";
        show(sections[(Integer) tab.getTag()]);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Tapping the current tab shows its section again, which also leaves a chosen category's
        // video list.
        onTabSelected(tab, ft);
    }

    private void show(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.mainContent, fragment).commit();
        // Runs the replace now so the fragment is in place when the caller continues. This lets
        // syncServer in showCategory and findFragmentById in refreshFragment see it.
        getFragmentManager().executePendingTransactions();
    }

    /**
     * Shows the videos of the category with this server id, downloading its feed if it is not
     * offline yet.
     */
    public void showCategory(String serverId) {
        // Set before the fragment is shown, so GetQuery already returns this id while it is
        // displayed.
        query = serverId;
        // A new fragment is made for each category. Integer.valueOf throws NumberFormatException
        // for a server id that is not a number.
        FragmentVideos videos = new FragmentVideos(this, 3, Integer.valueOf(serverId), 0);
        show(videos);
        videos.syncServer();
    }

    /**
     * The chosen category's id, or "" when none is chosen.
     */
    public String GetQuery() {
        return query;
    }

    public boolean getDownLoadProgress() {
        return downLoadProgress;
    }

    public void setDownLoadProgress(boolean inProgress) {
        downLoadProgress = inProgress;
    }

    /**
     * Called from a background task once a feed is stored: reloads the shown video list.
     */
    public void refreshFragment() {
        // Callers run off the UI thread, and views may only be touched on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Fragment shown = getFragmentManager().findFragmentById(R.id.mainContent);
                // A shown fragment that is not a FragmentVideos, or no fragment at all, is left
                // alone.
                if (shown instanceof FragmentVideos)
                    ((FragmentVideos) shown).getListingfromDB();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_settings:
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        case R.id.Allapps:
            startActivity(new Intent(this, appsternetworkActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
