// Stand-in for the Firebase push service (Firebase Cloud Messaging), written for this project;
// the real library is not available here.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * A received push message: its sender and its data map.
 */
public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = new HashMap<>(data);
    }

    public String getFrom() {
        return from;
    }

    /**
     * The data payload; its toString() reads as {key=value, ...}.
     */
    public Map<String, String> getData() {
        return data;
    }
}
