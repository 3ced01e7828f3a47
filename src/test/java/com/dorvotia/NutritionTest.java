/*
 * Robolectric tests of ActivityNutrition. Each test builds the launch intent the way a caller
 * would (a tap on the games list, a computed copy of that tap's extras, or a push), launches it
 * through Host and waits for the meal rows. It then checks labels, the rows inside
 * HorizontalListViews, toasts, dialogs, calendar inserts and the requests Stubs.backend logged.
 * Every test signs in the player and sets the default time zone before opening, and tearDown
 * restores the zone saved when the test instance was made. Swap and ate-it flows are driven by
 * clicks inside row views and dialogs, and the screen's static swap fields are read directly.
 */
package com.dorvotia;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.CalendarContract;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvotia.Activities.ActivityMyGames;
import com.dorvotia.Activities.ActivityNutrition;
import com.dorvotia.Activities.ActivityTeamListing;
import com.dorvotia.Utils.HorizontalListView;
import com.dorvotia.stubs.Seed;
import com.dorvotia.stubs.Stubs;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The meal plan screen (ActivityNutrition) against the backend stand-in, opened from a game tap,
 * with a game's extras and from a push message. The meal slots and labels follow the local clock,
 * so each test sets the phone's time zone to put "now" at a chosen local time of day; the games
 * stay where the seed puts them (2001: 6002 started 15 minutes ago, 6003 in 2 h, 6004 in 30 h;
 * 2002: 6101 in 100 h).
 */
@RunWith(RobolectricTestRunner.class)
public class NutritionTest {

    /**
     * The player whose plan is shown and whose answers are sent; COACH goes out as list_coach in
     * the intents that tapGame and gameIntent build.
     */
    private static final String PLAYER = "1003";
    private static final String COACH = "1001";

    /**
     * Read when JUnit creates the instance for a test, which is before any localTime call, so it
     * holds the zone the test started with.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        Host.begin();
        Host.signIn(PLAYER);
    }

    @After
    public void tearDown() {
        Host.settle();
        // TimeZone.setDefault changes the zone for the whole JVM, so restoring it keeps a shifted
        // zone from reaching later tests.
        TimeZone.setDefault(zone);
    }

    /** Puts the phone in a zone where it is now hour:minute. */
    private static void localTime(int hour, int minute) {
        // Epoch milliseconds count from a UTC midnight, so this is the current UTC minute of the
        // day, 0 to 1439, leap seconds aside.
        long utcMinute = System.currentTimeMillis() / 60000 % 1440;
        // The double modulo maps a negative difference into 0..1439. For 12:30 (minute 750) when
        // UTC is 16:40 (minute 1000), -250 % 1440 is -250; adding 1440 gives 1190, and 1190 % 1440
        // stays 1190.
        long offset = ((hour * 60 + minute - utcMinute) % 1440 + 1440) % 1440;
        // Offsets past twelve hours are taken the other way round, so 1190 becomes -250 minutes,
        // UTC-4:10, and the zone stays within twelve hours of UTC.
        if (offset > 720) {
            offset -= 1440;
        }
        // A SimpleTimeZone without daylight rules has a fixed offset, so the chosen local time
        // never moves by an hour.
        TimeZone.setDefault(new SimpleTimeZone((int) TimeUnit.MINUTES.toMillis(offset), "Test"));
    }

    /** The schedule started as the menu starts it, and a tap on one of its games. */
    private static ActivityNutrition tapGame(String teamId, int position) throws Exception {
        // The extras mirror what the menu sends for a member: coach "no" and the coach id as
        // list_coach.
        Intent menu = new Intent();
        menu.putExtra("team_id", teamId);
        menu.putExtra("coach", "no");
        menu.putExtra("list_coach", COACH);
        ActivityMyGames games = Host.launch(ActivityMyGames.class, menu);
        ListView list = games.findViewById(R.id.ll_game);
        // The adapter can still be null, or short, right after launch, so the wait covers both
        // cases before the click index is used.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // performItemClick calls the list's item click listener with this position and id; no row
        // view is passed.
        list.performItemClick(null, position, position);
        // The cast assumes the tap started ActivityNutrition; any other screen fails the test with
        // a ClassCastException.
        return (ActivityNutrition) Host.next();
    }

