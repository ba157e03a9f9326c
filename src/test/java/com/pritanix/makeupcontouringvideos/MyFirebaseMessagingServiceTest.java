/*
 * Feeds data messages to MyFirebaseMessagingService as intents and checks the notification it
 * posts under NOTIFICATION_ID for each message type. Type 1 and unknown types show their text, and
 * type 3 adds a rate action. Type 2 opens the store and logs a notifications row. Type 4 stores a
 * video record and offers Play. Image requests reach the backend, so the tests can see them;
 * database rows are checked through count.
 */
package com.pritanix.makeupcontouringvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import backend.BackendServer;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest extends BackendTest {
    private static final String IMAGE = BackendServer.HOSTING + "img/push.png";
    /**
     * A video record as a JSON string, sent in the app_url field of type 4 messages. Its id 501
     * becomes the records row's serverId, and its category 2 is passed on to the screen that
     * opens.
     */
    private static final String RECORD = "{\"id\":\"501\",\"title\":\"Glow in five minutes\",\"image\":\"" + IMAGE
            + "\",\"content\":\"Quick glow.\",\"category\":\"2\",\"embed\":\"" + BackendServer.HOSTING
            + "embed/105/\",\"url\":\"" + BackendServer.HOSTING + "embed/105/\",\"published_at\":\"2026-12-01 10:00:00\"}";

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers a data message as the messaging service does, and waits for its notification. */
    private Notification deliver(String... data) throws Exception {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "123456789");
        // The arguments are key and value pairs, so their count must be even.
        for (int i = 0; i < data.length; i += 2)
            message.putExtra(data[i], data[i + 1]);
        // Cancelling first matters because idleUntil waits for a notification with this id, and
        // one left from an earlier delivery would end the wait at once.
        manager.cancelAll();
        // startCommand hands the message intent to the service the way a delivered messaging event
        // would, with start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        idleUntil(() -> shadowOf(manager).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID) != null);
        return shadowOf(manager).getNotification(MyFirebaseMessagingService.NOTIFICATION_ID);
    }

    private static Intent opens(PendingIntent intent) {
        return shadowOf(intent).getSavedIntent();
    }

    @Test
    public void textMessagesShowTheirTextAndOpenTheAppForAnUpdate() throws Exception {
        // Type 1 puts its text in big-text style and opens SplashActivity with update="true", the
        // extra that makes a start fetch the feed again.
        Notification plain = deliver("type", "1", "title", "New videos", "text", "Ten new tutorials are up.");
        assertEquals("Ten new tutorials are up.", plain.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(SplashActivity.class.getName(), opens(plain.contentIntent).getComponent().getClassName());
        assertEquals("true", opens(plain.contentIntent).getStringExtra("update"));

        Notification rate = deliver("type", "3", "title", "Enjoying it?", "text", "Rate us.");
        assertEquals("Rate Us", rate.actions[0].title);
        // Type 3 rates this app itself, so the store link carries the app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), opens(rate.actions[0].actionIntent).getDataString());

        // Type 7 has no case of its own, yet it still shows its text as type 1 does.
        Notification other = deliver("type", "7", "title", "Hello", "text", "Any other type.");
        assertEquals("Any other type.", other.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void anAppMessageIsLoggedAndOpensTheStore() throws Exception {
        // Both the Install action and a tap on the notification open the store page of the package
        // in app_url, and the large icon becomes the big picture.
        Notification app2 = deliver("type", "2", "title", "Try this", "text", "A new app.", "app_url", "com.example.app2",
                "large_icon", "push.png");
        assertNotNull(app2.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("Install", app2.actions[0].title);
        assertEquals("market://details?id=com.example.app2", opens(app2.actions[0].actionIntent).getDataString());
        assertEquals("market://details?id=com.example.app2", opens(app2.contentIntent).getDataString());
        // The message is logged as exactly one row for this package and type, with showed=0.
        assertEquals(1, count("select * from notifications where app_url='com.example.app2' and type=2 and showed=0"));
    }

    @Test
    public void aVideoMessageWithNoImageStillStoresItsRecordAndShows() throws Exception {
        // An empty large_icon still leads to a request for the bare image folder, and the record
        // is stored regardless.
        Notification video = deliver("type", "4", "title", "New video", "text", "Glow in five minutes", "app_url", RECORD,
                "large_icon", "");
        assertTrue(backend.requests.contains("GET /img/"));
        assertEquals("Play", video.actions[0].title);
        assertEquals(1, count("select * from records where serverId=501"));
    }

    @Test
    public void aVideoMessageUpsertsItsRecordAndPlaysIt() throws Exception {
        Notification video = deliver("type", "4", "title", "New video", "text", "Glow in five minutes", "app_url", RECORD,
                "large_icon", "push.png");
        // The _id read here is compared later with the one the Play action carries.
        String id = new DatabaseHandler(app).queryValue("select _id from records where serverId=501");
        assertEquals("Play", video.actions[0].title);
        assertEquals(SplashActivity.class.getName(), opens(video.contentIntent).getComponent().getClassName());
        // When the main screen is not reported on top, a tap opens SplashActivity with the
        // record's category, 2.
        assertEquals("2", opens(video.contentIntent).getStringExtra("category"));

        // With VideoMainActivity reported as the top activity, the second delivery's Play action
        // opens VideoPager directly.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, VideoMainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        video = deliver("type", "4", "title", "New video", "text", "Glow in five minutes", "app_url", RECORD,
                "large_icon", "push.png");
        // Delivering the same serverId twice still leaves one row, so the record is updated rather
        // than inserted again.
        assertEquals(1, count("select * from records where serverId=501"));
        Intent play = opens(video.actions[0].actionIntent);
        assertEquals(VideoPager.class.getName(), play.getComponent().getClassName());
        assertEquals(id, play.getStringExtra("itemID"));
    }
}
