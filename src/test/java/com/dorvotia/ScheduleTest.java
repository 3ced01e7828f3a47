/*
 * Opens the schedule screen for a team and checks which games it lists, the ids it saves to the
 * backend, and the extras of the intent each tapped row starts. setUp shifts the default zone so
 * the seed's anchor reads about noon, and tearDown restores it. open waits for a new save_games
 * request, so each test reads the list only after the screen has saved its games. Expected times
 * are computed from the seed and parsed as UTC, so the assertions follow the seed rather than
 * fixed strings.
 */
package com.dorvotia;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvotia.Activities.ActivityMyGames;
import com.dorvotia.Activities.ActivityNutrition;
import com.dorvotia.stubs.Seed;
import com.dorvotia.stubs.Stubs;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Schedule: the coach opens it for a team as the menu does, behind the subscription
 * check. The phone's zone is set so that the seed's "now" reads about noon: game 6001 was
 * yesterday, 6002 started 15 minutes ago today, 6003 starts in 2 h, 6004 in 30 h (team 2001);
 * 6101 in 100 h (team 2002).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ScheduleTest {

    /**
     * Zone in force before the test, put back in tearDown.
     */
    private TimeZone deviceZone;

    @Before
    public void setUp() throws Exception {
        Host.begin();
        Host.signIn("1001");
        deviceZone = TimeZone.getDefault();
        // Hour of day in UTC of the anchor; the offset 12 - utcHour moves it to local noon.
        // Example: an anchor at 17:xx UTC gives GMT-05:00, where it reads 12:xx.
        long utcHour = Seed.anchor() / 3600000L % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - utcHour)));
    }

    @After
    public void tearDown() {
        Host.settle();
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void listsTodaysStartedGameAndLaterOnesAndSavesTheirIds() {
        ActivityMyGames games = open("2001", "yes");

        assertEquals(Arrays.asList("vs. Eastwood Tigers", "at Northside Falcons", "vs. Eastwood Tigers"),
                rows(games, R.id.txt_loc));
        assertEquals(View.GONE, games.findViewById(R.id.ll_no_schedules).getVisibility());
        // The saved ids are the listed games joined by commas in list order; yesterday's 6001 is
        // left out.
        assertEquals("6002,6003,6004", Stubs.backend.lastRequest("save_games").get("teamsnap_event_id"));
        assertEquals("1001", Stubs.backend.lastRequest("save_games").get("teamsnap_user_id"));
    }

    @Test
    public void aTeamWithNoGamesShowsTheEmptyView() {
        ActivityMyGames games = open("2003", "yes");

        assertEquals(View.VISIBLE, games.findViewById(R.id.ll_no_schedules).getVisibility());
        assertEquals(View.GONE, games.findViewById(R.id.ll_game).getVisibility());
        // With no games the save request is still sent, with an empty id list.
        assertEquals("", Stubs.backend.lastRequest("save_games").get("teamsnap_event_id"));
    }

    @Test
    public void tapOnTodaysGameOpensNutritionWithTheHourCounts() throws Exception {
        ActivityMyGames games = open("2001", "yes");
        // Row 0 is 6002, the game that started 15 minutes ago.
        tap(games, 0);

        Intent nutrition = Host.nextIntent();
        assertEquals(ActivityNutrition.class.getName(), nutrition.getComponent().getClassName());
        JsonObject game = game("6002");
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals("6002", nutrition.getStringExtra("event_id"));
        assertEquals("2001", nutrition.getStringExtra("team_id"));
        assertEquals(game.get("start_date").getAsString(), nutrition.getStringExtra("UTC_DATE"));
        assertEquals("Eastwood Tigers", nutrition.getStringExtra("opponent_name"));
        // 6002 has already started, so zero hours remain before it; 6003 starts 2 hours after the
        // anchor.
        assertEquals("0", nutrition.getStringExtra("hours_before_game"));
        assertEquals("0", nutrition.getStringExtra("hours_since_previous_game"));
        assertEquals("0", nutrition.getStringExtra("previous_game_endtime"));
        assertEquals("2", nutrition.getStringExtra("next_game_hours"));
        assertEquals(game("6003").get("start_date").getAsString(), nutrition.getStringExtra("next_game_start_time"));
        assertEquals("0", nutrition.getStringExtra("day_before_game"));
        // The start is sent one hour before the seed's start, formatted in the default zone that
        // setUp chose; the end is sent unshifted.
        assertEquals(local.format(utc(game, "start_date").getTime() - 3600000L), nutrition.getStringExtra("start_date_tosend"));
        assertEquals(local.format(utc(game, "end_date")), nutrition.getStringExtra("end_date_tosend"));
        assertEquals("no", nutrition.getStringExtra("before_time"));
        assertEquals("no", nutrition.getStringExtra("second_game"));
        assertEquals("1001", nutrition.getStringExtra("list_coach"));
    }

    @Test
    public void aGameWithoutAStartIsLeftOutAndOneWithoutAnEndEndsAnHourAfterItsStart() throws Exception {
        // The seed is edited before opening, so the screen loads the changed games.
        Seed.find(Stubs.team.seed(), "games", "id", "6002").remove("end_date");
        Seed.find(Stubs.team.seed(), "games", "id", "6004").remove("start_date");
        ActivityMyGames games = open("2001", "yes");
        assertEquals(Arrays.asList("vs. Eastwood Tigers", "at Northside Falcons"), rows(games, R.id.txt_loc));

        tap(games, 0);
        Intent nutrition = Host.nextIntent();
        assertEquals("6002", nutrition.getStringExtra("event_id"));
        // Without end_date, the end sent is the start plus 3600000 ms, which is one hour.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(utc(game("6002"), "start_date").getTime() + 3600000L),
                nutrition.getStringExtra("end_date_tosend"));
    }

    @Test
    public void tapOnAGameTooSoonAfterTheLastOneOpensTheSecondGameMessage() throws Exception {
        ActivityMyGames games = open("2001", "yes");
        // Formatted in the default zone set in setUp, in the form the second-game message uses for
        // dates.
        String next = new SimpleDateFormat("EEEE, MMMM d, h:mm aa").format(utc(game("6003"), "start_date"));

        // 6003: the game before it started 15 minutes ago.
        tap(games, 1);
        Intent second = Host.nextIntent();
        assertEquals("yes", second.getStringExtra("second_game"));
        assertEquals("By eating your recommended meals for your game on " + next + " vs Northside Falcons"
                + " you are properly fueling up for your game against Northside Falcons",
                second.getStringExtra("message_secondgame"));
        // The second-game path carries no event id.
        assertNull(second.getStringExtra("event_id"));

        // 6004: the game before it has not started yet; the message names that one.
        tap(games, 2);
        second = Host.nextIntent();
        assertEquals("yes", second.getStringExtra("second_game"));
        assertEquals(next, second.getStringExtra("date_notplayed"));
        assertEquals("Northside Falcons", second.getStringExtra("oppont_notplayed"));
        assertEquals("Eastwood Tigers", second.getStringExtra("oppont_clicked"));
    }

    @Test
    public void tapOnAGameMoreThan72HoursAwayOpensNutritionBeforeTime() throws Exception {
        // Team 2002's only game, 6101, is 100 hours away, beyond the 72-hour limit.
        ActivityMyGames games = open("2002", "yes");
        tap(games, 0);

        Intent early = Host.nextIntent();
        assertEquals(ActivityNutrition.class.getName(), early.getComponent().getClassName());
        // The early intent carries nothing but before_time.
        assertEquals(Collections.singleton("before_time"), early.getExtras().keySet());
        assertEquals("yes", early.getStringExtra("before_time"));
    }

    @Test
    public void addAGameAndManageOpenTheTeamAppsStorePageForACoachOnly() throws Exception {
        ActivityMyGames games = open("2001", "yes");
        assertEquals(View.VISIBLE, games.findViewById(R.id.ll_addgame).getVisibility());

        games.findViewById(R.id.txt_addagame).performClick();
        Intent store = Host.nextIntent();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The add-game link and the manage row both open the same store page for the team app.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.teamsnap.teamsnap&hl=en"), store.getData());
        games.findViewById(R.id.ll_manage_teamsnap).performClick();
        assertEquals(store.getData(), Host.nextIntent().getData());

        // A start with coach set to no hides the add-game row.
        assertEquals(View.GONE, open("2001", "no").findViewById(R.id.ll_addgame).getVisibility());
    }

    /** Schedule as the menu starts it, once it has saved the games it kept. */
    private static ActivityMyGames open(String teamId, String coach) {
        // Counts save requests before launching. Waiting for that count to grow means this
        // launch's save ran, even when an earlier open in the same test already saved.
        int saved = Stubs.backend.requests("save_games").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyGames.class);
        intent.putExtra("team_id", teamId);
        intent.putExtra("coach", coach);
        // This id comes back in the nutrition intent as list_coach.
        intent.putExtra("list_coach", "1001");
        ActivityMyGames games = Host.launch(ActivityMyGames.class, intent);
        Host.waitFor(() -> Stubs.backend.requests("save_games").size() > saved);
        return games;
    }

    private static void tap(ActivityMyGames games, int position) {
        ListView list = (ListView) games.findViewById(R.id.ll_game);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * Reads one TextView from each laid-out row of the games list; only rows on screen count,
     * which is why the class asks for an 800dp-tall screen.
     */
    private static List<String> rows(ActivityMyGames games, int id) {
        ListView list = (ListView) games.findViewById(R.id.ll_game);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static JsonObject game(String id) {
        // Looks a game up by id in the seed from Seed.load, to derive expected values.
        return Seed.find(Seed.load(), "games", "id", id);
    }

    private static Date utc(JsonObject game, String field) throws ParseException {
        // Seed times end in a literal Z, so parsing them in UTC yields the exact instant.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(game.get(field).getAsString());
    }
}
