/*
 * Walks the app from the splash screen to the team list and checks the stored token, the signed-in
 * user id and the teams shown. It goes either through the sign-in page or with a token already in
 * preferences. fromSplash is the shared start: it launches the splash screen, idles one second of
 * main-looper time and returns the activity that was started next. Host.begin and Host.settle
 * bracket each test.
 */
package com.dorvotia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.dorvotia.Activities.ActivitySplashScreen;
import com.dorvotia.Activities.ActivityTeamListing;
import com.dorvotia.Activities.MainActivity;
import com.dorvotia.R;
import com.dorvotia.Utils.UserDetail;
import com.dorvotia.stubs.Stubs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the launcher to the team list: signing in on the team-management account's page, or with
 * the token kept from before.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        Host.begin();
    }

    @After
    public void end() {
        Host.settle();
    }

    private static Activity fromSplash() throws Exception {
        Host.launch(ActivitySplashScreen.class, new Intent());
        // The one second covers the splash screen's delay before it hands off to the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return Host.next();
    }

    private static String storedToken() {
        // Returns an empty string when no token is stored, so isEmpty means signed out.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("TOKEN", "");
    }

    @Test
    public void newUserSignsInAndSeesTheirTeams() throws Exception {
        Activity signIn = fromSplash();
        // With no stored token, the splash screen passes Login=no to the sign-in screen.
        assertEquals("no", signIn.getIntent().getStringExtra("Login"));
        Host.followSignIn(signIn);
        Activity teams = Host.next();
        assertTrue(teams instanceof ActivityTeamListing);
        assertFalse(storedToken().isEmpty());
        // Signing in through the page leaves user 1001 as the signed-in user.
        assertEquals("1001", UserDetail.user_id);
        Host.waitFor(() -> Host.text(teams).contains("Riverside Hawks") && Host.text(teams).contains("Lakeview Owls"));
        assertTrue(Host.text(teams).contains("Basketball"));
    }

    @Test
    public void storedTokenGoesStraightToTheTeams() throws Exception {
        String token = Stubs.team.tokenFor("1002");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("TOKEN", token).commit();
        Activity main = fromSplash();
        // With a stored token, Login is yes and the team list follows without the page. User 1002
        // sees only Riverside Hawks, not Lakeview Owls.
        assertEquals("yes", main.getIntent().getStringExtra("Login"));
        Activity teams = Host.next();
        assertTrue(teams instanceof ActivityTeamListing);
        assertEquals("1002", UserDetail.user_id);
        Host.waitFor(() -> Host.text(teams).contains("Riverside Hawks"));
        assertFalse(Host.text(teams).contains("Lakeview Owls"));
        // The token, sent with every request, is nowhere in the log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(token));
        }
    }

    @Test
    public void rejectedTokenGoesBackToSignIn() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("TOKEN", "expired").commit();
        Activity main = fromSplash();
        // A token the backend rejects is cleared from preferences, and the sign-in web view is
        // shown on the same screen.
        Host.waitFor(() -> storedToken().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.webview).getVisibility());
        Host.followSignIn(main);
        assertTrue(Host.next() instanceof ActivityTeamListing);
    }

    @Test
    public void networkLostAtTheRedirectKeepsTheSignInPage() throws Exception {
        Activity signIn = fromSplash();
        // The network goes off before the sign-in redirect, so that request fails. Idling the
        // looper lets the error dialog appear while the web view stays visible.
        Host.networkOff();
        Host.followSignIn(signIn);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("There seems to be some problem with your internet connection. Please check.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message_dialog)).getText().toString());
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.webview).getVisibility());
    }
}
