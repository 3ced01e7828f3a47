/*
 * Drives the push listener service directly under Robolectric: each test feeds it a data map or a
 * new token, then checks what the notification manager holds or what later screens receive.
 * Host.begin runs in setUp before the service is created, and Host.settle runs after each test, so
 * the Host calls in between share one prepared environment. The tap test follows the
 * notification's saved intent through the splash screen into the nutrition screen. It then checks
 * the request that screen sends to the backend stub.
 */
package com.dorvotia;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dorvotia.Activities.ActivityNutrition;
import com.dorvotia.Activities.ActivitySplashScreen;
import com.dorvotia.Activities.ActivityTeamListing;
import com.dorvotia.FCMNotifications.NotificationListener;
import com.dorvotia.stubs.Stubs;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages: the token reaches the backend, a message shows a notification whose tap opens
 * the meal plan it names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Created fresh for every test by setupService, which runs the service's onCreate before any
     * message or token is delivered.
     */
    private NotificationListener service;

    @Before
    public void setUp() throws Exception {
        Host.begin();
        service = Robolectric.setupService(NotificationListener.class);
    }

    @After
    public void end() {
        Host.settle();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds the message data from alternating key and value arguments, so receive("a", "1", "b",
     * "2") maps a to 1 and b to 2; callers pass an even number of arguments.
     */
    private void receive(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        // Calls the listener directly, without the messaging library's delivery, so its result can
        // be checked on the next line.
        service.onMessageReceived(new RemoteMessage("sender", data));
    }

    @Test
    public void tappedMessageOpensTheMealPlan() throws Exception {
        // commit, not apply, writes the token synchronously, so it is stored before the message
        // arrives and before the splash screen reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("TOKEN", Stubs.team.tokenFor("1002")).commit();
        String nutritionId = Stubs.backend.recommendationsFor("1002", "6003");
        receive("message", "Time to refuel before your game", "nutrition_id", nutritionId);

        // The listener posts under id 0 with no tag; the second-message test relies on that same
        // id being reused.
        Notification shown = shadowOf(notifications()).getNotification(0);
        assertEquals("R&R", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Time to refuel before your game", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.green), shown.color);
        assertEquals(R.drawable.color, shown.getSmallIcon().getResId());

        // Replays a tap by launching the splash screen with the intent the notification carries;
        // idling one second of main-looper time lets the splash screen's delayed hand-off run.
        Host.launch(ActivitySplashScreen.class, shadowOf(shown.contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The next activity is told in its Login extra that this start came from a notification,
        // and the intent after that must be the nutrition screen carrying the message's id.
        assertEquals("notification", Host.next().getIntent().getStringExtra("Login"));
        Intent plan = Host.nextIntent();
        assertEquals(ActivityNutrition.class.getName(), plan.getComponent().getClassName());
        assertEquals("notifications", plan.getStringExtra("before_time"));
        assertEquals(nutritionId, plan.getStringExtra("nutrition_id"));

        Activity meals = Host.launch(ActivityNutrition.class, plan);
        Host.waitFor(() -> Host.text(meals).contains("Northside Falcons"));
        // The nutrition screen fetched the plan by the id from the tap, as the last
        // notification_recommendations request shows.
        assertEquals(nutritionId, Stubs.backend.lastRequest("notification_recommendations").get("nutrition_id"));
    }

    @Test
    public void secondMessageBeforeATapOpensItsOwnPlan() {
        receive("message", "Refuel for game one", "nutrition_id", "501");
        // Two messages before any tap: the second replaces the first under the same id, and its
        // pending intent carries 502, not 501.
        receive("message", "Refuel for game two", "nutrition_id", "502");
        Notification shown = shadowOf(notifications()).getNotification(0);
        assertEquals("Refuel for game two", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("502", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("nutrition_id"));
    }

    @Test
    public void messageWithoutItsDataShowsNothing() {
        // Neither an empty map nor a message lacking nutrition_id posts anything.
        receive();
        receive("message", "Time to refuel");
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void tokenReachesTheBackend() {
        // The first token reaches the backend only once the team list screen runs, registered
        // under signed-in user 1002. A later token, once the main looper idles, shows up in
        // ActivityTeamListing's static firebase_id.
        Host.signIn("1002");
        service.onNewToken("push-token-1");
        Host.launch(ActivityTeamListing.class, new Intent());
        Host.waitFor(() -> Stubs.backend.pushRegistration("1002") != null);
        assertEquals("push-token-1", Stubs.backend.pushRegistration("1002").get("token"));

        service.onNewToken("push-token-2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("push-token-2", ActivityTeamListing.firebase_id);
    }
}
