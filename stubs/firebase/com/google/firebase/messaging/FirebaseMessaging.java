// Stand-in for the Firebase push service (Firebase Cloud Messaging), written for this project;
// the real library is not available here. Topic subscriptions are kept in memory only.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Topic subscriptions of this app instance.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Only records it; Firebase subscribes over the network.
     */
    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
