/*
 * Launch screen that registers the device with a remote service and, in parallel, decides whether
 * to download the video feed before moving on. The registration callback saves the returned
 * settings in Config and upserts category rows into the local database. Unless the
 * offline-category marker already lists categoryId, ParseVideoFeed fetches the feed, updateRecords
 * hands it to InsertIntoDB, and that task upserts video records and updates the marker. Every path
 * that reaches the end posts splashmsg to splashHandler, which opens VideoPager when an itemID and
 * category came in the launch extras, otherwise VideoMainActivity.
 */
package com.pritanix.makeupcontouringvideos;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") public class SplashActivity extends Activity
{
	private String TAG  = "SplashActivity";
	Context context;
	AQuery aq;
	private TextView process;
	public DatabaseHandler	dbHelper;
	private ArrayList<HashMap<String, String>> rssItemList;
	/**
	 * One Message is shared by every path that ends the splash; onCreate sets its what to
	 * STOPSPLASH before anything can send it.
	 */
	Message splashmsg =new Message();
	/**
	 * Delay in milliseconds passed to sendMessageDelayed, so the next screen opens almost at once.
	 */
	private static final long SPLASHTIME = 30;
	private static final int STOPSPLASH = 0;
	protected boolean newData = false;
	/**
	 * Set in onCreate only when both itemID and category extras are present; it selects VideoPager
	 * instead of VideoMainActivity.
	 */
	protected boolean VideoLanding = false;
	private Config config;
	private String category = "",itemID;
	/**
	 * Never reassigned here, so the offline marker is always checked and written for category 0.
	 */
	private int categoryId=0;
	private WeakReference<ParseVideoFeed> asyncTaskWeakRef;
	
	/**
	 * Runs on the main thread; STOPSPLASH starts the next activity and finishes this one so Back
	 * does not return to the splash.
	 */
	@SuppressLint("HandlerLeak") private Handler splashHandler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
				case STOPSPLASH:
					if(!VideoLanding){
						Intent i = new Intent(context, VideoMainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					    ((Activity) context).finish();
					}
					else{
						// The item, its category and external=true are passed on so VideoPager can
						// open that one video directly.
						Intent i = new Intent(context, VideoPager.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("itemID", itemID).putExtra("category", category).putExtra("external", "true");
						context.startActivity(i);
						((Activity) context).finish();
					}
				break;
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		context = this;
		aq = new AQuery(context);
		config = new Config(this);
		// Stores 0 under addPeriod on every launch.
		config.setInterVal("addPeriod", 0);
		dbHelper = new DatabaseHandler(getApplicationContext());

		splashmsg.what = STOPSPLASH;
		VideoLanding = false;
		 
		process = (TextView) findViewById(R.id.processText);
		
		Bundle getUpdateIntend = this.getIntent().getExtras();
		if (getUpdateIntend != null) {
			 // An update extra clears the offline marker; the empty string then matches no
			 // category, which forces a fresh feed download in asyncJson.
			 if(getUpdateIntend.getString("update") != null)
				 config.setLocal("offlineCategories","");
			 if(getUpdateIntend.getString("itemID") != null && getUpdateIntend.getString("category") != null){
				 VideoLanding = true;
				 itemID = getUpdateIntend.getString("itemID");
				 category = getUpdateIntend.getString("category");
			 }	
		}
		
		// The local config declared below is an ImageLoaderConfiguration that shadows the Config
		// field for the rest of onCreate; the setLocal calls above use the field.
		File cacheDir = StorageUtils
				.getOwnCacheDirectory(this, "dnf_makeupcontouringvideos");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).diskCache(new UnlimitedDiscCache(cacheDir))
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.build();
		ImageLoader.getInstance().init(config);

		// The device's ANDROID_ID becomes part of the registration URL.
		String device_id = Settings.Secure.getString(this.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		asyncJson(device_id);
	}

	/**
	 * Both the registration request and the offline check start here; the check does not wait for
	 * the callback, so the feed URL uses whatever imageurl an earlier run stored.
	 */
	public void asyncJson(String dId) {
		String url = "https://auth.clipregistry.example/register/YOUR_APP_KEY/"
				+ dId + "/";
		Log.e(TAG, url);
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@SuppressLint("NewApi") @Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				// With no JSON response nothing is saved, and the splash still ends through the
				// feed path below.
				if (json == null)
					return;
				try {
					Log.e(TAG, "RR----" + json.getString("hostingserver"));
					config.setLocal("admobFooter", json.getString("pocket_1"));
					config.setLocal("admobFullscreen",json.getString("pocket_2"));
					config.setLocal("GCMProjectId",json.getString("GCMProjectId"));
					config.setLocal("GCMServerKey",json.getString("GCMServerKey"));
					config.setLocal("screenshotLocked",json.getString("screenshot"));
					
					config.setLocal("latestVersion",json.getString("ver"));
					config.setLocal("imageurl",json.getString("hostingserver"));
					// Each category is upserted by serverId; an insert sets newData, and a failure
					// on one entry is caught so the remaining entries are still processed.
					JSONArray jsonArray = json.getJSONArray("categories");
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							JSONObject json_data = jsonArray.getJSONObject(i);
							ContentValues map=new ContentValues();
							 
							map.put("serverId", json_data.getString("id"));
							map.put("title", json_data.getString("title"));		
							map.put("image",json_data.getString("img"));
							
							Log.e(TAG,""+map);
							try

							{
								// The serverId is escaped with sqlEscapeString before being
								// concatenated into the SQL.
								Cursor cursor=dbHelper.query("select _id from category where serverId="+DatabaseUtils.sqlEscapeString(json_data.getString("id")));  
								if(cursor.getCount()==0)
								{
									dbHelper.insert("category", map);
									newData = true;	
								}	
								else
									dbHelper.update("category", map, "serverId="+DatabaseUtils.sqlEscapeString(map.getAsString("serverId"))); 
								cursor.close();
							}
							catch(Exception e) { }
						} catch (JSONException e) {

							e.printStackTrace();

						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			 

		});
		
		// Example: marker "0," splits to ["0"], which matches categoryId 0, so the download is
		// skipped; marker "" splits to [""], which does not match, so the feed is fetched.
		Boolean OfflineAvailable = false;
		if(config.getLocal("offlineCategories") != null){
			String[] oldData = config.getLocal("offlineCategories").split(",");
			Log.e(TAG, "Offline Categories : "+oldData[0]);
			for (int b = 0; b < oldData.length; b++) {
				if(oldData[b].matches(""+categoryId))
					OfflineAvailable=true;
			}	
		}
		if(!OfflineAvailable){
			new ParseVideoFeed(this).execute("1");
			process.setText("Connecting..");
		}else
			splashHandler.sendMessageDelayed(splashmsg, SPLASHTIME);
	}
	private WeakReference<InsertIntoDB> asyncTaskWeakRefOfProcess;
	/**
	 * Called from the feed callback with the raw body; the insert task does the parsing and
	 * database work.
	 */
	public void updateRecords(String receivedData){
		process.setText("Processing..");
		InsertIntoDB insert = new InsertIntoDB(this);
		asyncTaskWeakRefOfProcess = new WeakReference<SplashActivity.InsertIntoDB>(insert);
		asyncTaskWeakRefOfProcess.get().execute(receivedData);
	}

	/**
	 * Downloads the video feed. The request is asynchronous, so the task finishes as soon as the
	 * request has started and the callback takes over.
	 */
	class ParseVideoFeed extends AsyncTask<String, Integer, String>
	{
		private  String TAG = "Download Feed";
		private  String receivedData = "";// DOWNLOAD RECEIVED FEED
		private WeakReference<SplashActivity> fragmentWeakRef;

		public ParseVideoFeed(SplashActivity _act) {
			this.fragmentWeakRef = new WeakReference<SplashActivity>(_act);
		}

		protected String doInBackground(String... Urls)
		{
			String url="";
			// The host saved by registration (imageurl) is preferred; without it a fixed feed URL
			// is used.
			if(config.getLocal("imageurl") != null)
				url = config.getLocal("imageurl")+"appfeed/YOUR_APP_KEY/0/";
			else
				url = "http://api.clipregistry.example/1.2/videofeed/YOUR_APP_KEY/0/";

			Log.e(TAG,"Get feed from "+url);
				aq.ajax(url, String.class, new AjaxCallback<String>() {
					@Override
					public void callback(String url, String json, AjaxStatus status) {
						// A null body means the download failed, so the splash ends with whatever
						// data the database already holds.
						if (json!=null) {
							receivedData = json;
							Log.e(TAG, "Processing..");
							updateRecords(receivedData);
						} else
							splashHandler.sendMessageDelayed(splashmsg, SPLASHTIME);
					}
				});
			return url;
		}

		protected void onPreExecute() 
		{
			Log.e(TAG,"Parse Video");
		}

	}

	/**
	 * Parses the feed JSON and upserts rows into the records table through its own
	 * DatabaseHandler, then ends the splash.
	 */
	private class InsertIntoDB extends AsyncTask<String, String, String>
	{
		private DatabaseHandler dbHelper2;
		private WeakReference<SplashActivity> fragmentWeakRef;
		
		public InsertIntoDB(SplashActivity _act) {
			this.fragmentWeakRef = new WeakReference<SplashActivity>(_act);
			dbHelper2 = new DatabaseHandler(_act.getApplicationContext());
		}

		@Override
		protected String doInBackground(String... data) 
		{	
			if(data[0].length()>=0) {
				JSONArray json = null;
				String receivedData = data[0];
				// Local flag, separate from the activity's newData field; it only decides whether
				// the refresh line is logged.
				Boolean newData = false;
				try {
                	// The feed must be a JSON array of objects, each holding an item array; if
                	// parsing fails, json stays null and only the splash message is sent.
                	json = new JSONArray(receivedData);
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e(TAG,"Error:"+e.getMessage());
				}
				if (json != null && json.length()>=1) {
					// All upserts run between startBulkUpdate and completeBulkUpdate, and the
					// handler is closed once they are done.
					dbHelper2.startBulkUpdate();
					rssItemList=new ArrayList<HashMap<String,String>>();
					for (int i = 0; i < json.length(); i++) {
						Log.e("Listing","--"+i);
						try{ JSONObject json_data = json.getJSONObject(i);
							JSONArray items = json_data.getJSONArray("item");
							Log.e(TAG,"Total : "+items.length());

							for (int itemIndex = 0; itemIndex < items.length(); itemIndex++) {
								JSONObject json_itemdata = items.getJSONObject(itemIndex);
								ContentValues map = new ContentValues();

								// Feed keys are mapped to columns: content to textlong, url to
								// videoId, published_at to pub_date.
								map.put("serverId", json_itemdata.getString("id"));
								map.put("title",json_itemdata.getString("title"));
								map.put("image", json_itemdata.getString("image"));
								map.put("textlong", json_itemdata.getString("content"));
								map.put("category", json_itemdata.getString("category"));
								map.put("embed", json_itemdata.getString("embed"));
								map.put("videoId", json_itemdata.getString("url"));
								map.put("pub_date", json_itemdata.getString("published_at"));
								try {
									// If the serverId is not present the row is inserted,
									// otherwise the existing row is overwritten; database errors
									// are logged and skipped per item.
									Cursor cursor = dbHelper2.query("select _id from records where serverId=" +DatabaseUtils.sqlEscapeString(json_itemdata.getString("id")));
									if (cursor.getCount() == 0) {
										dbHelper2.insert("records", map);
										newData = true;
									} else
										dbHelper2.update("records", map, "serverId=" + DatabaseUtils.sqlEscapeString(map.getAsString("serverId")));
									cursor.close();
								} catch (Exception e) {
									Log.e(TAG, "Exception:" + e);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e(TAG,"Error:"+e.getMessage());
						}
					}
					dbHelper2.completeBulkUpdate();
					dbHelper2.close();
					if(newData)
						Log.e(TAG,"Call Refresh Fragment");
			        String finalString ;
					// Appends categoryId to the marker unless it is already there. Example: "0"
					// becomes "0,", "" becomes ",0", and no stored marker becomes "0".
					if(config.getLocal("offlineCategories") != null){
						String[] oldData = config.getLocal("offlineCategories").split(",");
						Log.e(TAG, "Offline Categories : "+oldData[0]);
						Boolean MatchFound=false;
						StringBuilder  sb=new StringBuilder() ;
						for (int b = 0; b < oldData.length; b++) {
							if(oldData[b].matches(""+categoryId))
								MatchFound = true;
							sb.append(oldData[b]).append(",");
						}	
						if(MatchFound)
							finalString = sb.toString();
						else
				        	finalString = sb.toString()+categoryId ;
					}else
					    finalString = categoryId+"";				        
		        	config.setLocal("offlineCategories", finalString);
					Log.e(TAG, "Following category Marked Offline:"+categoryId);
				}
				// Sent after processing even when the array was empty or could not be parsed, so
				// the splash always moves on.
				splashHandler.sendMessageDelayed(splashmsg, SPLASHTIME);
			}
			return "";
		}

	}
}
