/*
 * Shows videos saved on the device, rows of records with a non-empty downloadedVid and the newest
 * pub_date first, in a grid backed by CustomVideosAdp. onCreateView finds the grid and a wait
 * panel and loads once from the database; refreshListView appends rows beyond those already held.
 * It must be built with the Activity constructor, since getListingfromDB casts _parent to
 * VideoMainActivity.
 */
package com.pritanix.makeupcontouringvideos;

import android.app.Activity;
import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentOfflineVideos extends Fragment implements AbsListView.OnScrollListener {
	private static final String ARG_SECTION_NUMBER = "section_number";
	Activity _parent;
	private static String TAG = "Videos";
	private int categoryId;
	private Config config;
	private DatabaseHandler dbHelper;
	private Object fragmentView;
	private View myView;
	private Parcelable state;

	private ArrayList<HashMap<String, String>> rssItemList;
	private CustomVideosAdp adapter;

	private GridView listView;
	private AQuery aq;
	private String externalQuery;
	private LinearLayout pleaseWait;
	private final int pagelimit = 1500;

	public FragmentOfflineVideos() {
	}

	public FragmentOfflineVideos(Activity _this, int sectionNumber, String Query) {
		_parent = _this;
		updateCategory(Query);
	}

	public void refresh() {
		Log.e(TAG, "Test Refresh");
		invalidate();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e(TAG, "On Paused Called");
		invalidate();
	}

	public void updateCategory(String Query) {
		Log.e(TAG, "updateCategory:" + Query);

		externalQuery = Query;

		// An empty query gives category 0; a non-numeric one throws NumberFormatException.
		if (externalQuery.length() > 0) {
			categoryId = Integer.valueOf(externalQuery);
		} else {
			categoryId = 0;
		}
		Log.e(TAG, "Category " + categoryId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_video_offline, container, false);

		Bundle args = getArguments();

		rssItemList = new ArrayList<HashMap<String, String>>();

		dbHelper = new DatabaseHandler(getActivity().getApplicationContext());
		config = new Config(getActivity());
		aq = new AQuery(getActivity().getApplicationContext());

		listView = (GridView) rootView.findViewById(R.id.videosgrid);

		pleaseWait = (LinearLayout) rootView.findViewById(R.id.pleaseWait);

		// The grid stays hidden until a load returns at least one row.
		listView.setVisibility(View.INVISIBLE);
		pleaseWait.setVisibility(View.VISIBLE);

		// FromDB
		getListingfromDB();

		fragmentView = container;
		Log.e(TAG, "Call Database");

		return rootView;

	}

	/**
	 * Stores the root view in myView, the only place it is set; invalidate does nothing until this
	 * has run.
	 */
	public View getView() {
		myView = super.getView();
		return super.getView();
	}

	public void invalidate() {
		if (myView != null) {
			myView.post(new Runnable() {
				@Override
				public void run() {
					myView.invalidate();
				}
			});
		}
	}

	public void refreshListView() {
		// Does nothing while the grid is empty, so rows saved after an empty first load are not
		// picked up here. With rows shown, the list is not cleared, so only rows past the current
		// count are fetched.
		if (adapter != null && adapter.getCount() > 0) {
			if (listView != null) {

				getListingfromDB();

				listView.invalidateViews();

				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				Log.e(TAG, "NotifyDataSetChanged");
			}
		}

	}

	public void getListingfromDB() {

		try {
			int startIndex = 0;
			if (rssItemList == null) {
				startIndex = 0;
			} else {
				// The offset is the number of rows already held, e.g. 8 rows gives "limit 8,1500".
				startIndex = rssItemList.size();
			}

			updateCategory(((VideoMainActivity) _parent).GetQuery());

			// In SQL a NULL downloadedVid makes the comparison NULL, so rows never downloaded are
			// excluded, along with failed downloads that stored an empty name.
			String q = "select * from records"
					+ " where downloadedVid<>'' order by pub_date DESC limit "
					+ startIndex + "," + pagelimit;
			Log.e(TAG, "Query:" + q);

			Cursor cursor = dbHelper.query(q);

			if (cursor != null) {
				Log.e(TAG, "Cursor : " + cursor.getCount());

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					while (!cursor.isAfterLast()) {
						HashMap<String, String> map = new HashMap<String, String>();

						map.put("_id", cursor.getString(cursor.getColumnIndex("_id")));
						map.put("title", cursor.getString(cursor.getColumnIndex("title")));
						map.put("image", cursor.getString(cursor.getColumnIndex("image")));
						map.put("url", cursor.getString(cursor.getColumnIndex("videoId")));

						map.put("category", cursor.getString(cursor.getColumnIndex("category")));

						rssItemList.add(map);

						cursor.moveToNext();
					}

					// Each load that finds rows builds a new adapter over the whole, growing list.
					adapter = new CustomVideosAdp(_parent,  rssItemList, true);
					listView.setAdapter(adapter);
					listView.setOnScrollListener(this);

					listView.setVisibility(View.VISIBLE);
					pleaseWait.setVisibility(View.INVISIBLE);
				} else {
					// With no rows, the wait panel is hidden and the grid stays as it was.
					Log.e(TAG, "We don't have more in our local DB, Find new from service");
					pleaseWait.setVisibility(View.INVISIBLE);
				}
				cursor.close();
			}
		} catch (Exception ex) {

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

}