    /** The extras ActivityMyGames sends on a tap on a seed game that is the only one on its list. */
    private static ActivityNutrition openGame(String eventId) throws Exception {
        // Launching with built extras skips the games list, so the test picks the game directly.
        return shown(Host.launch(ActivityNutrition.class, gameIntent(eventId)));
    }

    private static Intent gameIntent(String eventId) throws Exception {
        JsonObject seed = Seed.load();
        // The game's times, team, zone and opponent id all come from the seed, so the extras agree
        // with what the backend holds for the game.
        JsonObject game = Seed.find(seed, "games", "id", eventId);
        // The seed dates have no zone suffix and are read as UTC; the local formats below use the
        // default zone that localTime set.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long start = utc.parse(game.get("start_date").getAsString()).getTime();
        long end = utc.parse(game.get("end_date").getAsString()).getTime();
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat day = new SimpleDateFormat("M/dd/yyyy");
        // Both instants are cut to their local day and the absolute gap is taken. Opened at 12:30
        // local, a game 30 hours away falls at 18:30 on the next day and gives one day, while a
        // game that began earlier today gives zero.
        long days = Math.abs(day.parse(day.format(new Date())).getTime() - day.parse(day.format(new Date(start))).getTime());
        // Whole hours until the start, truncated toward zero: 6002, begun 15 minutes ago, gives 0
        // rather than -1.
        long hours = (start - System.currentTimeMillis()) / 3600000L;

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityNutrition.class);
        intent.putExtra("team_id", game.get("team_id").getAsString());
        intent.putExtra("event_id", eventId);
        intent.putExtra("start_date", game.get("start_date").getAsString());
        // The start is sent one hour early, formatted in the local zone with no zone suffix.
        intent.putExtra("start_date_tosend", local.format(new Date(start - 3600000L)));
        intent.putExtra("previous_game_endtime", "0");
        intent.putExtra("end_date_tosend", local.format(new Date(end)));
        intent.putExtra("hours_since_previous_game", "0");
        // Two hours or less, including a game already under way, is sent as 0; anything longer is
        // sent one hour less, so 29 whole hours gives 28.
        intent.putExtra("hours_before_game", "" + (hours <= 2 ? 0 : hours - 1));
        intent.putExtra("time_zone_iana_name", game.get("time_zone_iana_name").getAsString());
        intent.putExtra("UTC_DATE", game.get("start_date").getAsString());
        // The opponent name is looked up in the seed's opponents by the game's opponent_id.
        intent.putExtra("opponent_name", Seed.find(seed, "opponents", "id", game.get("opponent_id").getAsString()).get("name").getAsString());
        // day_before_game is the day gap above, converted from milliseconds to whole days.
        intent.putExtra("day_before_game", "" + TimeUnit.MILLISECONDS.toDays(days));
        intent.putExtra("next_game_hours", "0");
        intent.putExtra("next_game_start_time", "NA");
        intent.putExtra("before_time", "no");
        intent.putExtra("second_game", "no");
        intent.putExtra("message_secondgame", "");
        intent.putExtra("date_notplayed", "");
        intent.putExtra("oppont_notplayed", "");
        intent.putExtra("oppont_clicked", "");
        intent.putExtra("list_coach", COACH);
        return intent;
    }

    /** Waits for the meals, then lets the countdown loop run its first rounds. */
    private static ActivityNutrition shown(ActivityNutrition screen) {
        // The breakfast row turning visible is taken as the sign that the recommendations have
        // been drawn.
        Host.waitFor(() -> screen.findViewById(R.id.ll_breakfast).getVisibility() == View.VISIBLE);
        // idleFor moves the paused main looper's clock by only 5 ms, running the tasks already due
        // without stepping further into the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View row(Activity screen, int list, int position) {
        // getChildAt counts laid-out children only, so a position past the rows on screen returns
        // null and the findViewById that follows throws.
        return ((HorizontalListView) screen.findViewById(list)).getChildAt(position);
    }

    private static String answer(Activity screen, int list, int position) {
        // The ate-it text view also shows the saved answer, YES or NO, once one has been given.
        return ((TextView) row(screen, list, position).findViewById(R.id.txt_ate_it)).getText().toString();
    }

    private static String food(Activity screen, int list, int position) {
        return ((TextView) row(screen, list, position).findViewById(R.id.txt_foodname)).getText().toString();
    }

    private static void click(Activity screen, int list, int position, int view) {
        row(screen, list, position).findViewById(view).performClick();
    }

    private static List<Map<String, String>> sent(String endpoint) {
        // Returns the parameters of every request logged for that endpoint, in the order sent.
        return Stubs.backend.requests(endpoint);
    }

    /** Where the needle was last turned to. */
    private static float needle(Activity screen) throws Exception {
        // getAnimation stays null until the needle has been animated, which is why callers wait
        // for it first; getFloat throws if the animation is not a RotateAnimation.
        Animation turn = screen.findViewById(R.id.image_Needle).getAnimation();
        // RotateAnimation has no public getter for its target angle, so the private field is read
        // by reflection, which needs setAccessible.
        Field to = RotateAnimation.class.getDeclaredField("mToDegrees");
        to.setAccessible(true);
        return to.getFloat(turn);
    }

    /** The swap dialog, once the food list has come. */
    private static Dialog swapDialog() {
        // The latest dialog must be showing and must hold the swap list, which skips any loader
        // shown while the food list is fetched.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lv_swap) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static View swapRow(Dialog dialog, String name) {
        ListView list = dialog.findViewById(R.id.lv_swap);
        // Only the list's laid-out rows are searched; a missing name throws AssertionError, so the
        // failure names the food.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txt_food)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no " + name + " in the swap list");
    }

    @Test
    public void gameTapShowsTheDaysMealsUnderTheirTitlesAndTurnsTheNeedle() throws Exception {
        localTime(12, 30);
        // Gives the player a recommendation set for game 6002, so the screen has meals to show.
        Stubs.backend.recommendationsFor(PLAYER, "6002");
        Stubs.backend.markEaten(PLAYER, "6002", 4);

        // Position 0 on team 2001's list is taken to be game 6002, as the request checked next
        // confirms.
        ActivityNutrition screen = shown(tapGame("2001", 0));

        // The recommendation request names the game, the team and the signed-in player.
        Map<String, String> asked = Stubs.backend.lastRequest("food_recommendations");
        assertEquals("6002", asked.get("teamsnap_event_id"));
        assertEquals("2001", asked.get("team_id"));
        assertEquals(PLAYER, asked.get("teamsnap_user_id"));
        // The game started at 12:15; the 11:00 slot is within two hours of it.
        assertEquals("Breakfast", text(screen, R.id.txt_breakfast));
        assertEquals("Day Snack", text(screen, R.id.txt_lunch));
        assertEquals("Dinner", text(screen, R.id.txt_dinner));
        assertEquals("Night Snack", text(screen, R.id.txt_snacks));
        // The chocolate row is visible for this game, unlike for the game 30 hours away in the
        // countdown test.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_chocolate).getVisibility());
        assertEquals("Chocolate Milk", food(screen, R.id.listview_chocolate, 0));
        assertEquals(2, ((HorizontalListView) screen.findViewById(R.id.listview_lunch)).getChildCount());
        assertTrue(text(screen, R.id.today_date).contains("Nutrition Details for our game against"));
        // During the game every slot label, chocolate included, reads GAME TIME instead of a
        // countdown.
        for (int label : new int[]{R.id.txt_breakfasttime, R.id.txt_lunchtime, R.id.txt_dinnertime,
                R.id.txt_snacktime, R.id.txt_chocolatetime}) {
            assertEquals("GAME TIME", text(screen, label));
        }

        // The needle can turn after the meals appear, so its animation is awaited before it is
        // read.
        Host.waitFor(() -> screen.findViewById(R.id.image_Needle).getAnimation() != null);
        assertEquals(PLAYER, Stubs.backend.lastRequest("readiness").get("teamsnap_user_id"));
        assertEquals("6002", Stubs.backend.lastRequest("readiness").get("teamsnap_event_id"));
        // The angle is the readiness scaled to half a turn in integer arithmetic. Readiness 57
        // gives 57 * 180 = 10260, and 10260 / 100 = 102 degrees with the .6 dropped; the zero
        // delta demands that exact value.
        assertEquals(Stubs.backend.readiness(PLAYER, "6002") * 180 / 100, needle(screen), 0);
        // A positive angle shows that the readiness actually moved the needle.
        assertTrue(needle(screen) > 0);
    }

    @Test
    public void countdownLabelsFollowTheClockAndTomorrowsPlanIsNamed() throws Exception {
        // At 12:30, for game 6004 thirty hours away, the breakfast slot is past and lunch is open.
        // Dinner at 17:00 is 4 h 30 away and the night snack at 20:00 is 7 h 30 away, hence the
        // whole-hour prefixes checked.
        localTime(12, 30);
        ActivityNutrition screen = openGame("6004");

        assertEquals("00 : 00 : 00", text(screen, R.id.txt_breakfasttime));
        assertEquals("Time to Eat!", text(screen, R.id.txt_lunchtime));
        String dinner = text(screen, R.id.txt_dinnertime);
        assertTrue(dinner, dinner.startsWith("Eat this in: 4 Hours :  "));
        assertTrue(text(screen, R.id.txt_snacktime).startsWith("Eat this in: 7 Hours :  "));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_chocolate).getVisibility());
        // Real time is slept, not looper time, yet the label still changes, so each countdown tick
        // recomputes the label from the current clock.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        assertFalse(dinner.equals(text(screen, R.id.txt_dinnertime)));

        // After 22:00 the plan is for the next day.
        screen.onBackPressed();
        Host.begin();
        localTime(22, 30);
        screen = openGame("6004");
        // At 22:30 the slots name the next day's plan instead of showing countdowns.
        assertEquals("Tomorrow's Breakfast", text(screen, R.id.txt_breakfasttime));
        assertEquals("Tomorrow's Night Snack", text(screen, R.id.txt_snacktime));
    }

    @Test
    public void ateItYesAndNoAreSentAndShownAfterAReload() throws Exception {
        localTime(12, 30);
        ActivityNutrition screen = openGame("6004");

        // Tapping the ate-it text opens the row's yes/no popup.
        click(screen, R.id.listview_lunch, 0, R.id.txt_ate_it);
        assertEquals(View.VISIBLE, row(screen, R.id.listview_lunch, 0).findViewById(R.id.ll_popup).getVisibility());
        click(screen, R.id.listview_lunch, 0, R.id.txt_yes);
        // Waiting on the request count ties each answer to exactly one update_eat_status call.
        Host.waitFor(() -> sent("update_eat_status").size() == 1);
        Map<String, String> yes = sent("update_eat_status").get(0);
        // col_to_update names the meal column of the tapped row; eat_type is 1 for yes here and 2
        // for no below.
        assertEquals("lunch_food_id", yes.get("col_to_update"));
        assertEquals("1", yes.get("eat_type"));
        // The update refers to the recommendation set made for this player and game.
        assertEquals(Stubs.backend.recommendationsFor(PLAYER, "6004"), yes.get("recommendations_id"));
        assertEquals("Brown Rice", food(screen, R.id.listview_lunch, 0));
        // food_id is the id of the food shown in the row, Brown Rice.
        assertEquals("8", yes.get("food_id"));
        assertEquals("YES", answer(screen, R.id.listview_lunch, 0));

        click(screen, R.id.listview_breakfast, 0, R.id.txt_ate_it);
        click(screen, R.id.listview_breakfast, 0, R.id.txt_no);
        Host.waitFor(() -> sent("update_eat_status").size() == 2);
        assertEquals("breakfast_food_id", sent("update_eat_status").get(1).get("col_to_update"));
        assertEquals("2", sent("update_eat_status").get(1).get("eat_type"));
        assertEquals("NO", answer(screen, R.id.listview_breakfast, 0));

        // Readiness is read after both answers have been sent, and the needle is compared with
        // that value.
        int readiness = Stubs.backend.readiness(PLAYER, "6004");
        assertTrue(readiness > 0);
        Host.waitFor(() -> screen.findViewById(R.id.image_Needle).getAnimation() != null);
        assertEquals(readiness * 180 / 100, needle(screen), 0);

        // A fresh screen for the same game still shows both answers.
        screen.onBackPressed();
        ActivityNutrition again = openGame("6004");
        assertEquals("YES", answer(again, R.id.listview_lunch, 0));
        assertEquals("NO", answer(again, R.id.listview_breakfast, 0));
    }

    @Test
    public void answersAreRefusedBeforeTheSlotAndDuringTheGame() throws Exception {
        localTime(12, 30);
        ActivityNutrition screen = openGame("6004");
        // The dinner slot at 17:00 has not opened by 12:30, so the tap gives a toast and the popup
        // stays hidden.
        click(screen, R.id.listview_dinner, 0, R.id.txt_ate_it);
        assertEquals("It’s not time to eat yet!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, row(screen, R.id.listview_dinner, 0).findViewById(R.id.ll_popup).getVisibility());

        screen.onBackPressed();
        // Game 6002 started 15 minutes earlier, so both a meal row and the chocolate row are
        // refused with the during-game toast.
        screen = openGame("6002");
        click(screen, R.id.listview_breakfast, 0, R.id.txt_ate_it);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Hey, you can't eat during the game."));
        click(screen, R.id.listview_chocolate, 0, R.id.txt_ate_it);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Hey, you can't eat during the game."));
        // Draining the main looper lets any queued work run before the test confirms that no eat
        // status was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent("update_eat_status").isEmpty());
    }

    @Test
    public void swapListsTheCategoryAndSavingSwapsAndReloads() throws Exception {
        localTime(12, 30);
        ActivityNutrition screen = openGame("6004");
        // Pasta is the starting breakfast food, which the swap below replaces.
        assertEquals("Pasta", food(screen, R.id.listview_breakfast, 0));

        // The swap tap fetches the foods for that column first; the dialog is complete only once
        // they arrive.
        click(screen, R.id.listview_breakfast, 0, R.id.txt_swap);
        Dialog dialog = swapDialog();
        // The list request names the breakfast column, food category 1 and type 0; the dialog's
        // header shows that category's name.
        Map<String, String> asked = Stubs.backend.lastRequest("swap_foods_list");
        assertEquals("breakfast_food_id", asked.get("col_to_update"));
        assertEquals("1", asked.get("food_category_id"));
        assertEquals("0", asked.get("type"));
        assertEquals("Carbohydrates", ((TextView) dialog.findViewById(R.id.txt_food)).getText().toString());
        assertEquals(3, ((ListView) dialog.findViewById(R.id.lv_swap)).getCount());
        // The food already in the row appears checked among the three choices.
        assertTrue(((CheckBox) swapRow(dialog, "Pasta").findViewById(R.id.cb_swap)).isChecked());

        // Clicking the row layout selects Oatmeal. Saving sends the swap and then reloads the
        // recommendations, which the second food_recommendations request marks.
        swapRow(dialog, "Oatmeal").findViewById(R.id.rl_swap).performClick();
        dialog.findViewById(R.id.txt_save).performClick();
        Host.waitFor(() -> sent("food_recommendations").size() == 2);
        Map<String, String> swap = Stubs.backend.lastRequest("swap_foods");
        // food_id is the food being replaced and swap_food_id its replacement, sent together with
        // the column the food sits in.
        assertEquals("7", swap.get("food_id"));
        assertEquals("9", swap.get("swap_food_id"));
        assertEquals("breakfast_food_id", swap.get("col_to_update"));
        // The row is polled until the reload shows Oatmeal.
        Host.waitFor(() -> "Oatmeal".equals(food(screen, R.id.listview_breakfast, 0)));
        // Saving also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFoodAddedByHandIsSavedAndSwappedIn() throws Exception {
        localTime(12, 30);
        ActivityNutrition screen = openGame("6004");
        // The swap dialog is opened from the second lunch food.
        click(screen, R.id.listview_lunch, 1, R.id.txt_swap);
        Dialog dialog = swapDialog();

        dialog.findViewById(R.id.txt_add_manually).performClick();
        // An empty name is refused with a toast before any request is made.
        assertEquals("Please enter food name", ShadowToast.getTextOfLatestToast());
        assertTrue(sent("add_custom_food").isEmpty());

        ((EditText) dialog.findViewById(R.id.edt_manual_food)).setText("Turkey Wrap");
        // With a name, the food is added, then swapped in, then the recommendations are reloaded.
        dialog.findViewById(R.id.txt_add_manually).performClick();
        Host.waitFor(() -> sent("food_recommendations").size() == 2);
        Map<String, String> added = Stubs.backend.lastRequest("add_custom_food");
        assertEquals("Turkey Wrap", added.get("food_name"));
        // The new food takes the category and column of the row it replaces, and it carries the
        // player's id and name.
        assertEquals("2", added.get("food_category_id"));
        assertEquals("lunch_food_id", added.get("col_to_update"));
        assertEquals(PLAYER, added.get("teamsnap_user_id"));
        assertEquals("Riley Brooks", added.get("user_name"));
        // The swap that follows puts the new food in under id 7001.
        assertEquals("7001", Stubs.backend.lastRequest("swap_foods").get("swap_food_id"));
        Host.waitFor(() -> "Turkey Wrap".equals(food(screen, R.id.listview_lunch, 1)));
    }

    @Test
    public void closingTheSwapDialogClearsTheSelection() throws Exception {
        localTime(12, 30);
        ActivityNutrition screen = openGame("6004");
        click(screen, R.id.listview_dinner, 0, R.id.txt_swap);
        Dialog dialog = swapDialog();
        // ATEITFOR and swap_food_id are static, so the open dialog's column and selection can be
        // read without the screen instance; the column is dinner, and a food is already selected.
        assertEquals("dinner_food_id", ActivityNutrition.ATEITFOR);
        assertFalse(ActivityNutrition.swap_food_id.isEmpty());

        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        // Closing resets all three statics, FOODID to 0, so a later swap on any instance of the
        // screen starts empty, and no swap request is sent.
        assertEquals("", ActivityNutrition.ATEITFOR);
        assertEquals("", ActivityNutrition.swap_food_id);
        assertEquals(0, (int) ActivityNutrition.FOODID);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent("swap_foods").isEmpty());
        // The dinner food is left unchanged.
        assertEquals("Oatmeal", food(screen, R.id.listview_dinner, 0));
    }

    @Test
    public void addToCalendarWritesTheMealsAsEvents() throws Exception {
        localTime(12, 30);
        // Granting the permission before opening lets the tap write at once, with no permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        ActivityNutrition screen = openGame("6004");

        screen.findViewById(R.id.ll_add_calender).performClick();

        ShadowContentResolver resolver = shadowOf(screen.getContentResolver());
        List<ShadowContentResolver.InsertStatement> events = resolver.getInsertStatements();
        // One event per meal, four in all, is inserted into the calendar provider's events table,
        // in breakfast, lunch, dinner and snack order.
        assertEquals(4, events.size());
        String[] titles = {"Breakfast", "Lunch", "Dinner", "Snacks"};
        // The start hours are the slot times in the local zone set above, all on today's date
        // because it is 12:30.
        int[] hours = {6, 11, 17, 20};
        for (int i = 0; i < 4; i++) {
            ContentValues values = events.get(i).getContentValues();
            assertEquals("content://com.android.calendar/events", events.get(i).getUri().toString());
            assertEquals(titles[i], values.getAsString(CalendarContract.Events.TITLE));
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(values.getAsLong(CalendarContract.Events.DTSTART));
            assertEquals(hours[i], at.get(Calendar.HOUR_OF_DAY));
            assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        }
        // The description puts the meal name first and then joins that slot's foods with commas.
        assertEquals("Eat this in Breakfast : Pasta,Grilled Chicken,Banana,Water",
                events.get(0).getContentValues().getAsString(CalendarContract.Events.DESCRIPTION));
        assertEquals("Foods successfully added to your calendar.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addToCalendarPutsTomorrowsPlanOnTomorrow() throws Exception {
        // At 22:30 the plan is tomorrow's, so every event starts on the next day.
        localTime(22, 30);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        ActivityNutrition screen = openGame("6004");

        screen.findViewById(R.id.ll_add_calender).performClick();

        List<ShadowContentResolver.InsertStatement> events = shadowOf(screen.getContentResolver()).getInsertStatements();
        assertEquals(4, events.size());
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls the day of year over a year end, so the comparison still holds on the
        // last day of a year.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        for (ShadowContentResolver.InsertStatement event : events) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(event.getContentValues().getAsLong(CalendarContract.Events.DTSTART));
            assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        }
    }

    @Test
    public void aPlanClosedOtherThanByBackStopsCounting() throws Exception {
        localTime(12, 30);
        // The screen is built through a controller instead of Host.launch, so the test can drive
        // the lifecycle itself.
        ActivityController<ActivityNutrition> plan = Robolectric.buildActivity(ActivityNutrition.class, gameIntent("6004")).setup();
        shown(plan.get());

        // Pause, stop and destroy end the screen without onBackPressed.
        plan.pause().stop().destroy();
        String dinner = text(plan.get(), R.id.txt_dinnertime);
        // A real second passes and the looper is drained; an unchanged label shows that the
        // countdown stopped with the screen.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        assertEquals(dinner, text(plan.get(), R.id.txt_dinnertime));
    }

    @Test
    public void addToCalendarAsksForThePermissionFirst() throws Exception {
        localTime(12, 30);
        ActivityNutrition screen = openGame("6004");

        // Without the permission, the tap writes nothing and requests WRITE_CALENDAR alone.
        screen.findViewById(R.id.ll_add_calender).performClick();

        assertTrue(shadowOf(screen.getContentResolver()).getInsertStatements().isEmpty());
        assertEquals(Arrays.asList(Manifest.permission.WRITE_CALENDAR),
                Arrays.asList(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
        // The denial is delivered straight to the screen's permission callback, with the request
        // code the screen used.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_CALENDAR}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGameMoreThan72HoursAwayShowsOnlyTheMessage() throws Exception {
        localTime(12, 30);
        // Team 2002's first game, 6101, is about 100 hours away.
        ActivityNutrition screen = tapGame("2002", 0);
        // idle() is used instead of shown() because the breakfast row never becomes visible here.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Your nutritional information will appear here when your game time is within 72 hours.",
                text(screen, R.id.txt_nodata));
        assertEquals(View.GONE, screen.findViewById(R.id.ll_add_calender).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.today_date).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.txt_keepitup).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_breakfast).getVisibility());
        // Neither recommendations nor readiness is requested for a game this far away.
        assertTrue(sent("food_recommendations").isEmpty());
        assertTrue(sent("readiness").isEmpty());
    }

    @Test
    public void aSecondGameShowsOnlyTheColouredMessage() throws Exception {
        localTime(12, 30);
        // Position 1 on team 2001's list is a game the screen treats as a second game, so it shows
        // only a message.
        ActivityNutrition screen = tapGame("2001", 1);
        shadowOf(Looper.getMainLooper()).idle();

        // The date in the message is the date_notplayed extra that the games list set.
        String date = screen.getIntent().getStringExtra("date_notplayed");
        String message = text(screen, R.id.txt_nodata);
        assertTrue(message, message.startsWith("By eating your recommended meals for our game,  " + date + " vs "));
        assertTrue(message, message.contains("Northside Falcons"));
        Spanned spans = (Spanned) ((TextView) screen.findViewById(R.id.txt_nodata)).getText();
        // Only the first character of the date is probed; it must carry exactly one colour span,
        // in the app's orange.
        ForegroundColorSpan[] game = spans.getSpans(message.indexOf(date), message.indexOf(date) + 1, ForegroundColorSpan.class);
        assertEquals(1, game.length);
        assertEquals(screen.getResources().getColor(R.color.orange), game[0].getForegroundColor());
        // The keep-it-up text stays visible while the meals and the calendar button are hidden,
        // and no recommendations are requested.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_keepitup).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_add_calender).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_breakfast).getVisibility());
        assertTrue(sent("food_recommendations").isEmpty());
    }

    @Test
    public void aPushMessageOpensItsPlanAndBackGoesToTheTeams() throws Exception {
        localTime(12, 30);
        // The push carries only the plan id and the notifications marker; the game, the team and
        // the opponent come from the plan fetched by that id.
        String nutritionId = Stubs.backend.recommendationsFor(PLAYER, "6004");
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ActivityNutrition.class);
        push.putExtra("before_time", "notifications");
        push.putExtra("nutrition_id", nutritionId);
        ActivityNutrition screen = shown(Host.launch(ActivityNutrition.class, push));

        // A push uses the notification_recommendations endpoint with the plan id instead of
        // food_recommendations.
        assertEquals(nutritionId, Stubs.backend.lastRequest("notification_recommendations").get("nutrition_id"));
        assertTrue(text(screen, R.id.today_date).contains("Nutrition Details for our game against Eastwood Tigers"));
        assertEquals("Breakfast", text(screen, R.id.txt_breakfast));
        assertEquals("Night Snack", text(screen, R.id.txt_snacks));
        assertEquals("Time to Eat!", text(screen, R.id.txt_lunchtime));
        // Readiness is requested for game 6004 even though the push named only the plan.
        Host.waitFor(() -> Stubs.backend.lastRequest("readiness") != null);
        assertEquals("6004", Stubs.backend.lastRequest("readiness").get("teamsnap_event_id"));

        // Back from a pushed plan opens the team list and finishes this screen.
        screen.findViewById(R.id.txt_back).performClick();
        assertEquals(ActivityTeamListing.class.getName(), Host.nextIntent().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPushMessageForAnUnknownPlanShowsTheServersMessage() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ActivityNutrition.class);
        push.putExtra("before_time", "notifications");
        // The id 999 matches no plan in Stubs.backend.
        push.putExtra("nutrition_id", "999");
        Host.launch(ActivityNutrition.class, push);
        // Waits for a message dialog, skipping any loader, which lacks the message view.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_message_dialog) != null);
        assertEquals("No recommendations found.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_message_dialog)).getText().toString());
        // No readiness request is made when the plan is not found.
        assertNull(Stubs.backend.lastRequest("readiness"));
    }
}
