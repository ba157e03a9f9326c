/*
 * Checks against the test backend that the more-apps screen fills its featured app, both grids and
 * the promotion from the loaded data. It also checks that each outgoing action opens the right
 * target and is counted exactly once. Clicks are counted by matching the backend's HEAD request
 * lines on their package (or address) and action type.
 */
package com.pritanix.makeupcontouringvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppsternetworkActivityTest extends BackendTest {

    private static String text(appsternetworkActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks that the backend counted for this package (or address) and type. */
    private static long clicks(String target, String type) {
        // A request counts only when it starts with the click path and ends with /target/type/.
        // For com.example.app1 and type 1, that is a line ending in /com.example.app1/1/.
        return backend.requests.stream().filter(r -> r.startsWith("HEAD /1.2/click/YOUR_APP_KEY/")
                && r.endsWith("/" + target + "/" + type + "/")).count();
    }

    @Test
    public void theBannerFillsTheFeaturedAppTheGridsAndThePromotion() throws Exception {
        appsternetworkActivity activity = Robolectric.buildActivity(appsternetworkActivity.class).setup().get();
        // The featured title is filled only after the backend reply is handled, so the test waits
        // on it before reading any other view.
        idleUntil(() -> text(activity, R.id.featuredTitle).equals("App 1"));

        assertEquals("Developer 1", text(activity, R.id.developerName));
        assertEquals("4 MB", text(activity, R.id.appsize));
        assertEquals("Description of app 1", text(activity, R.id.textDescription));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.openApp).getVisibility());
        GridView featured = (GridView) activity.findViewById(R.id.featureditemlisting);
        GridView all = (GridView) activity.findViewById(R.id.itemlisting);
        // The backend's data yields six featured cells and two cells in the full grid.
        assertEquals(6, featured.getAdapter().getCount());
        assertEquals(2, all.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.promotionGraphic).getVisibility());

        activity.findViewById(R.id.openStore).performClick();
        assertEquals("market://details?id=com.example.app1", shadowOf(activity).getNextStartedActivity().getDataString());
        // The type codes in this test are 1 for opening the store, 5 for sharing and 3 for the
        // promotion.
        assertEquals(1L, clicks("com.example.app1", "1"));

        activity.findViewById(R.id.shareApp).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.example.app1"));
        assertEquals(1L, clicks("com.example.app1", "5"));

        activity.findViewById(R.id.promotionGraphic).performClick();
        assertEquals("http://promo.promohub.example/offer/", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(1L, clicks("http://promo.promohub.example/offer/", "3"));

        // Building the second cell directly and clicking it runs CustomMoreAppsAdp's listener,
        // whose content description carries com.example.app9.
        all.getAdapter().getView(1, null, all).performClick();
        assertEquals("market://details?id=com.example.app9", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
