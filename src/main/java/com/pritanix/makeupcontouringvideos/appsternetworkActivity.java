/*
 * Shows a screen of recommended apps loaded from a remote banner feed. onCreate picks a layout by
 * screen size, styles the action bar and sets up the image loader. It then starts one asynchronous
 * AQuery request, and the callback fills three areas: a promotion image, a featured header built
 * from the first app entry, and two grids. The three click handlers read a package name or target
 * URL that the callback stored in a view's content description. Each handler records the click
 * through dbHelper.gotClick with a code, then launches a store, share or browser intent.
 */
package com.pritanix.makeupcontouringvideos;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class appsternetworkActivity extends Activity {

	String TAG="MoreApps";
	/**
	 * Receives app entries from index 7 onward of the "apps" array and backs the allappsgrid
	 * adapter.
	 */
	private ArrayList<HashMap<String, String>> rssItemList;
	/**
	 * Receives app entries at indexes 1 to 6 of the "apps" array and backs the grid adapter.
	 */
	private ArrayList<HashMap<String, String>> featuredItemList;
	
	AQuery aq;
	MyGridView grid;
	MyGridView allappsgrid;
	Activity cont;
	private DisplayMetrics metrics;
	private DatabaseHandler dbHelper;
	/**
	 * Static, reassigned on every onCreate, and read by the response callback when it shows the
	 * promotion image.
	 */
	private static DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Large and extra-large screens, as judged by isTablet, get the landscape layout.
		if(isTablet(this)) {
			this.setContentView(R.layout.activity_appsternetwork_app_landscape);
		} else {			
			this.setContentView(R.layout.activity_appsternetwork_app);
		}
		
		this.metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        String url = "http://api.promohub.example/1.2/banner/YOUR_API_KEY/";
        
        Log.e(TAG,""+url);

        this.dbHelper = new DatabaseHandler(this);
        
        getActionBar().setDisplayHomeAsUpEnabled(true);
        
        getActionBar().setBackgroundDrawable(new ColorDrawable(0xff4DCA56));

		// Looks up the framework's action bar title id by name so its text can be recolored white.
		int actionBarTitle = getResources().getIdentifier("action_bar_title",
				"id", "android");
		TextView actionBarTitleView = (TextView) findViewById(actionBarTitle);
		actionBarTitleView.setTextColor(Color.WHITE);

		 getActionBar().setDisplayShowTitleEnabled(false);
		 getActionBar().setDisplayShowTitleEnabled(true);

		// Separate drawables cover loading, an empty URI and a failed load. RGB_565 stores 2 bytes
		// per pixel instead of the 4 used by ARGB_8888.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.tile_blank)
			.showImageForEmptyUri(R.drawable.loading)
			.showImageOnFail(R.drawable.noimage)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
        
		// Downloaded images go to an unlimited disk cache in this directory, with file names taken
		// from the hash code of each URL.
		File cacheDir = StorageUtils.getOwnCacheDirectory(this, "dnf_makeupcontouringvideos");
        // Create configuration for ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		        .diskCache(new UnlimitedDiscCache(cacheDir))
		        .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
		        .build();
        // Initialize ImageLoader with created configuration
        ImageLoader.getInstance().init(config);
        
        grid = (MyGridView)findViewById(R.id.featureditemlisting);
        allappsgrid = (MyGridView)findViewById(R.id.itemlisting);
        
        this.featuredItemList = new ArrayList<HashMap<String, String>>();
        this.rssItemList = new ArrayList<HashMap<String, String>>();
        
        this.cont = this;
		
        this.aq = new AQuery(this);
        // The request is asynchronous, so onCreate returns before the grids are filled. All view
        // updates below happen when the response arrives.
        aq.ajax( url,JSONObject.class, new AjaxCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status){
				JSONArray appjsonData = null;
				JSONArray promotionjsonData = null;
				// Both getJSONArray calls share one try block. If "apps" is missing, the exception
				// skips the "promotion" lookup and both arrays stay null. If only "promotion" is
				// missing, appjsonData is set and promotionjsonData stays null.
				if(json!=null) {
					try {
						appjsonData = json.getJSONArray("apps");
						promotionjsonData = json.getJSONArray("promotion");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				
				if(promotionjsonData!=null) {
					ImageView promotionImg;
					
					aq.id(R.id.promotionGraphic).visible();
					
					promotionImg = (ImageView)findViewById(R.id.promotionGraphic);
					
					try {
						// Only the first promotion entry is used. Its target_url becomes the
						// content description that promotionAction later opens.
						JSONObject promotionData = promotionjsonData.getJSONObject(0);
						
						promotionImg.setContentDescription(promotionData.getString("target_url"));
						
						ImageLoader.getInstance().displayImage("http://img.promohub.example/img/" + promotionData.getString("image"), promotionImg, options);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// With no promotion, the graphic is hidden and the main grid's top margin is
					// set to 0 so no gap is left where the image was.
					aq.id(R.id.promotionGraphic).visibility(View.GONE);
					
					//set top margin to 0 of, alllistview
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) allappsgrid.getLayoutParams();
					params.setMargins(2, 0, 2, 2);
					allappsgrid.setLayoutParams(params);
				}
			
				if(appjsonData!=null){
					
						// Entries are split by index. For example, 10 entries give 1 header (i=0),
						// 6 featured items (i=1..6) and 3 main-grid items (i=7..9).
						for (int i = 0; i < appjsonData.length(); i++) {
							try {
								JSONObject jsonData = appjsonData.getJSONObject(i);
								// Stores the first entry's package on three layouts so the
								// openStoreAction and shareAppAction handlers can read it from the
								// clicked view.
								if(i<1) {
									aq.id(R.id.featuredTitle).text(jsonData.getString("title"));
									
									aq.id(R.id.developerName).text(jsonData.getString("developer_name"));
			
									aq.id(R.id.appsize).text(jsonData.getString("size"));
			
									aq.id(R.id.textDescription).text(jsonData.getString("description"));
									
									aq.id(R.id.app_image).image("http://img.promohub.example/img/" + jsonData.getString("logo"), true, true);

									 Log.e(TAG, "http://img.promohub.example/img/320dpi_" + jsonData.getString("featuredimage"));
									 
									aq.id(R.id.featuredGraphic).image("http://img.promohub.example/img/" + jsonData.getString("featuredimage"), true, true);
									
									aq.id(R.id.featuredGraphic).visible();
									aq.id(R.id.app_image).visible();
									aq.id(R.id.openApp).visible();
									aq.id(R.id.titleDescription).visible();
									
									
									LinearLayout featuredLayout = (LinearLayout) findViewById(R.id.LinearLayout1);
									
									featuredLayout.setContentDescription(jsonData.getString("package"));
									
									LinearLayout shareApp = (LinearLayout) findViewById(R.id.shareApp);
									
									shareApp.setContentDescription(jsonData.getString("package"));
									
									LinearLayout openStore = (LinearLayout) findViewById(R.id.openStore);
									
									openStore.setContentDescription(jsonData.getString("package"));
			
			 	
								} else if(i>0 && i<7) {
									HashMap<String, String> map = new HashMap<String, String>();
	
									map.put("title", jsonData.getString("title"));
									map.put("description", jsonData.getString("description"));
									map.put("logo", jsonData.getString("logo"));
									map.put("developer_name", jsonData.getString("developer_name"));
									map.put("size", jsonData.getString("size"));
									map.put("package", jsonData.getString("package"));
			
			 						featuredItemList.add(map);
			 						
								} else {
									HashMap<String, String> map = new HashMap<String, String>();
	
									map.put("title", jsonData.getString("title"));
									map.put("description", jsonData.getString("description"));
									map.put("logo", jsonData.getString("logo"));
									map.put("developer_name", jsonData.getString("developer_name"));
									map.put("size", jsonData.getString("size"));
									map.put("package", jsonData.getString("package"));
			
			 						rssItemList.add(map);
								}
								

							} catch (JSONException exception) {
								// A bad entry is logged and skipped, and the loop continues. If
								// that entry is i=0, some header fields may already have been set.
								exception.printStackTrace();
							}
							

						    // New adapters are built and attached on every loop pass, so after the
						    // last pass each grid holds its complete list.
						    CustomMoreAppsAdp featuredadapter = new CustomMoreAppsAdp(aq.getContext(), featuredItemList);
						    
						    CustomMoreAppsAdp adapter = new CustomMoreAppsAdp(aq.getContext(), rssItemList);
					        grid.setAdapter(featuredadapter);
					        allappsgrid.setAdapter(adapter);
						}
					
				} else {

					// Reached when the response or its "apps" array is absent. It falls back to a
					// store search, and the exception is ignored when no app handles market URIs.
					Uri uri = Uri.parse("market://search?q=sampledev       		");
					Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri); 
					try {
					    startActivity(myAppLinkToMarket);
					} catch (ActivityNotFoundException e) {
					    
					}
				}
			}
        });
        
        final ScrollView sv = (ScrollView)findViewById(R.id.horizontalScrollView1);

        ViewTreeObserver vto = sv.getViewTreeObserver(); 
        // Runs once after the first layout pass, scrolling the view to its own top offset. It then
        // removes itself so later layout passes do not reset the scroll position.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
            @Override 
            public void onGlobalLayout() { 
            	sv.scrollTo(0, sv.getTop());
            	sv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } 
        });
	}
	
	public boolean isTablet(Context context) {
	    // SCREENLAYOUT_SIZE_MASK isolates the size bits of screenLayout, so only the size class is
	    // compared and other layout flags are ignored.
	    boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	    boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
	    return (xlarge || large);
	}
	
	public void openStoreAction(View v) {
		//Open App Store
		Log.e(TAG,""+v.getContentDescription().toString());

		// Records the click with code "1" before leaving for the store.
		dbHelper.gotClick(""+v.getContentDescription().toString(), "1");
		
		Uri uri = Uri.parse("market://details?id=" + v.getContentDescription());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri); 
		try {
		    startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
		    
		}
		
	}
	
	public void shareAppAction(View v){
		
		//Share with Friends
		Log.e(TAG,""+v.getContentDescription().toString());

		// Records the share with code "5".
		dbHelper.gotClick(""+v.getContentDescription().toString(), "5");
		
		Intent sendIntent = new Intent();
	    sendIntent.setAction(Intent.ACTION_SEND);
	    // Builds the shared text from the app name and a Play Store web link to the stored
	    // package.
	    sendIntent.putExtra(Intent.EXTRA_TEXT, "Download my recommended app of " + getString(R.string.app_name) + " at http://play.google.com/store/apps/details?id="+v.getContentDescription().toString());
	    sendIntent.setType("text/plain");
	    startActivity(sendIntent);
		
	}
	
	public void promotionAction(View v) {
		
		// Records the promotion click with code "3". The content description here holds the
		// promotion's target_url, not a package name.
		this.dbHelper.gotClick(v.getContentDescription().toString(), "3");	

		Uri uri = Uri.parse(""+v.getContentDescription());
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri); 
		// Clearing the component and selector leaves only the action, data and browsable category
		// to choose the target activity.
		myAppLinkToMarket.addCategory(Intent.CATEGORY_BROWSABLE);
		myAppLinkToMarket.setComponent(null);
		myAppLinkToMarket.setSelector(null);
		try {
		    startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
		    
		}
		
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Home (the up arrow) acts as Back and consumes the event. Any other item is passed to the
		// superclass, whose result is returned.
		boolean result = true;

        switch (item.getItemId()) {
        case android.R.id.home:
	        onBackPressed();
	        break;
        default:
			result = super.onOptionsItemSelected(item);
			break;
        }
        
        return result;
    }
}
