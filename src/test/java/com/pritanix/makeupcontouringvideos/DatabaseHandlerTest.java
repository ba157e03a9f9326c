/*
 * Exercises DatabaseHandler directly on the application context. It covers one row's insert,
 * update, read and delete, and a bulk update whose writes a fresh handler can see after close. It
 * also checks network availability as the connectivity service reports it.
 */
package com.pritanix.makeupcontouringvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static ContentValues record(String serverId, String title) {
        ContentValues values = new ContentValues();
        values.put("serverId", serverId);
        values.put("title", title);
        return values;
    }

    @Test
    public void rowsAreInsertedUpdatedReadAndDeleted() {
        DatabaseHandler db = new DatabaseHandler(app);
        // insert returns the new row's _id, which the later queries and deleteRow use.
        long id = db.insert("records", record("7", "Cut crease"));
        db.update("records", record("7", "Soft cut crease"), "serverId=7");
        assertEquals("Soft cut crease", db.queryValue("select title from records where _id=" + id));
        // The test expects favourite to read "0" for a row inserted without that column.
        assertEquals("0", db.queryValue("select favourite from records where _id=" + id));

        db.deleteRow("records", "_id", String.valueOf(id));
        assertEquals(0, db.query("select * from records").getCount());
    }

    @Test
    public void aBulkUpdateCommitsEveryWriteAndSurvivesANewHandler() {
        DatabaseHandler db = new DatabaseHandler(app);
        // Every write between startBulkUpdate and completeBulkUpdate must be kept. The count of 2
        // seen through a new handler after close shows that both writes reached the database.
        db.startBulkUpdate();
        db.insert("records", record("1", "One"));
        db.insert("records", record("2", "Two"));
        db.completeBulkUpdate();
        db.close();
        assertEquals(2, new DatabaseHandler(app).query("select * from records").getCount());
    }

    @Test
    public void theNetworkIsAvailableOnlyWhenAnActiveOneIsConnected() {
        DatabaseHandler db = new DatabaseHandler(app);
        assertTrue(db.isNetworkAvailable());
        // Clearing the active network info alone makes isNetworkAvailable return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(db.isNetworkAvailable());
    }
}
