/*
 * Lists video categories from the local category table in a ListView and fills that table from a
 * remote category feed when the query finds no rows. onCreateView creates the database, config and
 * AQuery helpers, then calls getListingfromDB, which calls getListingFromService on an empty
 * result. The AJAX callback inserts or updates each category by serverId and reloads only when a
 * new row was inserted. The activity passed to newInstance is kept in a static field and used to
 * build the adapter.
 */
package com.pritanix.makeupcontouringvideos;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentVideosCategory extends Fragment implements AbsListView.OnScrollListener {

    private static final String ARG_SECTION_NUMBER = "section_number";

    private ArrayList<HashMap<String, String>> rssItemList;
    private ListView listView;
    private Parcelable state;
    /**
     * Maximum rows read by one query.
     */
    private final int pagelimit=1500;
    private AQuery aq;
    private DatabaseHandler dbHelper;
    private Config config;
    /**
     * Static, so every instance shares the activity from the last newInstance call; TAG is shared
     * the same way.
     */
    static Activity _parent;
    private static String TAG;

    public FragmentVideosCategory() {
    }


    /**
     * Stores the section number in the arguments and sets the shared TAG and activity before
     * returning the fragment.
     */
    public static FragmentVideosCategory newInstance(Activity _this,int sectionNumber) {
        _parent = _this;
        FragmentVideosCategory fragment = new FragmentVideosCategory();
        TAG="Category "+sectionNumber;
        Log.e(TAG, "Instance "+sectionNumber);
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_categories_main, container, false);
        Bundle args = getArguments();

        // A fresh list on every view creation, so the first query starts at offset 0.
        rssItemList=new ArrayList<HashMap<String, String>>();
        dbHelper = new DatabaseHandler(getActivity().getApplicationContext());
        config=new Config(getActivity());
        aq=new AQuery(getActivity().getApplicationContext());

        listView=(ListView)rootView.findViewById(R.id.categoriesListView);
        getListingfromDB();
        return rootView;
    }

    /**
     * Uses SQLite's "limit offset,count" form with the offset set to the rows already loaded; the
     * first call reads "limit 0,1500". New rows are appended to rssItemList, and a new adapter is
     * set over the whole list. Any exception is swallowed.
     */
    public void getListingfromDB(){
      try{
        int currentOffset=0;
        if(rssItemList==null){
            currentOffset=0;
            }else{
            currentOffset=rssItemList.size();
          }

            String q = "select * from category order by serverId ASC limit "+currentOffset+","+pagelimit;

            Cursor cursor = dbHelper.query(q);
            if (cursor != null) {
                Log.e(TAG, "Cursor : " + cursor.getCount());
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while(cursor.isAfterLast() == false) {
                        final HashMap<String, String> map = new HashMap<String, String>();

                        map.put("_id",  cursor.getString(cursor.getColumnIndex("_id")));
                        map.put("title", cursor.getString(cursor.getColumnIndex("title")));
                        map.put("image", cursor.getString(cursor.getColumnIndex("image")));
                        map.put("serverId", cursor.getString(cursor.getColumnIndex("serverId")));
                        rssItemList.add(map);
                        cursor.moveToNext();
                    }
                    CustomCategoriesAdp adapter=new CustomCategoriesAdp(_parent,rssItemList);
                    listView.setAdapter(adapter);
                    listView.setOnScrollListener(this);

                }else{
                    // No rows at this offset triggers a fetch from the service.
                    getListingFromService();
                }
                cursor.close();
            }
      }catch(Exception e){

      }
    }

    public void getListingFromService() {
      String url="http://api.videofeed.example/1.2/catfeed/YOUR_APP_KEY/";
        Log.e(TAG,"Get feed from "+url);
        // The callback receives the response already parsed as a JSONArray, or null when no data
        // came back, in which case nothing happens.
        aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
            @Override
            public void callback(String url, JSONArray json, AjaxStatus status) {
                Boolean newData=false;
                if(json!=null){
                    Log.e("Json","Total : "+json.length());
                        // The list is reset before storing, so the reload after an insert starts
                        // at offset 0 and rebuilds the full list.
                        rssItemList=new ArrayList<HashMap<String,String>>();
                        for(int i=0;i<json.length();i++){
                            JSONObject json_data = null;
                            try {
                                json_data = json.getJSONObject(i);

                                ContentValues map = new ContentValues();
                                map.put("serverId",json_data.getString("id"));
                                map.put("title",json_data.getString("title"));
                                // The feed's img field is stored in the image column.
                                map.put("image",json_data.getString("img"));

                                Log.e(TAG,""+map);
                                try {
                                    // Same pattern as the video feed: the escaped id is looked up,
                                    // then the row is inserted if missing or updated by serverId.
                                    // Database errors for one category are ignored, and the loop
                                    // continues.
                                    Cursor cursor = dbHelper.query("select _id from category where serverId="+DatabaseUtils.sqlEscapeString(json_data.getString("id")));
                                    if (cursor.getCount() == 0) {
                                        dbHelper.insert("category", map);
                                        newData=true;
                                    } else {
                                        dbHelper.update("category", map, "serverId=" + DatabaseUtils.sqlEscapeString(map.getAsString("serverId")));
                                    }
                                    cursor.close();
                                }catch(Exception e){
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    // Updates alone do not refresh the list; only an insert does.
                    if(newData)
                       getListingfromDB();
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
