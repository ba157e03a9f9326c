/*
 * Shows the user's favourite videos, rows of records with favourite=1 and the newest fav_date
 * first, in a grid backed by CustomVideosAdp. onCreateView finds the grid and a wait panel and
 * loads from the database; onResume reloads so changes made elsewhere appear. It must be built
 * with the Activity constructor, since getListingfromDB casts _parent to VideoMainActivity, and
 * getView must have run before invalidate has any effect.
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

public class FragmentFavVideos extends Fragment implements AbsListView.OnScrollListener {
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
	/**
	 * Rows fetched per load, used as the count in the limit clause.
	 */
	private final int pagelimit = 1500;

	public FragmentFavVideos() {
	}

	public FragmentFavVideos(Activity _this, int sectionNumber, String Query) {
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

	public void onResume() {
		Log.e(TAG, "On Resume Called");
		super.onResume();
		refreshListView();

	}

	public void updateCategory(String Query) {
		Log.e(TAG, "updateCategory:" + Query);

		externalQuery = Query;

		// An empty query gives category 0, and text that is not a number throws
		// NumberFormatException.
		if (externalQuery.length() > 0) {
			categoryId = Integer.valueOf(externalQuery);
		} else {
			categoryId = 0;
		}
		Log.e(TAG, "Category " + categoryId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_video_favourite, container, false);

		Bundle args = getArguments();

		rssItemList = new ArrayList<HashMap<String, String>>();

		dbHelper = new DatabaseHandler(getActivity().getApplicationContext());
		config = new Config(getActivity());
		aq = new AQuery(getActivity().getApplicationContext());

		listView = (GridView) rootView.findViewById(R.id.videosgrid);

		pleaseWait = (LinearLayout) rootView.findViewById(R.id.pleaseWait);

		// The grid stays hidden behind the wait panel until a load returns at least one row.
		listView.setVisibility(View.INVISIBLE);
		pleaseWait.setVisibility(View.VISIBLE);

		// FromDB
		getListingfromDB();

		fragmentView = container;
		Log.e(TAG, "Call Database");

		return rootView;
	}

	/**
	 * Caches the root view in myView, which invalidate relies on; before the first call,
	 * invalidate does nothing.
	 */
	public View getView() {
		myView = super.getView();
		return super.getView();
	}

	public void invalidate() {
		if (myView != null) {
			// Posting defers the redraw to the view's message queue, so invalidate can be called
			// from any thread.
			myView.post(new Runnable() {
				@Override
				public void run() {
					myView.invalidate();
				}
			});
		}
	}

	public void refreshListView() {
		// With no rows shown yet only the load runs, from the first row of the still empty list.
		if (adapter != null && adapter.getCount() > 0) {
			if (listView != null) {
				adapter.clearData();

				getListingfromDB();

				listView.invalidateViews();

				// The adapter set here is the new one built by getListingfromDB when rows were
				// found.
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				Log.e(TAG, "NotifyDataSetChanged");
			}
		} else
			getListingfromDB();

	}

	public void getListingfromDB() {
		try {
			int startIndex = 0;
			if (rssItemList == null) {
				startIndex = 0;
			} else {
				// Rows already held set the offset, so with 20 rows the query reads "limit
				// 20,1500" and new rows are appended.
				startIndex = rssItemList.size();
			}

			// Refreshes categoryId from the activity; a non-numeric value throws here and the load
			// ends in the catch below.
			updateCategory(((VideoMainActivity) _parent).GetQuery());

			String q = "select * from records where favourite=1 order by fav_date DESC limit "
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

					// A new adapter is built over the whole list on each load that finds rows.
					adapter = new CustomVideosAdp(_parent, rssItemList, true);
					listView.setAdapter(adapter);
					listView.setOnScrollListener(this);

					listView.setVisibility(View.VISIBLE);
					pleaseWait.setVisibility(View.INVISIBLE);
				} else {
					Log.e(TAG, "We don't have more in our local DB, Find new from service");
					// With no rows, the grid stays hidden and only the wait panel is cleared.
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
