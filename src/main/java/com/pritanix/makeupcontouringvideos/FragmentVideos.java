/*
 * Shows video records from the local records table in a grid and, when a category has not been
 * fetched yet, downloads its feed and stores it. The constructor sets the sort order and row limit
 * from the mode. onResume reloads from the database every time. syncServer starts ParseVideoFeed,
 * whose AJAX callback passes the JSON text to updateRecords, which runs InsertIntoDB to insert or
 * update rows by serverId. After storing a non-empty feed, the category id is added to the
 * comma-separated offlineCategories setting so later syncServer calls skip it. syncServer starts a
 * download only while the activity's download-in-progress flag is false.
 */
package com.pritanix.makeupcontouringvideos;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentVideos extends Fragment  implements AbsListView.OnScrollListener {

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Rows as maps with keys _id, title, image, url and category. getListingfromDB replaces it on
     * every non-empty query, and InsertIntoDB also resets it from its background thread.
     */
    private ArrayList<HashMap<String, String>> rssItemList;
    private CustomVideosAdp adapter;
    private GridView listView;
    private Parcelable state;
    /**
     * Row limit for the query; zero or less leaves out the limit clause.
     */
    private int pagelimit=0;
    private DatabaseHandler dbHelper;
    /**
     * Mode 1 is the latest feed and mode 2 is random order; a categoryId above zero switches the
     * query to a category filter.
     */
    private int myMode,categoryId;
 String QueryLimit="";
    private String SortQuery;
    private Config config;
    private boolean ServiceRunning=false;
    private AQuery aq;
    private LinearLayout pleaseWait;
    private TextView waitStatus;
    Activity _parent;
    private ParseVideoFeed parse=null;
    /**
     * Stays false until the first onResume finishes, so the first resume does not force the grid
     * visible before any rows are found.
     */
    private boolean FirstCalled=false;
    /**
     * Row count of the last query, set even when it is zero.
     */
    private int totalRecords=0;
    private WeakReference<ParseVideoFeed> asyncTaskWeakRef;
    private  WeakReference<InsertIntoDB> asyncTaskWeakRefOfProcess;
    private String externalQuery;
    private static String TAG = FragmentVideos.class.getSimpleName();

    public FragmentVideos() {
    }

    /**
     * Builds Config, DatabaseHandler and AQuery from the given activity, so it must not be null.
     * Mode 1 overrides the limit to 30 and the category to 0. Mode 2 sets the limit to 400 but
     * keeps the category. Other modes keep _limit and leave SortQuery unset.
     */
    public FragmentVideos(Activity _this,  int mode,int Category,int _limit) {
        _parent = _this;
        myMode=mode;
        categoryId=Category;
        pagelimit=_limit;
        config=new Config(_parent);
        dbHelper = new DatabaseHandler(_parent.getApplicationContext());
        aq=new AQuery(_parent.getApplicationContext());

        switch (myMode){
            case 1: //Latest Feed
                SortQuery="order by pub_date DESC";
                pagelimit=30;
                categoryId=0;
                break;

            case 2:
                // Applies only while categoryId is 0; with a positive category the query sorts by
                // pub_date instead.
                SortQuery="order by Random(), is_seen ASC";
                pagelimit=400;
                break;
        }

    }
    public int getMode(){
        return myMode;
    }
    /**
     * Only stores the value; nothing reloads until the next getListingfromDB or syncServer call.
     */
    public void updateCategory(int c){
        categoryId=c;
    }
    public int getRecordsCount(){
        return totalRecords;
    }
    public int getCategory(){
        return categoryId;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_main, container, false);
        Bundle args = getArguments();

        listView=(GridView)rootView.findViewById(R.id.videosgrid);
        pleaseWait=(LinearLayout)rootView.findViewById(R.id.pleaseWait);
        waitStatus=(TextView)rootView.findViewById(R.id.textView1);
        // The grid stays hidden and the wait panel shown until getListingfromDB finds rows.
        listView.setVisibility(View.INVISIBLE);
        pleaseWait.setVisibility(View.VISIBLE);

        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG,"On Resume Called:"+myMode);
        getListingfromDB();
        // On later resumes the grid is shown even if the reload found nothing, and the adapter the
        // grid already holds is notified.
        if(FirstCalled){
            listView.setVisibility(View.VISIBLE);
            pleaseWait.setVisibility(View.INVISIBLE);
            CustomVideosAdp curadp = (CustomVideosAdp) listView.getAdapter();
            if(curadp!=null) {
                curadp.notifyDataSetChanged();
            }
        }
        FirstCalled=true;
    }
    /**
     * Splits offlineCategories on commas and checks each entry against categoryId with
     * String.matches, a whole-string match. For example, "3,7,12" with category 7 counts as
     * synced, so nothing is downloaded. Otherwise a download starts only when the activity reports
     * none in progress, and the flag is then set to true.
     */
    public void syncServer(){
        Boolean SyncedWithServer=false;
        if(config.getLocal("offlineCategories")!=null) {
            String oldData[] = config.getLocal("offlineCategories").split(",");
            Log.e(TAG, "Offline Categories : " + oldData[0]);
            for (int b = 0; b < oldData.length; b++) { // Check if this category already synced or not
                    if (oldData[b].matches("" + categoryId)) {
                        SyncedWithServer = true;
                    }
            }
        }
        if(!SyncedWithServer) {
            if(((VideoMainActivity)_parent).getDownLoadProgress()==false) {
                parse=new ParseVideoFeed(this);

                asyncTaskWeakRef = new WeakReference<ParseVideoFeed>(parse);
                // The "1" argument is not read by doInBackground.
                parse.execute("1");
                ((VideoMainActivity)_parent).setDownLoadProgress(true);
            }
        }
    }
    /**
     * Builds the query from the current fields. For example, category 5 with limit 30 gives
     * "select * from records where category=5 order by pub_date DESC limit 30", and mode 1 gives
     * "select * from records order by pub_date DESC limit 30". The list and adapter are replaced
     * only when rows come back. Any exception is swallowed.
     */
    public void getListingfromDB(){
        Log.e(TAG,"getListingfromDB");

        try {
            // Cleared first, so after an empty result refreshListView finds no adapter and does
            // nothing.
            adapter = null;

            int currentOffset = 0;
            if (rssItemList != null) {
                currentOffset = rssItemList.size();
            }
            if (pagelimit > 0) {
                QueryLimit = " limit " + pagelimit;
            } else {
                QueryLimit = "";
            }
            String q;
            if (categoryId > 0) {
                 q = "select * from records where category=" + categoryId + " order by pub_date DESC" + QueryLimit;
            } else {
                q = "select * from records " + SortQuery+ QueryLimit;
            }
            Log.e(TAG,"Query:"+q);
            Cursor cursor = dbHelper.query(q);

            if (cursor != null) {
                Log.e(TAG, "Cursor : " + cursor.getCount());
                // Set before the empty check, so getRecordsCount reports 0 after an empty query.
                totalRecords=cursor.getCount();
                if (cursor.getCount() > 0) {
                    rssItemList = new ArrayList<HashMap<String,String>>();
                    cursor.moveToFirst();
                    while(cursor.isAfterLast() == false) {
                        final HashMap<String, String> map = new HashMap<String, String>();

                        map.put("_id",  cursor.getString(cursor.getColumnIndex("_id")));
                        map.put("title", cursor.getString(cursor.getColumnIndex("title")));
                        map.put("image", cursor.getString(cursor.getColumnIndex("image")));
                        // The url key is filled from the videoId column.
                        map.put("url", cursor.getString(cursor.getColumnIndex("videoId")));
                        map.put("category", cursor.getString(cursor.getColumnIndex("category")));

                        rssItemList.add(map);
                        cursor.moveToNext();
                    }
                    cursor.close();
                    // A new adapter is built around the new list on every load that returns rows.
                    adapter=new CustomVideosAdp(_parent,rssItemList,false);
                    listView.setAdapter(adapter);
                    listView.setOnScrollListener(this);
                    listView.setVisibility(View.VISIBLE);
                    pleaseWait.setVisibility(View.INVISIBLE);

                }else{
                          Log.e(TAG, "We don't have more in our local DB, Find new from service");
                }
                cursor.close();
            }
        }catch(Exception e) {

        }
    }



    /**
     * Called from the download callback with the raw feed text. It shows a processing status, then
     * parses and stores the feed off the UI thread in InsertIntoDB.
     */
    public void updateRecords(String receivedData){
        waitStatus.setText("Processing..");
        InsertIntoDB insert=new InsertIntoDB(this);
        asyncTaskWeakRefOfProcess=new WeakReference<InsertIntoDB>(insert);
        insert.execute(receivedData);
    }
    
    /**
     * Acts only when an adapter holding rows exists. getListingfromDB replaces the adapter, and
     * the new one is then set on the grid and notified.
     */
    public void refreshListView(){
        if(adapter!=null){

            Log.e(TAG,"Adaptor :("+adapter.getCount()+")");
            if(adapter.getCount()>0) {
                if(listView!=null) {
                    getListingfromDB();
                   listView.invalidateViews();
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    Log.e(TAG,"NotifyDataSetChanged");
                }
            }
        }
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
    /**
     * doInBackground only queues an AQuery request and returns the URL at once; the feed text
     * arrives later in the callback.
     */
    class ParseVideoFeed extends AsyncTask<String, Integer, String> {
        private String TAG="Download Feed";
        private String receivedData="";
        private WeakReference<FragmentVideos> fragmentWeakRef;
        public ParseVideoFeed(FragmentVideos fragmentVideos) {
            fragmentWeakRef = new WeakReference<FragmentVideos>(fragmentVideos);
        }

        @Override
        protected String doInBackground(String... Urls) {
            String url;
            // The base comes from the Config value imageurl when it is set, otherwise from a fixed
            // default. The path ends with categoryId as read when the request is made.
            if(config.getLocal("imageurl")!=null) {
                url=config.getLocal("imageurl")+"appfeed/YOUR_APP_KEY/"+categoryId+"/";
            }else{
                url="http://api.videofeed.example/1.2/videofeed/YOUR_APP_KEY/"+categoryId+"/";
            }
            Log.e(TAG, "Get feed from " + url);
            aq.ajax(url, String.class, new AjaxCallback<String>() {
                @Override
                public void callback(String url, String json, AjaxStatus status) {
                    // A null result means the request gave no data; the flag is cleared so a later
                    // syncServer call can try again.
                    if (json != null) {
                        receivedData=json;
                        Log.e(TAG, "Processing..");
                        updateRecords(receivedData);

                    } else {
                        ((VideoMainActivity)_parent).setDownLoadProgress(false);
                    }
                }
            });
            return url;
        }

        @Override
        protected void onPreExecute() {
            // Sets the activity flag before doInBackground runs, so it is set even if the task is
            // started elsewhere.
            Log.e(TAG, "Parse Video");

            ((VideoMainActivity)_parent).setDownLoadProgress(true);
        }
    }
    /**
     * Parses the feed as an array of objects, each holding an item array, and stores each item in
     * records keyed by serverId. Afterwards it marks the category as offline and clears the
     * activity's download flag.
     */
    private class InsertIntoDB extends AsyncTask<String, String, String> {
        private  WeakReference<FragmentVideos> fragmentWeakRef;
        private DatabaseHandler dbHelper2;
        public InsertIntoDB(FragmentVideos fragmentVideos) {
            fragmentWeakRef=new WeakReference<FragmentVideos>(fragmentVideos);
            // Uses its own DatabaseHandler, which is closed after the bulk update.
            dbHelper2=new DatabaseHandler(_parent.getApplicationContext());
        }
        @Override
        protected String doInBackground(String... data) {
            if (data[0].length() >= 0) {
                String receivedData = data[0];
                    Boolean newData = false;
                    JSONArray json = null;
                    try {
                        // On a parse error json stays null, so no rows are written and the
                        // category is not marked, but the download flag is still cleared.
                        json = new JSONArray(receivedData);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        Log.e(TAG,"Error:"+e1.getMessage());
                    }

                    // An empty array also skips marking the category, so a later syncServer call
                    // will fetch it again.
                    if (json != null && json.length() >= 1) {
                        // All inserts and updates for this feed run between startBulkUpdate and
                        // completeBulkUpdate.
                        dbHelper2.startBulkUpdate();
                        rssItemList = new ArrayList<HashMap<String, String>>();
                        for (int i = 0; i < json.length(); i++) {
                            Log.e("Listing", "--" + i);
                            JSONObject json_data = null;
                            try {
                                json_data = json.getJSONObject(i);
                                // A missing item array or missing field throws JSONException,
                                // which skips the rest of that object's items but moves on to the
                                // next object.
                                JSONArray items = json_data.getJSONArray("item");
                                Log.e(TAG, "Total : " + items.length());
                                for (int a = 0; a < items.length(); a++) {
                                    JSONObject json_itemdata = items.getJSONObject(a);

                                    ContentValues map = new ContentValues();

                                    map.put("serverId", json_itemdata.getString("id"));
                                    map.put("title", json_itemdata.getString("title"));
                                    map.put("image", json_itemdata.getString("image"));
                                    map.put("textlong", json_itemdata.getString("content"));
                                    map.put("category", json_itemdata.getString("category"));
                                    map.put("embed", json_itemdata.getString("embed"));
                                    map.put("videoId", json_itemdata.getString("url"));
                                    map.put("pub_date", json_itemdata.getString("published_at"));
                                    Cursor cursor;
                                    try {
                                        // The id is escaped as an SQL string literal. No match
                                        // means insert, otherwise the row with that serverId is
                                        // updated, so repeated downloads do not duplicate rows.
                                        cursor = dbHelper2.query("select _id from records where serverId="+DatabaseUtils.sqlEscapeString(json_itemdata.getString("id")));
                                        if (cursor.getCount() == 0) {
                                            dbHelper2.insert("records", map);
                                            newData = true;
                                        } else {
                                            dbHelper2.update("records", map, "serverId=" + DatabaseUtils.sqlEscapeString(map.getAsString("serverId")));
                                        }
                                        cursor.close();
                                    } catch (Exception e) {
                                        // A database failure on one item is logged and the loop
                                        // goes on with the next item.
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
                        // The activity is refreshed only when at least one row was inserted.
                        if(newData) {
                            Log.e(TAG, "Call Refresh Fragment");
                              ((VideoMainActivity)_parent).refreshFragment();
                        }
                // Make this category to saved into Categories of offline
                String finalString="";
                // Rebuilds the list with a comma after each entry. For example, "3,7" with
                // category 9 becomes "3,7,9". If 7 is already present, it becomes "3,7,". The
                // trailing empty entry is dropped by the next split.
                if(config.getLocal("offlineCategories")!=null) {
                    String oldData[] = config.getLocal("offlineCategories").split(",");
                    Log.e(TAG, "Offline Categories : " + oldData[0]);
                    Boolean MatchFound = false;
                    StringBuilder st = new StringBuilder();
                    for (int b = 0; b < oldData.length; b++) {
                        if (oldData[b].matches("" + categoryId))
                            MatchFound = true;
                        st.append(oldData[b]).append(",");
                    }
                    if (MatchFound) {
                        finalString = st.toString();
                    } else {
                        finalString = st.toString() + categoryId;
                    }
                }else{
                    // With no saved list, the category is stored alone.
                    finalString=categoryId+"";
                }
                    config.setLocal("offlineCategories", finalString);
                    Log.e(TAG, "Following category Marked Offline:" + categoryId);
                    }
            }
            // The download is over whatever the feed held, so another category may sync now.
            ((VideoMainActivity)_parent).setDownLoadProgress(false);
            return "";
        }


    }

}
