/*
 * Robolectric tests of the team list screen, run against the in-memory stub backend and seed data.
 * Before each test, open() calls Host.begin, signs in user "1001", launches ActivityTeamListing
 * and waits until both teams are listed and the backend has recorded the push registration and
 * sign-in. Each test then clicks views or presses Back and checks the next started intent, the
 * latest dialog or toast, preferences, cookies and the backend's recorded requests. end() calls
 * Host.settle after each test.
 */
package com.dorvotia;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvotia.Activities.ActivityTeamListing;
import com.dorvotia.Activities.MainActivity;
import com.dorvotia.Activities.MenuListing;
import com.dorvotia.stubs.Seed;
import com.dorvotia.stubs.Stubs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The team list: teams, what it registers on open, the manage row, sign-out and Back. */
@RunWith(RobolectricTestRunner.class)
public class TeamListTest {

    /**
     * A new screen is launched for each test by open(), so no test sees another's clicks.
     */
    private ActivityTeamListing teams;

    @Before
    public void open() throws Exception {
        Host.begin();
        Host.signIn("1001");
        teams = Host.launch(ActivityTeamListing.class, new Intent());
        // The wait covers all four conditions so the assertions run only after the list has loaded
        // and the registration is stored.
        Host.waitFor(() -> Host.text(teams).contains("Riverside Hawks") && Host.text(teams).contains("Lakeview Owls")
                && Stubs.backend.pushRegistration("1001") != null && Stubs.backend.hasSignedIn("1001"));
    }

    @After
    public void end() {
        Host.settle();
    }

    @Test
    public void listsActiveTeamsByNameAndOpensTheMenu() throws Exception {
        // The coach's retired and archived-season teams stay out.
        assertEquals("Sign Out\nTeams\nLakeview Owls\nBasketball\nRiverside Hawks\nSoccer\nManage Your Teams\n",
                Host.text(teams));
        assertEquals("casey.coach@example.com", Stubs.backend.lastRequest("login_register_email").get("email"));
        Map<String, String> push = Stubs.backend.pushRegistration("1001");
        // The push registration must carry token type "a" and the signed-in coach's email.
        assertEquals("a", push.get("token_type"));
        assertEquals("casey.coach@example.com", push.get("email"));

        ListView list = (ListView) teams.findViewById(R.id.ll_team);
        // The list is sorted by name, so position 0 is Lakeview Owls and position 1 is Riverside
        // Hawks, which is team 2001.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent menu = Host.nextIntent();
        assertEquals(MenuListing.class.getName(), menu.getComponent().getClassName());
        assertEquals("2001", menu.getStringExtra("team_id"));
        assertEquals("Riverside Hawks", menu.getStringExtra("team_name"));
        assertEquals("Soccer", menu.getStringExtra("sport_name"));
        assertTrue(menu.getStringExtra("image_url").endsWith("/images/sports/soccer.png"));
    }

    @Test
    public void aRowReusedForATeamWhoseSportIsNamedNullShowsNoSport() {
        // The seed is changed before the second launch so that screen's fetch gives sport id 1 the
        // literal name "null". Lakeview Owls uses that sport, as the empty sport text below shows.
        Seed.find(Stubs.team.seed(), "sports", "id", "1").addProperty("name", "null");
        ActivityTeamListing again = Host.launch(ActivityTeamListing.class, new Intent());
        ListView list = (ListView) again.findViewById(R.id.ll_team);
        // Both rows must exist before the test can take Riverside Hawks' row as the view to reuse.
        Host.waitFor(() -> list.getChildCount() == 2);
        // The list hands Riverside Hawks' row back for Lakeview Owls, as it does on a data change.
        View row = list.getAdapter().getView(0, list.getChildAt(1), list);
        assertEquals("Lakeview Owls", ((TextView) row.findViewById(R.id.txt_teamname)).getText().toString());
        // The reused row showed "Soccer", so an empty text means the adapter cleared the old sport
        // instead of leaving it.
        assertEquals("", ((TextView) row.findViewById(R.id.txt_leageuame)).getText().toString());
    }

    @Test
    public void manageRowOpensTheStorePageOrTheInstalledApp() {
        // No app matches yet, so the click falls back to a store VIEW intent that names the
        // package in its "id" parameter.
        teams.findViewById(R.id.ll_manage_teamsnap).performClick();
        Intent store = Host.nextIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.teamsnap.teamsnap", store.getData().getQueryParameter("id"));

        ComponentName app = new ComponentName("com.teamsnap.teamsnap", "com.teamsnap.teamsnap.Launcher");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // An activity with a MAIN/LAUNCHER filter is registered in the shadow package manager, so
        // the second click finds the app and launches that component.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, launcher);
        teams.findViewById(R.id.ll_manage_teamsnap).performClick();
        assertEquals(app, Host.nextIntent().getComponent());
    }

    @Test
    public void signOutUnregistersClearsTheSessionAndOpensSignIn() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(teams);
        // A preference and a cookie are set first so the test can see sign-out clear both.
        prefs.edit().putString("TOKEN", "t").commit();
        CookieManager.getInstance().setCookie("http://127.0.0.1/", "session=1");
        // The device id is read now because sign-out removes the registration, which is then null.
        String device = Stubs.backend.pushRegistration("1001").get("device_id");

        // The txt_back view starts sign-out by opening a confirmation dialog.
        teams.findViewById(R.id.txt_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent signIn = Host.nextIntent();
        assertEquals(MainActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("LOGOUT", signIn.getStringExtra("Login"));
        assertTrue(prefs.getAll().isEmpty());
        assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1/"));
        assertEquals(device, Stubs.backend.lastRequest("unRegisterUser").get("device_id"));
        assertNull(Stubs.backend.pushRegistration("1001"));
    }

    @Test
    public void signOutStaysSignedInWhenCancelledOrRefused() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(teams);
        prefs.edit().putString("TOKEN", "t").commit();
        teams.findViewById(R.id.txt_back).performClick();
        // Cancelling sends no request, so the single unRegisterUser request checked below is the
        // refused one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

        Stubs.backend.reset(); // the backend no longer knows this device: it refuses to unregister it
        teams.findViewById(R.id.txt_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Host.waitFor(() -> "Something went wrong...Please try again later".equals(ShadowToast.getTextOfLatestToast()));
        // A refused unregister leaves the stored token in place.
        assertEquals("t", prefs.getString("TOKEN", ""));
        assertEquals(1, Stubs.backend.requests("unRegisterUser").size());
        // No activity was started, so the user stays on the team list.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        teams.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms goes past the two-second window, so the next press counts as a first
        // press again, and only the third press, inside the window, finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        teams.onBackPressed();
        assertFalse(teams.isFinishing());
        teams.onBackPressed();
        assertTrue(teams.isFinishing());
    }
}
