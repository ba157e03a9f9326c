/*
 * Turns incoming FCM data messages into a status-bar notification, storing some payloads in the
 * local database along the way. onMessageReceived builds a Config and DatabaseHandler, then hands
 * any non-empty data map to downloadImage, which either posts at once or first loads a large icon
 * through the shared ImageLoader and posts from its callbacks. sendNotification picks the style,
 * tap target and buttons from the "type" value: 1 and unknown types show long text opening the
 * splash screen, 2 records an app promotion and links to its store page, 3 adds a rating button
 * for this app, and 4 upserts a video record from JSON and opens it. Payloads carrying only a
 * notification part are just logged.
 */
package com.pritanix.makeupcontouringvideos;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    private NotificationManager mNotificationManager;
    /**
     * Every notification this service posts uses this id, so a new message replaces one still
     * showing.
     */
    public static final int NOTIFICATION_ID = 1;
    Config config;
    DatabaseHandler dbHelper;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Must be set before downloadImage, because largeIconUrl reads config on the image path.
        config = new Config(getApplicationContext());
        dbHelper = new DatabaseHandler(getApplicationContext());

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            try {
                Log.e(TAG, "Message data payload: " + remoteMessage.getData());
                downloadImage(remoteMessage.getData());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Types 1 and 3 skip the image download and notify at once with a null bitmap. Other types
     * load large_icon, a file name under the image server, and notify once it loads, or with a
     * null bitmap if it fails. The "type" key must be present, or the matches call throws before
     * anything is posted.
     */
    private void downloadImage(final Map<String, String> extras) throws JSONException {

        // Types 1 and 3 are text-only and need no image
        if (extras.get("type").matches("3") || extras.get("type").matches("1")) {
            // matches requires the whole value to equal the pattern, so a type of "13" or " 3"
            // falls through to the image path.
            sendNotification(extras, null);
            return;
        }

        String LargeIcon = largeIconUrl(extras);

        // Builds a default configuration from the application context and initialises the
        // process-wide loader before every image load.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
        final ImageLoader imageloader = ImageLoader.getInstance();
        imageloader.init(config);
        // loadImage is asynchronous: downloadImage returns before anything is posted, and one of
        // the two callbacks later calls sendNotification with the captured extras.
        imageloader.loadImage(LargeIcon, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                try {
                    sendNotification(extras, loadedImage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "Notification Downloaded.");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                try {
                    // A failed load still posts the notification, with a null picture in the
                    // big-picture style.
                    sendNotification(extras, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The large_icon file's address under the image server that registration stored, or under the
     * default one.
     */
    private String largeIconUrl(Map<String, String> extras) {
        // No separator is added, so a stored base of "base/" with large_icon "a.png" gives
        // "base/img/a.png".
        String url;
        if (config.getLocal("imageurl") != null)
            url = config.getLocal("imageurl") + "img/" + extras.get("large_icon");
        else
            url = "http://img.appsternetwork.com/img/" + extras.get("large_icon");
        return url;
    }

    /**
     * Create and show a notification for the received FCM data payload.
     *
     * @param extras the message data
     * @param bmp    the downloaded large image, or null
     */
    private void sendNotification(Map<String, String> extras, Bitmap bmp) throws JSONException {

        Log.e(TAG, "Xtrs:" + extras);

        config = new Config(getApplicationContext());

        // The address is only logged here; the picture itself arrives as bmp.
        String url = largeIconUrl(extras);

        Log.e(TAG, "ABC:" + url);


        String appurl = extras.get("app_url");
        // Parsed again for the switch; a non-numeric value throws NumberFormatException, which the
        // JSONException clause does not catch.
        Integer type = Integer.valueOf(extras.get("type"));


        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Default tap target for types 1, 3 and unknown ones: the splash screen with update set to
        // "true".
        Intent intent = new Intent(this, SplashActivity.class).putExtra("update", "true");
        String category = "";
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String itemID = null;
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(extras.get("title"))
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentText(extras.get("text"));


        NotificationCompat.BigTextStyle bigtext;

        NotificationCompat.BigPictureStyle bigpicture;
        // Falls back from the notification sound to the ringtone, then to the alarm sound; the
        // result can still be null.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (alarmSound == null) {
            alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            if (alarmSound == null) {
                alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

            }
        }
        switch (type) {
            case 1: {

                bigtext = new NotificationCompat.BigTextStyle();
                bigtext.bigText(extras.get("text"));

                mBuilder.setStyle(bigtext);
                mBuilder.setContentIntent(contentIntent);

            }
            break;
            case 2: {

                // Type 2 stores the promotion in the notifications table with showed set to 0; an
                // insert failure is only logged and the notification is still posted.
                ContentValues insertmap = new ContentValues();
                insertmap.put("title", extras.get("title"));
                insertmap.put("type", Integer.valueOf(extras.get("type")));
                insertmap.put("text", extras.get("text"));
                insertmap.put("app_url", extras.get("app_url"));
                insertmap.put("large_icon", extras.get("large_icon"));
                insertmap.put("showed", 0);
                try {
                    Log.e(TAG, "Log new app record");
                    dbHelper = new DatabaseHandler(this);
                    dbHelper.insert("notifications", insertmap);

                } catch (Exception e) {
                    Log.e(TAG, "Exception:" + e);
                }

                bigpicture = new NotificationCompat.BigPictureStyle()
                        .bigPicture(bmp)
                        .setBigContentTitle(extras.get("title"))
                        .setSummaryText(extras.get("text"));

                mBuilder.setStyle(bigpicture);
                // app_url is used here as the package id on the store details page.
                Uri newAppuri = Uri.parse("market://details?id=" + appurl);
                Intent AppLinkToMarket = new Intent(Intent.ACTION_VIEW, newAppuri);

                // The same PendingIntent serves both the Install button and a tap on the
                // notification body.
                PendingIntent newAppIntent = PendingIntent.getActivity(this, 0, AppLinkToMarket, PendingIntent.FLAG_UPDATE_CURRENT);

                mBuilder.addAction(android.R.drawable.stat_sys_download,
                        "Install", newAppIntent);
                mBuilder.setContentIntent(newAppIntent);

            }
            break;
            case 3: {

                // Points at this app's own store page, unlike type 2, which uses app_url.
                Uri uri = Uri.parse("market://details?id=" + getApplication().getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                PendingIntent ratingIntent = PendingIntent.getActivity(this, 0, myAppLinkToMarket, PendingIntent.FLAG_UPDATE_CURRENT);

                // definition of action

                mBuilder.addAction(android.R.drawable.btn_star_big_on,
                        "Rate Us", ratingIntent);

                mBuilder.setContentIntent(contentIntent);
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.bigText(extras.get("text"));
                mBuilder.setStyle(bigTextStyle);

            }
            break;
            case 4: {
                Log.e(TAG, "Record : " + appurl);

                try {
                    // For type 4, app_url holds a JSON object; any missing key makes getString
                    // throw, which is caught below, leaving itemID null and category empty while
                    // the notification is still posted.
                    JSONObject jsonObj = new JSONObject(appurl);
                    ContentValues map = new ContentValues();
                    map.put("serverId", jsonObj.getString("id"));
                    map.put("title", jsonObj.getString("title"));
                    map.put("image", jsonObj.getString("image"));
                    map.put("textlong", jsonObj.getString("content"));
                    map.put("category", jsonObj.getString("category"));
                    map.put("embed", jsonObj.getString("embed"));
                    map.put("videoId", jsonObj.getString("url"));
                    map.put("pub_date", jsonObj.getString("published_at"));

                    category = jsonObj.getString("category");
                    Log.e(TAG, "Noti Data:" + map.toString());

                    try {
                        DatabaseHandler dbHelper = new DatabaseHandler(this);
                        // Upserts by serverId, escaped with sqlEscapeString: a new row is inserted
                        // and its id used, while an existing row is updated in place and keeps its
                        // local _id.
                        Cursor cursor = dbHelper.query("select _id from records where serverId=" + DatabaseUtils.sqlEscapeString(jsonObj.getString("id")));
                        if (cursor.getCount() == 0) {
                            long id = dbHelper.insert("records", map);
                            itemID = String.valueOf(id);
                            Log.e(TAG, "Insert of " + itemID + " & Cat : " + category);
                        } else {
                            cursor.moveToFirst();
                            int id = cursor.getInt(0);
                            itemID = String.valueOf(id);
                            dbHelper.update("records", map, "serverId=" + DatabaseUtils.sqlEscapeString(map.getAsString("serverId")));
                            Log.e(TAG, "Update of " + itemID + " & Cat : " + category);

                        }
                        cursor.close();
                    } catch (Exception e) {
                        Log.e(TAG, "Exception:" + e);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // With FLAG_CANCEL_CURRENT, an earlier matching PendingIntent is cancelled and
                // replaced, so the extras of a previous video message are not reused.
                Intent vidIntent;
                // In the foreground the player opens directly on the stored row; otherwise the
                // splash screen gets only the category.
                if (isAppInForeground(this)) {
                    vidIntent = new Intent(this, VideoPager.class);
                    vidIntent.putExtra("itemID", itemID);
                    vidIntent.putExtra("category", category);
                } else {
                    vidIntent = new Intent(this, SplashActivity.class);
                    vidIntent.putExtra("category", category);
                }
                // definition of action
                PendingIntent videoIntent = PendingIntent.getActivity(this, 0, vidIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                bigpicture = new NotificationCompat.BigPictureStyle()
                        .bigPicture(bmp)
                        .setBigContentTitle(extras.get("title"))
                        .setSummaryText(extras.get("text"));

                mBuilder.setStyle(bigpicture);
                mBuilder.addAction(android.R.drawable.ic_media_play,
                        "Play", videoIntent);

                mBuilder.setContentIntent(videoIntent);
            }
            break;

            default:

                // Any type other than 1 to 4 gets the same long-text layout and splash tap target
                // as type 1.
                mBuilder.setContentIntent(contentIntent);
                bigtext = new NotificationCompat.BigTextStyle();
                bigtext.bigText(extras.get("text"));
                mBuilder.setStyle(bigtext);


        }

        mBuilder.setSound(alarmSound);
        // Auto-cancel removes the notification once it is tapped.
        mBuilder.setAutoCancel(true);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

    }

    /**
     * Asks for the single top running task and compares its top activity's package with this
     * app's, ignoring case; an empty list counts as not in the foreground.
     */
    public static boolean isAppInForeground(Context context) {
        List<ActivityManager.RunningTaskInfo> task = ((ActivityManager) context.
                getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1);
        if (task.isEmpty()) {
            return false;
        }
        return task.get(0).topActivity.getPackageName().equalsIgnoreCase(
                context.getPackageName());
    }

}
