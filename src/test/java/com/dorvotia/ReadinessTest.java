/*
 * Opens the player readiness screen for a team as a coach and checks its two game lists, its empty
 * view, and the detail screen reached by tapping a game. setUp signs in user 1001, fills the
 * manager id list that MenuListing keeps in a static field, and swaps the process-wide default
 * time zone. tearDown clears the list and restores the zone so neither leaks into later tests. The
 * helpers read list rows as visible text. The detail tests count requests recorded by the backend
 * stub to know when the per-user readiness calls have finished.
 */
package com.dorvotia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvotia.Activities.ActivityPlayerReadiness;
import com.dorvotia.Activities.ActivityPlayerReadinessDetail;
import com.dorvotia.Activities.MenuListing;
import com.dorvotia.stubs.Seed;
import com.dorvotia.stubs.Stubs;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Player readiness: the coach opens it for Riverside Hawks as the menu does, behind the
 * subscription check. The phone's zone is one where the clock reads daytime and game 6002 (started
 * 15 minutes ago) falls on another date in UTC than locally; 6001 was yesterday, 6003 and 6004 are
 * ahead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ReadinessTest {

    /**
     * Zone in force before the test, put back in tearDown.
     */
    private TimeZone deviceZone;

    @Before
    public void setUp() throws Exception {
        Host.begin();
        Host.signIn("1001");
        // What MenuListing leaves for the team: its managers' user ids.
        MenuListing.ArrayUserId = new ArrayList<>(Arrays.asList("1001"));
        deviceZone = TimeZone.getDefault();
        // Set before any activity launches, so every screen in the test sees the chosen zone from
        // the start.
        TimeZone.setDefault(daytimeZoneOffTheUtcDate());
    }

    @After
    public void tearDown() {
        Host.settle();
        TimeZone.setDefault(deviceZone);
        MenuListing.ArrayUserId = null;
    }

    @Test
    public void tabsSwitchBetweenUpcomingAndAllGames() {
        ActivityPlayerReadiness schedule = open();
        List<String> upcoming = Arrays.asList("vs. Eastwood Tigers", "at Northside Falcons", "vs. Eastwood Tigers");
        // Upcoming tab: rows for 6002, 6003 and 6004; the header background comes from tab1 while
        // this tab is chosen and from tab2 for all games.
        assertEquals(upcoming, rows(schedule, R.id.lv_schedule, R.id.txt_loc));
        assertEquals(R.drawable.tab1, header(schedule));

        schedule.findViewById(R.id.ll_all_events).performClick();
        // Switching tabs reloads the list; waiting on the row count avoids reading the old rows.
        // The all-games tab adds yesterday's 6001 at the top.
        Host.waitFor(() -> rows(schedule, R.id.lv_schedule, R.id.txt_loc).size() == 4);
        assertEquals(Arrays.asList("vs. Northside Falcons", "vs. Eastwood Tigers", "at Northside Falcons", "vs. Eastwood Tigers"),
                rows(schedule, R.id.lv_schedule, R.id.txt_loc));
        assertEquals(R.drawable.tab2, header(schedule));

        schedule.findViewById(R.id.ll_upcoming).performClick();
        Host.waitFor(() -> rows(schedule, R.id.lv_schedule, R.id.txt_loc).size() == 3);
        assertEquals(upcoming, rows(schedule, R.id.lv_schedule, R.id.txt_loc));
        assertEquals(R.drawable.tab1, header(schedule));

        // Back finishes the screen instead of starting another.
        schedule.findViewById(R.id.txt_back).performClick();
        assertTrue(schedule.isFinishing());
    }

    @Test
    public void bothTabsShowTheEmptyViewForATeamWithNoGames() {
        ActivityPlayerReadiness schedule = open("2003");
        // Team 2003 has no games, so the empty view replaces the list. After the tab click it is
        // checked at once, since the empty state is already showing.
        Host.waitFor(() -> schedule.findViewById(R.id.ll_no_schedules).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, schedule.findViewById(R.id.lv_schedule).getVisibility());

        schedule.findViewById(R.id.ll_all_events).performClick();
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.ll_no_schedules).getVisibility());
        assertEquals(View.GONE, schedule.findViewById(R.id.lv_schedule).getVisibility());
    }

    @Test
    public void detailListsPlayersByFirstNameWithTheirLevelLeavingOutManagers() throws Exception {
        for (String player : Arrays.asList("1002", "1003", "1004")) {
            // Creates a meal plan for each player at game 6004, so each has planned foods to count
            // against.
            Stubs.backend.recommendationsFor(player, "6004");
        }
        // Of the 14 foods planned for game 6004: Pat ate none, Riley half, Sam all.
        Stubs.backend.markEaten("1003", "6004", 7);
        Stubs.backend.markEaten("1004", "6004", 14);
        // Position 2 of the upcoming list is 6004, its third row.
        Activity detail = tapGame(open(), 2);
        Intent intent = detail.getIntent();
        assertEquals("6004", intent.getStringExtra("events_id"));
        assertEquals("UPCOMING", intent.getStringExtra("events"));
        assertEquals("Eastwood Tigers", intent.getStringExtra("opponent_name"));
        // Four readiness requests, one per user id including manager 1001, but only three rows,
        // because the manager is asked about and not listed.
        Host.waitFor(() -> Stubs.backend.requests("readiness").size() == 4
                && rows(detail, R.id.lv_readiness, R.id.txt_name).size() == 3);
        assertEquals(Arrays.asList("Pat Lee", "Riley Brooks", "Sam Diaz"), rows(detail, R.id.lv_readiness, R.id.txt_name));
        // Levels follow the share eaten: 0 of 14 gives Lowest, 7 of 14 Medium, 14 of 14 Highest.
        assertEquals(Arrays.asList("Lowest", "Medium", "Highest"), rows(detail, R.id.lv_readiness, R.id.txt_level));
        assertTrue(((TextView) detail.findViewById(R.id.txt_readinessheader)).getText().toString()
                .startsWith("Player Readiness for our game against Eastwood Tigers"));
        Set<String> asked = new HashSet<>();
        for (Map<String, String> request : Stubs.backend.requests("readiness")) {
            assertEquals("6004", request.get("teamsnap_event_id"));
            asked.add(request.get("teamsnap_user_id"));
        }
        assertEquals(new HashSet<>(Arrays.asList("1001", "1002", "1003", "1004")), asked);

        detail.findViewById(R.id.txt_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anEventWithoutAStartIsLeftOut() {
        // Removing start_date from 6004 in the stub's seed before opening drops that game, leaving
        // two upcoming rows.
        Seed.find(Stubs.team.seed(), "games", "id", "6004").remove("start_date");
        ActivityPlayerReadiness schedule = open("2001");
        Host.waitFor(() -> rows(schedule, R.id.lv_schedule, R.id.txt_loc).size() == 2);
        assertEquals(Arrays.asList("vs. Eastwood Tigers", "at Northside Falcons"), rows(schedule, R.id.lv_schedule, R.id.txt_loc));
    }

    @Test
    public void detailForATeamWithNoMembersSaysSoAndClosesItsLoader() throws Exception {
        ActivityPlayerReadiness schedule = open();
        // Members are emptied after the schedule has loaded but before the tap, so only the detail
        // screen's fetch sees an empty team.
        Stubs.team.seed().add("members", new JsonArray());
        Activity detail = tapGame(schedule, 2);
        Host.waitFor(() -> "No players found for this team".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be dismissed even though no players came back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) detail.findViewById(R.id.lv_readiness)).getChildCount());
    }

    @Test
    public void detailWhoseReadinessRequestsFailSaysSoAndClosesItsLoader() throws Exception {
        ActivityPlayerReadiness schedule = open();
        // The stopped backend makes the readiness requests fail; the finally block restarts it
        // even if an assertion fails, so later tests find it running.
        Stubs.backend.stop();
        try {
            tapGame(schedule, 2);
            Host.waitFor(() -> "Something went wrong...Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Stubs.backend.start();
        }
    }

    /**
     * Clicks the visible row at position, passing the position as the id too, and returns the
     * activity that click started.
     */
    private static Activity tapGame(ActivityPlayerReadiness schedule, int position) throws Exception {
        ListView games = (ListView) schedule.findViewById(R.id.lv_schedule);
        games.performItemClick(games.getChildAt(position), position, position);
        return Host.next();
    }

    /** Player readiness for Riverside Hawks, once its upcoming games are listed. */
    private static ActivityPlayerReadiness open() {
        ActivityPlayerReadiness schedule = open("2001");
        // Three rows means the upcoming list has loaded, so callers never see a half-filled list.
        Host.waitFor(() -> rows(schedule, R.id.lv_schedule, R.id.txt_loc).size() == 3);
        return schedule;
    }

    /** Player readiness as the menu starts it. */
    private static ActivityPlayerReadiness open(String teamId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPlayerReadiness.class);
        intent.putExtra("team_id", teamId);
        // The coach flag is yes, as the menu sets it for a coach.
        intent.putExtra("coach", "yes");
        return Host.launch(ActivityPlayerReadiness.class, intent);
    }

    private static int header(ActivityPlayerReadiness schedule) {
        // Resource id the header background was created from, either tab1 or tab2.
        return shadowOf(schedule.findViewById(R.id.ll_header).getBackground()).getCreatedFromResId();
    }

    /**
     * Reads one TextView from each laid-out child row; only rows on screen count, which is why the
     * class asks for an 800dp-tall screen.
     */
    private static List<String> rows(Activity activity, int listId, int id) {
        ListView list = (ListView) activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * A fixed zone where the seed's "now" reads between 02:00 and 21:00 and game 6002's start
     * falls on another date than in UTC.
     */
    private static TimeZone daytimeZoneOffTheUtcDate() {
        // Game 6002 started 15 minutes before the seed's anchor time.
        long start = Seed.anchor() - 15 * 60000L;
        SimpleDateFormat utcDay = new SimpleDateFormat("yyyy-MM-dd");
        utcDay.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Tries whole-hour offsets from GMT-23 to GMT+23 in order and returns the first that fits.
        // Example: with an anchor at 00:10 UTC, 6002 starts at 23:55 UTC the day before. Negative
        // offsets either put the anchor outside 02:00 to 21:00 or keep 6002 on that same day.
        // GMT+01:00 reads 01:10, so GMT+02:00 is returned: it reads 02:10, and 6002 falls at 01:55
        // on the next date.
        for (int hours = -23; hours <= 23; hours++) {
            // %+03d pads the signed hour to two digits, so -5 gives GMT-05:00 and 3 gives
            // GMT+03:00.
            TimeZone zone = TimeZone.getTimeZone(String.format("GMT%+03d:00", hours));
            Calendar now = Calendar.getInstance(zone);
            now.setTimeInMillis(Seed.anchor());
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            day.setTimeZone(zone);
            // The local hour must run from 2 up to 20, and 6002's start must land on a different
            // date here than in UTC.
            if (now.get(Calendar.HOUR_OF_DAY) >= 2 && now.get(Calendar.HOUR_OF_DAY) < 21
                    && !day.format(start).equals(utcDay.format(start))) {
                return zone;
            }
        }
        // Reached only if no whole-hour offset meets both conditions for this anchor.
        throw new AssertionError("no such zone");
    }
}
