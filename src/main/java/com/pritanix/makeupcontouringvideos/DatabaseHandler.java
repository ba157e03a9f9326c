/*
 * Owns the app's local SQLite database of videos, categories and push notifications, and adds two
 * small network helpers. The constructor opens a writable database at once, so the tables exist
 * from first construction. Reads go through query and queryValue with raw SQL; writes go through
 * insert, update and deleteRow. All of these share the db field, so a transaction opened by
 * startBulkUpdate covers every insert and update on the same instance until completeBulkUpdate
 * commits it.
 */
package com.pritanix.makeupcontouringvideos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.androidquery.AQuery;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	private static final int CALLBACK = 0;
	private static final int DATABASE_VERSION = 1;
	// Database Name
	private static final String DATABASE_NAME = "dnf_makeupcontouringvideos";

	DatabaseHandler dbHelper;
	SQLiteDatabase db;
	private static final String TAG = "Database Handler";
	private Config config;

	private ArrayList<HashMap<String, String>> rssItemList;

	Context _context;

	AQuery aq;

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this._context = context;
		this.config = new Config(_context);
		// Opening here runs onCreate on first use and leaves db ready for insert and update, which
		// do not reopen it.
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String recordstableSQl = "CREATE TABLE IF NOT EXISTS \"records\" (\"_id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,"
				+ "\"serverId\" INTEGER , \"seq\" INTEGER , \"title\" VARCHAR DEFAULT 255"
				+ ", \"image\" VARCHAR DEFAULT 255, \"textlong\" VARCHAR DEFAULT "
				+ "255, \"embed\" VARCHAR DEFAULT 255"
				+ ", \"videoId\" VARCHAR DEFAULT 255, \"onlineVidSource\" TEXT , "
				+ "\"downloadedVid\" VARCHAR(255), \"category\" INTEGER, "
				+ "\"favourite\" INTEGER DEFAULT 0, \"fav_date\" DATETIME, " + "\"pub_date\" DATETIME, "
				+ "\"is_seen\" INTEGER DEFAULT 0, \"created_on\" DATETIME DEFAULT (current_date))";

		String categoriestableSQl = "CREATE TABLE IF NOT EXISTS \"category\" (\"_id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,"
				+ "\"serverId\" INTEGER , \"seq\" INTEGER , \"title\" VARCHAR DEFAULT 255"
				+ ", \"image\" VARCHAR DEFAULT 255"
				+ ", \"created_on\" DATETIME DEFAULT (current_date))";

		// One row per type 2 push message, written by MyFirebaseMessagingService.
		String notificationstableSQl = "CREATE TABLE IF NOT EXISTS \"notifications\" (\"_id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,"
				+ "\"title\" VARCHAR, \"type\" INTEGER, \"text\" TEXT, \"app_url\" TEXT, \"large_icon\" VARCHAR, "
				+ "\"showed\" INTEGER DEFAULT 0, \"created_on\" DATETIME DEFAULT (current_date))";

		db.execSQL(categoriestableSQl);
		db.execSQL(recordstableSQl);
		db.execSQL(notificationstableSQl);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS records");
		// notifications is not dropped, and because onCreate uses IF NOT EXISTS it keeps its rows
		// across upgrades while records and category come back empty.
		db.execSQL("DROP TABLE IF EXISTS category");

		// Create tables again
		onCreate(db);
	}

	/**
	 * Must be paired with completeBulkUpdate on the same instance; until then, writes through
	 * insert and update join one transaction and are not committed.
	 */
	public void startBulkUpdate() {
		db = getWritableDatabase();
		db.beginTransaction();
	}

	public void completeBulkUpdate() {
		// Success is marked before ending, so every write since startBulkUpdate commits together.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	public long insert(String tablename, ContentValues values) {
		return db.insert(tablename, null, values);
	}

	/**
	 * criteria is a complete where clause with no bound arguments, e.g. "_id=12"; the result is
	 * the number of rows changed.
	 */
	public long update(String tablename, ContentValues values, String criteria) {
		return db.update(tablename, values, criteria, null);
	}

	public boolean deleteRow(String table, String key, String rowId) {
		this.db = getWritableDatabase();
		// The clause is built as key=rowId with no quoting, so deleteRow("records", "_id", "7")
		// removes the row whose _id is 7.
		this.db.delete(table, key + "=" + rowId, null);
		return false;
	}

	public Cursor query(String query) {

		db = getWritableDatabase();
		Cursor mCursor = null;
		try {
			mCursor = db.rawQuery(query, null);
		} catch (Exception ex) {
		}

		// The cursor is returned already on its first row and stays open; the caller closes it.
		mCursor.moveToFirst();
		return mCursor;
	}

	public String queryValue(String query) {
		db = getWritableDatabase();
		Cursor mCursor = null;
		try {
			mCursor = getWritableDatabase().rawQuery(query, null);
		} catch (Exception ex) {
		}
		mCursor.moveToFirst();
		// Only the first column of the first row is read, e.g. a count(*) query yields the count
		// as a string.
		String value = mCursor.getString(0);
		mCursor.close();
		return value;
	}

	/**
	 * Sends a HEAD request to a URL built from the device's ANDROID_ID, the package and the type,
	 * and only prints the response code. It blocks on the network, and any IO error is printed and
	 * ignored.
	 */
	public void gotClick(String packages, String type) {
		String device_id = Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);

		String _url = "http://api.clicktrack.example/1.2/click/YOUR_APP_KEY/" + device_id + "/"
				+ packages + "/" + type + "/";

		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(_url);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("HEAD");

			int responseCode = urlConnection.getResponseCode();
			System.out.println("" + responseCode);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// False both when no network is active and when one exists but is not connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
