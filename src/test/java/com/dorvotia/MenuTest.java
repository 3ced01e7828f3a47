/*
 * Robolectric tests of MenuListing, the team menu, each following one path: sign a user in through
 * Host, set the coach's subscription state in Stubs.backend (paid, cancelled, or left unpaid),
 * open the menu with the team extras, then tap rows. Each tap is checked either by the intent Host
 * reports next or by the messages of the dialogs shown. open() holds the test until the menu's
 * subscription requests have all been logged and the main looper has drained, so the taps see the
 * settled gating state. The dialog list and the started-activity queue that the tests read are
 * kept by Robolectric for the current test.
 */
package com.dorvotia;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvotia.Activities.ActivityAlerts;
import com.dorvotia.Activities.ActivityCheckSubscription;
import com.dorvotia.Activities.ActivityCoachFoodPreferences;
import com.dorvotia.Activities.ActivityInvitePlayer;
import com.dorvotia.Activities.ActivityMyGames;
import com.dorvotia.Activities.ActivityPlayerReadiness;
import com.dorvotia.Activities.MenuListing;
import com.dorvotia.stubs.Stubs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The team menu: who sees which rows, and the subscription gate in front of every row. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void begin() throws Exception {
        Host.begin();
    }

    @After
    public void end() {
        // JUnit runs @After methods whether the test passed or failed, so Host.settle is reached
        // even when an assertion throws.
        Host.settle();
    }

    /**
     * The menu as the team list opens it for Riverside Hawks, once its fifteen role and
     * subscription rounds are over (so none of them reaches a later test).
     */
    static ActivityController<MenuListing> open(String userId) throws InterruptedException {
        Host.signIn(userId);
        // Taking the count before the screen is built makes the wait relative to it. A test that
        // opens the menu twice, as the unpaid test does, waits for fifteen requests beyond those
        // the first opening logged; with 15 already logged, it waits for 30.
        int before = Stubs.backend.requests("getSubscriptionInfo").size();
        // setup() drives the activity through create, start and resume, so its network calls begin
        // here.
        ActivityController<MenuListing> menu = Robolectric.buildActivity(MenuListing.class, teamIntent()).setup();
        // Host.waitFor blocks until the condition holds; it counts the requests sent, not their
        // replies.
        Host.waitFor(() -> Stubs.backend.requests("getSubscriptionInfo").size() >= before + 15);
        // A logged request does not mean its result has reached the screen, so a short real pause
        // comes before the looper is drained.
        Thread.sleep(300);
        // idle() runs every task already queued on the paused main looper, so results posted after
        // the last request are applied before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /** What the team list hands the menu for Riverside Hawks. */
    private static Intent teamIntent() {
        // These are the extras MenuListing reads for its header and passes on through its rows;
        // team_id 2001 comes back in the asserted extras of the intents the rows start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuListing.class);
        intent.putExtra("team_id", "2001");
        intent.putExtra("team_name", "Riverside Hawks");
        intent.putExtra("sport_name", "Soccer");
        intent.putExtra("image_url", "");
        return intent;
    }

    /** The messages of the app's simple dialogs shown so far ("contact your coach", connection). */
    static List<String> coachDialogs() {
        List<String> shown = new ArrayList<>();
        // getShownDialogs lists every dialog shown during the current test, in order, including
        // ones already dismissed, so the count grows across several openings within one test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = (TextView) dialog.findViewById(R.id.txt_message_dialog);
            // Dialogs without the message view, such as a loading dialog, give null and are left
            // out, so only the simple message dialogs are counted.
            if (message != null) {
                shown.add(message.getText().toString());
            }
        }
        return shown;
    }

    /**
     * Clicks the row with that view id and returns the intent Host reports next, which the tests
     * take as the one the row started.
     */
    private static Intent tap(MenuListing menu, int row) {
        menu.findViewById(row).performClick();
        return Host.nextIntent();
    }

    @Test
    public void coachOfAPaidTeamSeesCoachRowsThatOpenTheirScreens() throws Exception {
        // Marking coach 1001 paid is what opens every row for the coach, who is also the signed-in
        // user here.
        Stubs.backend.markPaid("1001");
        MenuListing menu = open("1001").get();
        // Host.text is compared in full, so both the order and the presence of every label count;
        // Invite Your Players and Subscription appear in the coach's list but not in the member's.
        assertEquals("Teams\nMenu\nRiverside Hawks\nSoccer\nCoach/Manager\nSchedule & Nutrition\nPlayer Readiness\n"
                + "Coach/Manager\nAlerts\nInvite Your Players\nSubscription\nManage Your Team\n", Host.text(menu));
        // The subscription lookup is sent with the team's coach id.
        assertEquals("1001", Stubs.backend.lastRequest("getSubscriptionInfo").get("coach_id"));

        Intent games = tap(menu, R.id.ll_schedule);
        assertEquals(ActivityMyGames.class.getName(), games.getComponent().getClassName());
        assertEquals("2001", games.getStringExtra("team_id"));
        // The schedule screen gets the coach flag "yes" and the coach id as list_coach.
        assertEquals("yes", games.getStringExtra("coach"));
        assertEquals("1001", games.getStringExtra("list_coach"));
        Intent readiness = tap(menu, R.id.ll_readiness);
        assertEquals(ActivityPlayerReadiness.class.getName(), readiness.getComponent().getClassName());
        assertEquals("yes", readiness.getStringExtra("coach"));
        Intent foods = tap(menu, R.id.ll_coach_ormanger);
        assertEquals(ActivityCoachFoodPreferences.class.getName(), foods.getComponent().getClassName());
        // Coaches and members reach the same food preferences screen; the from extra is "coach"
        // here and "member" in the member test.
        assertEquals("coach", foods.getStringExtra("from"));
        assertEquals("2001", tap(menu, R.id.ll_alerts).getStringExtra("team_id"));
        Intent invite = tap(menu, R.id.ll_invite);
        assertEquals(ActivityInvitePlayer.class.getName(), invite.getComponent().getClassName());
        assertEquals("Riverside Hawks", invite.getStringExtra("team_name"));
        assertEquals("Soccer", invite.getStringExtra("sport_name"));
        Intent plan = tap(menu, R.id.ll_checksubscription);
        assertEquals(ActivityCheckSubscription.class.getName(), plan.getComponent().getClassName());
        // iscancel is "no" because the plan was marked paid; the cancelled test expects "yes" on
        // the same extra.
        assertEquals("no", plan.getStringExtra("iscancel"));
        // The auth code is the one Stubs.backend returns in coach 1001's subscription info.
        assertEquals("AUTH-1001", plan.getStringExtra("auth_code"));
    }

    @Test
    public void memberOfAPaidTeamOpensFoodPreferencesAndAlertsWithoutTheDialog() throws Exception {
        // The member's rows open because coach 1001 is marked paid; member 1002 is never marked.
        Stubs.backend.markPaid("1001");
        MenuListing menu = open("1002").get();
        // A member sees Member and Food Preferences where a coach sees the coach rows, and has no
        // Invite Your Players or Subscription row.
        assertEquals("Teams\nMenu\nRiverside Hawks\nSoccer\nMember\nSchedule & Nutrition\nPlayer Readiness\n"
                + "Food Preferences\nAlerts\nManage Your Team\n", Host.text(menu));
        Intent foods = tap(menu, R.id.ll_prefernces);
        assertEquals(ActivityCoachFoodPreferences.class.getName(), foods.getComponent().getClassName());
        assertEquals("member", foods.getStringExtra("from"));
        assertEquals("1001", foods.getStringExtra("list_coach"));
        assertEquals(ActivityAlerts.class.getName(), tap(menu, R.id.ll_alerts).getComponent().getClassName());
        // An empty list shows that the gate let both taps through without its contact-your-coach
        // dialog.
        assertTrue(coachDialogs().isEmpty());
    }

    @Test
    public void unpaidTeamKeepsEveryRowClosed() throws Exception {
        // Nothing is marked, so the subscription is unpaid, and each tap shows a dialog instead of
        // starting a screen.
        MenuListing member = open("1002").get();
        member.findViewById(R.id.ll_schedule).performClick();
        member.findViewById(R.id.ll_alerts).performClick();
        // Each of the two taps shows one dialog, and the first holds the not-subscribed message.
        assertEquals(2, coachDialogs().size());
        assertTrue(coachDialogs().get(0).startsWith("Your coach has not subscribed"));
        // null means that neither tap started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The member's dialogs stay in the shown list, so a count still at two means the coach's
        // Subscription tap added no message dialog; it started no screen either.
        MenuListing coach = open("1001").get();
        coach.findViewById(R.id.ll_checksubscription).performClick();
        assertEquals(2, coachDialogs().size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cancelledPlanSendsRowsToCheckSubscription() throws Exception {
        // A cancelled plan sends taps to the plan screen instead of showing the coach dialog.
        Stubs.backend.markCancelled("1001");
        MenuListing menu = open("1002").get();
        Intent plan = tap(menu, R.id.ll_schedule);
        assertEquals(ActivityCheckSubscription.class.getName(), plan.getComponent().getClassName());
        // The plan screen is told the subscription was cancelled, and it gets the same auth code
        // the paid coach got.
        assertEquals("yes", plan.getStringExtra("iscancel"));
        assertEquals("AUTH-1001", plan.getStringExtra("auth_code"));
    }

    @Test
    public void menuWithoutNetworkShowsTheConnectionAlertAndClosesItsLoader() {
        // open() is not used here because it waits for subscription requests, and this test
        // expects the connection alert instead.
        Host.signIn("1001");
        Host.networkOff();
        Robolectric.buildActivity(MenuListing.class, teamIntent()).setup();
        // The first dialog shown after setup is taken to be the loader.
        Dialog loader = ShadowDialog.getShownDialogs().get(0);
        // The test requires the loader to be dismissed when the alert appears, not left showing.
        Host.waitFor(() -> !loader.isShowing());
        assertTrue(coachDialogs().contains("There seems to be some problem with your internet connection. Please check."));
    }
}
