/*
 * Turns each incoming push message into a system notification that opens the splash screen.
 * onMessageReceived reads the message text and nutrition_id from the data payload, stores the id
 * in a field, then calls sendNotification, which reads that field back into the launch intent, so
 * parsing has to happen before the notification is built. When parsing fails the error is logged
 * and no notification is shown.
 */
package com.dorvotia.FCMNotifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dorvotia.Activities.ActivitySplashScreen;
import com.dorvotia.R;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    String notification_for = "";
    /**
     * Written by onMessageReceived just before sendNotification reads it, and kept at its last
     * parsed value between messages.
     */
    int nutrition_id = 0;



    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("From: ", "" + remoteMessage.getFrom());
        Log.e("data: ", "" + remoteMessage.getData());

        if (remoteMessage == null)
            return;
        try {
            // Data values arrive as strings. A missing "message" or "nutrition_id" key, or
            // nutrition_id text that cannot be read as an int, throws JSONException, so the catch
            // below runs and nothing is shown.
            JSONObject json = new JSONObject(remoteMessage.getData());
            String message = json.getString("message");
            nutrition_id = json.getInt("nutrition_id");
            Log.e("notification received", "yes");
            if (message != null)
                sendNotification(message);
        } catch (Exception e) {
            Log.e("Exception: ", "" + e.getMessage());
        }
    }


    private void sendNotification(String messageBody) {

        Log.e("message", "message");
        Intent intent = new Intent(this, ActivitySplashScreen.class);
        intent.putExtra("from", "notifications");
        // Sent as a String extra rather than an int: nutrition_id 42 becomes "42".
        intent.putExtra("nutrition_id", "" + nutrition_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT: the intent fires once and every notification shares
        // the same code, so FLAG_UPDATE_CURRENT puts this message's extras on it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);


        final Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        final NotificationCompat.Builder notificationBuilder1 = new NotificationCompat.Builder(this)
                .setSmallIcon(getNotificationIcon())
                .setContentTitle("R&R")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setColor(getResources().getColor(R.color.green))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))

                .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID 0 makes each new message replace the notification already on screen rather
        // than add another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder1.build());


    }

    private int getNotificationIcon() {
        // API 21 and above get R.drawable.color; older versions get R.drawable.app_icon_rr.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.color : R.drawable.app_icon_rr;
    }
}
