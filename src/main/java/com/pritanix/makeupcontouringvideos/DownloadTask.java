/*
 * Downloads one video in the background to a timestamped file in the external storage folder
 * makeupcontouringvideos, showing progress in a notification. It is started with two strings: the
 * video URL and the records _id. doInBackground fills videoFile and recordId, and onPostExecute
 * reads them on the UI thread to write downloadedVid, storing an empty name after a failure.
 */
package com.pritanix.makeupcontouringvideos;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask<String, Integer, String> {

	/**
	 * Connect timeout is 5 s and read timeout is 30 s; a read stalled past 30 s ends the download
	 * as a failure.
	 */
	private final int TIMEOUT_CONNECTION = 5000;// 5sec
	private final int TIMEOUT_SOCKET = 30000;// 30sec
	private String TAG = "Download Task";

	private String recordId = "";
	private String videoFile = "";
	private Context _context;
	private NotificationHelper mNotificationHelper;

	private int currentPrograss = 0;
	private DatabaseHandler dbHelper;

	public DownloadTask(Context context) {
		_context = context;
		mNotificationHelper = new NotificationHelper(context);
		dbHelper = new DatabaseHandler(_context);
	}

	@Override
	protected String doInBackground(String... Urls) {
		try {
			URL url = new URL(Urls[0]);
			long startTime = System.currentTimeMillis();
			Log.e(TAG, "image download beginning: " + Urls[0]);

			recordId = Urls[1];

			URLConnection ucon = url.openConnection();
			ucon.setReadTimeout(TIMEOUT_SOCKET);
			ucon.setConnectTimeout(TIMEOUT_CONNECTION);
			// This is -1 when the server sends no length. Progress values are then negative, never
			// exceed currentPrograss, and the notification is not updated.
			int fileLength = ucon.getContentLength();
			InputStream is = ucon.getInputStream();
			BufferedInputStream inStream = new BufferedInputStream(is, 1024 * 5);

			File file = new File(Environment.getExternalStorageDirectory() + "/makeupcontouringvideos");
			file.mkdir();

			long unixTime = System.currentTimeMillis() / 1000L;

			// The name carries the Unix time in seconds, so file names sort by start time.
			videoFile = "video-" + unixTime + ".mp4";
			FileOutputStream outStream = new FileOutputStream(file + "/" + videoFile);
			byte[] buff = new byte[5 * 1024];

			// Read bytes (and store them) until there is nothing more to read(-1)
			long total = 0;
			int len;
			while ((len = inStream.read(buff)) != -1) {
				total += len;

				outStream.write(buff, 0, len);
				// Percent of bytes received, e.g. 2,500,000 of 10,000,000 bytes gives 25.
				publishProgress((int) ((total * 100) / fileLength));
			}

			// clean up
			outStream.flush();
			outStream.close();
			inStream.close();

			galleryRepopulate(Environment.getExternalStorageDirectory() + "/makeupcontouringvideos/" + videoFile);
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			videoFile = "";
		}
		// Success and failure both return null; a failure leaves videoFile empty.
		return null;
	}

	public void galleryRepopulate(String file) {
		File f = new File(file);
		Log.e(TAG, "Populate file:" + f.getAbsolutePath());

		Uri contentUri = Uri.fromFile(f);
		// Asks the media scanner to index the new file so it shows in gallery apps.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
		_context.sendBroadcast(mediaScanIntent);
	}

	@Override
	protected void onPreExecute() {
		mNotificationHelper.createNotification();
		currentPrograss = 0;
		Log.e(TAG, "Create Notification");
	}

	@Override
	protected void onPostExecute(String result) {
		// Remove the notification
		mNotificationHelper.completed();
		Log.e(TAG, "Cancle Notification");

		// videoFile is "" after any failure, and the offline list skips rows with an empty
		// downloadedVid.
		try {
			ContentValues map = new ContentValues();
			map.put("downloadedVid", videoFile);

			// recordId is concatenated into the where clause; dbHelper is closed here since the
			// task writes nothing more.
			dbHelper.update("records", map, "_id=" + recordId);
			dbHelper.close();

		} catch (Exception e) {
			Log.e(TAG, "Got Error");
		}

	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// Throttles notification updates: after showing p, the next update needs a value above
		// p+5, capped at 99. For example, 12 shows, 13 to 17 are skipped and 18 shows; once the
		// cap is 99, only 100 gets through.
		if (progress[0] > currentPrograss) {

			// Send the infos in order to refresh the notification
			mNotificationHelper.progressUpdate(progress[0]);

			currentPrograss = (progress[0] + 5) <= 99 ? (progress[0] + 5) : 99;

			Log.e(TAG, "Downloading Prograss:" + progress[0]);
		}
	}

}
