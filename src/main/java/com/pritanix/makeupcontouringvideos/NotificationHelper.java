/*
 * Shows, updates and removes one ongoing download-progress notification under the fixed id 310.
 * createNotification must run first: it fetches the NotificationManager and stores the
 * notification, title and content intent that progressUpdate reuses, and the manager that
 * completed uses. Each update rebuilds the notification and posts it under the same id.
 */
package com.pritanix.makeupcontouringvideos;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationHelper {

    private Context mContext;
    private NotificationManager mNotificationManager;

    private int NOTIFICATION_ID = 310;
    private Notification mNotification;
    private PendingIntent mContentIntent;
    private CharSequence mContentTitle;

    public NotificationHelper(Context context) {
        mContext = context;
    }

    public void createNotification() {

        String ns = Context.NOTIFICATION_SERVICE;
        mNotificationManager = (NotificationManager) mContext.getSystemService(ns);

        int icon = android.R.drawable.stat_sys_download; // our notification icon

        CharSequence tickerText = "Downloading video for share and offline use..";
        long when = System.currentTimeMillis(); // notification time

        // The title is the app name followed by " Downloading..", and every progress update reuses
        // it.
        mContentTitle = mContext.getString(R.string.app_name) + " " + "Downloading..";
        CharSequence contentText = "0% complete"; // message for notification

        Intent notificationIntent = new Intent(); // empty intent
        mContentIntent = PendingIntent.getActivity(mContext, 0,
                notificationIntent, 0);

        Notification.Builder builder = new Notification.Builder(mContext);
        builder.setSmallIcon(icon);
        builder.setTicker(tickerText);
        builder.setWhen(when);
        builder.setAutoCancel(false);
        builder.setContentTitle(mContentTitle);
        builder.setContentText(contentText);
        builder.setContentIntent(mContentIntent);
        builder.setOngoing(true);
        builder.setNumber(100);
        mNotification = builder.build();

        // Assigning flags replaces everything the builder set with just the ongoing-event flag.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT; // Make this notification appear in the 'Ongoing events' section.
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    public void progressUpdate(int percentageComplete) {

        // The value is not clamped, so 42 shows "42% complete" and 150 shows "150% complete".
        CharSequence contentText = percentageComplete + "% complete";

        Notification.Builder builder = new Notification.Builder(mContext);
        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        // Keeps the first notification's ticker and timestamp, so the shown time does not move
        // between updates.
        builder.setTicker(mNotification.tickerText);
        builder.setWhen(mNotification.when);
        builder.setAutoCancel(false);
        builder.setContentTitle(mContentTitle);
        builder.setContentText(contentText);
        builder.setContentIntent(mContentIntent);
        builder.setOngoing(true);
        builder.setNumber(100);
        mNotification = builder.build();


        // Posting under the same id replaces the shown notification rather than duplicating it.
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    public void completed() {
        // Remove the notification from the
        // status bar
        mNotificationManager.cancel(NOTIFICATION_ID);
    }
}
