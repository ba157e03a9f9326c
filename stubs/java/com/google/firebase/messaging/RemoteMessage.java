/*
 * Stand-in for Firebase Cloud Messaging's message, which is not served by Maven Central.
 * Built from a delivered Intent's extras: "from" is the sender, "notification_body" (when given)
 * the notification's body, and every other string extra is the data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data = new HashMap<String, String>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        Bundle bundle = extras == null ? new Bundle() : extras;
        from = bundle.getString("from");
        String body = bundle.getString("notification_body");
        notification = body == null ? null : new Notification(body);
        for (String key : bundle.keySet())
            if (!key.equals("from") && !key.equals("notification_body") && bundle.get(key) instanceof String)
                data.put(key, bundle.getString(key));
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
