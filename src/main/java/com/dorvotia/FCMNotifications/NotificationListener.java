/*
 * Shows a notification for each push message and records new registration tokens.
 * onMessageReceived parses the message text and nutrition_id from the data payload, keeps the id
 * in a field and calls sendNotification, which copies that field into the splash-screen intent, so
 * the parse has to come first. onNewToken saves the token to shared preferences before it
 * broadcasts, so any receiver of that broadcast can read the new value. Parse failures are logged
 * and produce no notification.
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
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dorvotia.Activities.ActivitySplashScreen;
import com.dorvotia.R;

import org.json.JSONObject;

public class NotificationListener extends FirebaseMessagingService {
    private static final String TAG = "MyAndroidFCMService";
    String notification_for = "";
    /**
     * Set in onMessageReceived immediately before sendNotification reads it; it keeps the previous
     * message's value until the next successful parse.
     */
    int nutrition_id = 0;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("From: ", "" + remoteMessage.getFrom());

        if (remoteMessage == null)
            return;
        try {
            // Every data value is a string. If the "message" or "nutrition_id" key is absent, or
            // nutrition_id is not numeric text, a JSONException is thrown and caught below, and no
            // notification appears.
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

    /**
     * Keeps the token where ActivityTeamListing reads it and tells it the registration is complete.
     */
    @Override
    public void onNewToken(String token) {
        // commit writes synchronously, so the token is stored before the broadcast on the next
        // line goes out.
        getSharedPreferences("ah_firebase", MODE_PRIVATE).edit().putString("regId", token).commit();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    private void sendNotification(String messageBody) {
        Log.e("message", "message");
        Intent intent = new Intent(this, ActivitySplashScreen.class);
        intent.putExtra("from", "notifications");
        // Passed as text: an id of 7 travels as the String extra "7".
        intent.putExtra("nutrition_id", "" + nutrition_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT with request code 0 lets the pending intent be used only once; all messages
        // share request code 0, so FLAG_UPDATE_CURRENT puts this message's extras on it.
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

        // Reusing ID 0 replaces any notification this code showed earlier, so only the latest
        // message stays visible.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder1.build());


    }

    private int getNotificationIcon() {
        // Devices on API 21 or newer get R.drawable.color; older ones get R.drawable.app_icon_rr.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.color : R.drawable.app_icon_rr;
    }
}
