/*
 * Loads one row of the records table by the itemID extra, shows its title, long text and image,
 * and marks it seen as soon as the screen opens. The title, url and embed fields are read once
 * here and reused by the play, share and download handlers. AQuery binds those handlers by method
 * name, so they must stay public and keep their View parameter. Favourite state is held both in
 * the favourite field and in the row; each toggle writes both and redraws the button label.
 */
package com.pritanix.makeupcontouringvideos;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One video record: shows it, plays, shares, marks it favourite and downloads it. Extras: itemID
 * (the record's _id), category, and external ("true" when opened from outside the main screen).
 */
public class VideoPager extends Activity {
    private DatabaseHandler dbHelper;
    private AQuery aq;
    private String itemID, title, url, embed;
    private boolean favourite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail);
        itemID = getIntent().getStringExtra("itemID");
        dbHelper = new DatabaseHandler(getApplicationContext());
        aq = new AQuery(this);

        // When no row has this _id, the fields stay null, the views keep their layout content, and
        // the update below changes no row.
        Cursor cursor = dbHelper.db.rawQuery("select * from records where _id=?", new String[] { itemID });
        if (cursor.moveToFirst()) {
            title = cursor.getString(cursor.getColumnIndex("title"));
            url = cursor.getString(cursor.getColumnIndex("videoId"));
            embed = cursor.getString(cursor.getColumnIndex("embed"));
            // The column holds 1 for a favourite; any other value, 0 included, reads as not
            // favourite.
            favourite = cursor.getInt(cursor.getColumnIndex("favourite")) == 1;
            aq.id(R.id.videoTitle).text(title);
            aq.id(R.id.videoDesc).text(cursor.getString(cursor.getColumnIndex("textlong")));
            aq.id(R.id.videoScreenshot).image(cursor.getString(cursor.getColumnIndex("image")), true, true);
        }
        cursor.close();
        ContentValues seen = new ContentValues();
        seen.put("is_seen", 1);
        // This runs on every open, so is_seen becomes 1 even for a video that is never played.
        updateRecord(seen);
        showFavourite();

        // AQuery finds each handler by the method name in the string, so the strings must match
        // the method names below.
        aq.id(R.id.videoPlay).clicked(this, "play");
        aq.id(R.id.sharePage).clicked(this, "share");
        aq.id(R.id.favBtn).clicked(this, "toggleFavourite");
        aq.id(R.id.downloadBtn).clicked(this, "download");
    }

    private void updateRecord(ContentValues values) {
        dbHelper.db.update("records", values, "_id=?", new String[] { itemID });
    }

    private void showFavourite() {
        aq.id(R.id.favBtn).text(favourite ? R.string.favourite : R.string.make_favourite);
    }

    public void play(View v) {
        Intent intent;
        // ifnull turns a missing file name into "", so the length check below can tell a
        // downloaded video from one that has to stream.
        String downloadedVid = DatabaseUtils.stringForQuery(dbHelper.db,
                "select ifnull(downloadedVid, '') from records where _id=?", new String[] { itemID });
        if (downloadedVid.length() > 0) {
            // A downloaded file is looked up in the makeupcontouringvideos folder of external
            // storage and given to a player as video/mp4. Otherwise the stored videoId is opened
            // as a URI.
            File file = new File(Environment.getExternalStorageDirectory() + "/makeupcontouringvideos/" + downloadedVid);
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "video/mp4");
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // When no app can handle the intent, the tap does nothing.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public void share(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The text is the title, one space, then the url. For example, the title Soft glam is
        // followed by a space and the video's address.
        sendIntent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    public void toggleFavourite(View v) {
        favourite = !favourite;
        ContentValues map = new ContentValues();
        map.put("favourite", favourite ? 1 : 0);
        // fav_date is written only when a video is marked as favourite. Unmarking leaves the old
        // timestamp in the row.
        if (favourite)
            map.put("fav_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        updateRecord(map);
        showFavourite();
    }

    /**
     * Finds the video file's address on the embed page off the main thread, then downloads it.
     */
    public void download(View v) {
        // The embed page is parsed in doInBackground, off the main thread. onPostExecute runs on
        // the main thread, where the toast is shown or DownloadTask is started.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... pages) {
                return new ParseVideoUrl().getVideoSourceURL(pages[0]);
            }

            @Override
            protected void onPostExecute(String address) {
                // The parser's literal string "null" means no address was found. Any other value
                // is passed with this itemID to DownloadTask.
                if (address.equals("null"))
                    Toast.makeText(VideoPager.this, R.string.error_player, Toast.LENGTH_LONG).show();
                else
                    new DownloadTask(VideoPager.this).execute(address, itemID);
            }
        }.execute(embed);
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened from outside with external="true", back first starts the main
        // screen, so leaving the video lands on the video list.
        if ("true".equals(getIntent().getStringExtra("external")))
            startActivity(new Intent(this, VideoMainActivity.class));
        super.onBackPressed();
    }
}
