// Stand-in for the Firebase push service (Firebase Cloud Messaging), written for this project;
// the real library is not available here. It pushes nothing by itself: a run or test hands the
// service its token through onNewToken and a RemoteMessage through onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's messaging services.
 */
public class FirebaseMessagingService extends Service {

    /**
     * Called with each received message; the app overrides it.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Called with the push token Firebase hands this app instance; the app overrides it.
     */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null here; Firebase's service returns its own binder.
        return null;
    }
}
