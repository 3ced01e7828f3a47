/*
 * Exercises the invite screen for team 2001 in Robolectric, reading its player list, toasts and
 * dialogs and the invite requests Stubs.backend records. Set-up signs two users in through the
 * team listing so the backend counts them as app users, leaving the coach as the current user, and
 * fills MenuListing's static manager list as the menu would. open launches the screen with the
 * team's extras and waits for its four rows; row and status read a row's views by position. The
 * tests cover each member's status, members without an email, a single invite, Invite All and the
 * help popup.
 */
package com.dorvotia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvotia.Activities.ActivityInvitePlayer;
import com.dorvotia.Activities.ActivityTeamListing;
import com.dorvotia.Activities.MenuListing;
import com.dorvotia.stubs.Stubs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Invite players: the coach opens Invite for Riverside Hawks, where he and Pat Lee have
 * signed in to the app and Riley Brooks and Sam Diaz have not.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Before
    public void setUp() throws Exception {
        Host.begin();
        // Order matters: Host.signIn overwrites static user fields, so signing in member 1002
        // first leaves coach 1001 as the current user for every test.
        signInOnPhone("1002");
        signInOnPhone("1001");
        // What MenuListing leaves for the team: its managers' user ids.
        MenuListing.ArrayUserId = new ArrayList<>(Arrays.asList("1001"));
    }

    @After
    public void end() {
        // Lets replies still in flight land before the next test resets the backend.
        Host.settle();
    }

    @Test
    public void listShowsEachMemberWithTheStatusTheBackendKnows() {
        ActivityInvitePlayer invite = open();
        // After each name, a manager shows Coach/Manager, a signed-in non-manager shows Member,
        // and a member who never signed in shows Send Invite.
        assertEquals("Invite All\nMenu\nInvite\nHelp\n"
                + "Casey Morgan\nCoach/Manager\n"
                + "Pat Lee\nMember\n"
                + "Riley Brooks\nSend Invite\n"
                + "Sam Diaz\nSend Invite\n", Host.text(invite));
        // One invite_status request goes out per member, each with that member's email and id.
        assertEquals(4, Stubs.backend.requests("invite_status").size());
        assertTrue(Stubs.backend.requests("invite_status").contains(map("email", "sam.player@example.com", "teamsnap_user_id", "1004")));
    }

    @Test
    public void aMemberWithoutAnEmailIsLeftOutAndTheOthersStillShow() {
        JsonObject noEmail = new JsonObject();
        noEmail.addProperty("id", 3005);
        noEmail.addProperty("team_id", 2001);
        noEmail.addProperty("first_name", "Jo");
        noEmail.addProperty("last_name", "Park");
        noEmail.addProperty("is_manager", false);
        // Added to the seed before the screen loads, with no email property at all.
        Stubs.team.seed().getAsJsonArray("members").add(noEmail);

        ActivityInvitePlayer invite = open();
        // With the header prefix cut off, the rest is the same four rows: the member without an
        // email is skipped and the others still load.
        assertEquals("Casey Morgan\nCoach/Manager\nPat Lee\nMember\nRiley Brooks\nSend Invite\nSam Diaz\nSend Invite\n",
                Host.text(invite).substring("Invite All\nMenu\nInvite\nHelp\n".length()));
        // The first dialog shown, the loader, is dismissed even though a member was skipped.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
    }

    @Test
    public void aTeamWithoutEmailsSaysNoPlayersOnceAndClosesItsLoader() {
        // With every email removed, the screen has no member it will list.
        for (JsonElement member : Stubs.team.seed().getAsJsonArray("members")) {
            member.getAsJsonObject().remove("email");
        }
        // Toasts are counted before launch so the check below can see exactly one new toast.
        int toasts = ShadowToast.shownToastCount();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityInvitePlayer.class);
        intent.putExtra("team_id", "2001");
        // Launched directly rather than through open, which would time out waiting for four rows.
        Host.launch(ActivityInvitePlayer.class, intent);
        Host.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // Settling first gives any late reply the chance to add a second toast before the count is
        // checked.
        Host.settle();
        assertEquals("No players found for this team", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sendInviteOnARowInvitesThatPlayerAndTheRowTurnsPending() {
        ActivityInvitePlayer invite = open();
        // Row 3 is the last of the four rows, a member who has not signed in.
        row(invite, 3).findViewById(R.id.player_status).performClick();
        Host.waitFor(() -> "Player Invited Successfully..!!".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Pending...", status(invite, 3));
        // The request joins the intent's team and sport names with the first names of the coach
        // and the player.
        assertEquals(map("email", "sam.player@example.com", "coach_name", "Casey", "player_name", "Sam",
                "sport_name", "Soccer", "team_name", "Riverside Hawks", "teamsnap_user_id", "1004"),
                Stubs.backend.lastRequest("invite_friend"));
        // Row 2, also not signed in, is left unchanged.
        assertEquals("Send Invite", status(invite, 2));
        // Opened again, the row shows what the backend now answers.
        assertEquals("Pending...", status(open(), 3));
    }

    @Test
    public void inviteAllSendsEveryMemberStillToInviteInOneRequest() {
        ActivityInvitePlayer invite = open();
        // Invite All gathers every row still showing Send Invite.
        invite.findViewById(R.id.ll_invite_all).performClick();
        Host.waitFor(() -> "All Players Invited Successfully..!!".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, String> sent = Stubs.backend.lastRequest("invite_friend_all");
        // Emails, ids and first names each travel as one comma-joined field in row order, leaving
        // out the manager and the signed-in member.
        assertEquals("riley.player@example.com,sam.player@example.com", sent.get("email"));
        assertEquals("1003,1004", sent.get("teamsnap_user_id"));
        assertEquals("Riley,Sam", sent.get("player_name"));
        assertEquals("Coach/Manager\nMember\nPending...\nPending...",
                status(invite, 0) + "\n" + status(invite, 1) + "\n" + status(invite, 2) + "\n" + status(invite, 3));
        // The backend has stored the new status for the first member invited.
        assertEquals("p", Stubs.backend.inviteStatus("riley.player@example.com", "1003"));
    }

    @Test
    public void inviteAllWhenNobodyIsLeftToInviteSaysSoAndSendsNothing() {
        ActivityInvitePlayer invite = open();
        int toasts = ShadowToast.shownToastCount();
        row(invite, 2).findViewById(R.id.player_status).performClick();
        row(invite, 3).findViewById(R.id.player_status).performClick();
        // Each single invite is answered with a toast; waiting for both keeps Invite All from
        // running before the two rows turn pending.
        Host.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);

        invite.findViewById(R.id.ll_invite_all).performClick();
        // Checked without waiting, so the refusal toast is shown straight from the click.
        assertEquals("All members are already invited..!!", ShadowToast.getTextOfLatestToast());
        assertTrue(Stubs.backend.requests("invite_friend_all").isEmpty());
    }

    @Test
    public void helpPopupLinksOpenTheirPages() {
        ActivityInvitePlayer invite = open();
        int[] links = {R.id.txt_faq, R.id.txt_cantfind_team, R.id.txt_other_help};
        String[] pages = {"https://appsupport.example/index.php/support/",
                "https://go.teamsnap.com/login/find_my_team", "https://helpme.teamsnap.com/hc/en-us"};
        for (int i = 0; i < links.length; i++) {
            invite.findViewById(R.id.txt_help_header).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(links[i]).performClick();
            assertFalse(popup.isShowing());
            // Read without waiting: the click starts its VIEW intent at once and has already
            // dismissed the popup.
            Intent page = shadowOf(invite).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }
        invite.findViewById(R.id.txt_help_header).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Cancel closes the popup and starts no activity.
        popup.getContentView().findViewById(R.id.txt_cancel).performClick();
        assertFalse(popup.isShowing());
        assertNull(shadowOf(invite).getNextStartedActivity());
    }

    /** The user signs in on a phone: the team list registers them with the backend. */
    private static void signInOnPhone(String userId) {
        Host.signIn(userId);
        // Opening the team listing is what registers the user with the backend; the wait ends once
        // the backend records the sign-in.
        Host.launch(ActivityTeamListing.class, new Intent());
        Host.waitFor(() -> Stubs.backend.hasSignedIn(userId));
    }

    /** Opens Invite as the menu does, once its list is drawn. */
    private static ActivityInvitePlayer open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityInvitePlayer.class);
        intent.putExtra("team_id", "2001");
        intent.putExtra("team_name", "Riverside Hawks");
        intent.putExtra("sport_name", "Soccer");
        ActivityInvitePlayer invite = Host.launch(ActivityInvitePlayer.class, intent);
        ListView list = (ListView) invite.findViewById(R.id.ll_players);
        // Four is the seed team's member count.
        Host.waitFor(() -> list.getChildCount() == 4);
        return invite;
    }

    private static View row(Activity invite, int position) {
        ListView list = (ListView) invite.findViewById(R.id.ll_players);
        // The child index counts from the first row drawn, so it matches a member's position only
        // while the list is unscrolled; the wait covers rows not laid out yet.
        Host.waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static String status(Activity invite, int position) {
        // Reads a row's status label, e.g. "Send Invite" or "Pending...".
        return ((TextView) row(invite, position).findViewById(R.id.txt_status)).getText().toString();
    }

    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        // Reads the arguments as key then value, like FoodPreferencesTest's params; an odd count
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
