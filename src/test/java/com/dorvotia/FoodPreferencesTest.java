/*
 * Drives the food preferences screen in Robolectric for a coach (user 1001, from "coach") and a
 * member (user 1002, from "member") of team 2001, reading what it shows and the requests
 * Stubs.backend records. Each test starts from Host.begin's reset and ends with Host.settle. open
 * signs a user in and launches the screen; row, toggle, names and nameField find views by walking
 * a list's children or the window's tree; addFood types a name, picks a spinner position and taps
 * Add Food. Host.signIn writes static UserDetail fields, so a test signs the right user in again
 * before acting on a screen opened earlier.
 */
package com.dorvotia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorvotia.Activities.ActivityCoachFoodPreferences;
import com.dorvotia.Utils.HorizontalListView;
import com.dorvotia.stubs.Stubs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The food preferences screen for the coach (from "coach") and a member (from "member") of team
 * 2001, started as MenuListing starts it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodPreferencesTest {

    /** The six lists in the spinner's order (Drinks .. Fats), with their headers. */
    private static final int[] LISTS = {R.id.lv_drink, R.id.lv_pro, R.id.lv_carbo, R.id.lv_veg, R.id.lv_fruits, R.id.lv_fat};
    /**
     * Header rows tapped to expand or collapse each list. Index i here, in LISTS and in
     * HEADER_TEXTS names the same category, and spinner position i + 1 adds to LISTS[i]; position
     * 0 is the placeholder that Add Food refuses.
     */
    private static final int[] HEADERS = {R.id.rl_drink, R.id.rl_protiens, R.id.rl_carbohydreates, R.id.rl_vegetables, R.id.rl_fruits, R.id.rl_fats};
    /**
     * Header labels whose typeface shows the list's state: bold while it is expanded, regular
     * while it is collapsed.
     */
    private static final int[] HEADER_TEXTS = {R.id.txt_drink, R.id.txt_prot, R.id.txt_carbohydrates, R.id.txt_veg, R.id.txt_fruits, R.id.txt_fat};

    @Before
    public void begin() throws IOException {
        // Brings the backend up and back to its seed data, so foods added or switched off by one
        // test never show in another.
        Host.begin();
    }

    @After
    public void end() {
        // Lets replies still in flight from this test's screens land before the next test resets
        // the backend.
        Host.settle();
    }

    /** Signs the user in and opens the screen with MenuListing's extras, once its lists are filled. */
    private static ActivityCoachFoodPreferences open(String userId, String from) {
        // Sets the static user fields the screen reads for its token and ids, so it has to come
        // before launch.
        Host.signIn(userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCoachFoodPreferences.class);
        intent.putExtra("team_id", "2001");
        intent.putExtra("list_coach", "1001");
        // "from" picks the mode: "coach" loads with getAllFoods and coach_id, "member" with
        // getAllPlayerFoods and teamsnap_user_id, as the two listing tests check.
        intent.putExtra("from", from);
        ActivityCoachFoodPreferences screen = Host.launch(ActivityCoachFoodPreferences.class, intent);
        HorizontalListView fats = screen.findViewById(R.id.lv_fat);
        // The foods arrive from Retrofit off the main thread, so this polls while the main looper
        // runs until the fats list, the last of the six, has an adapter.
        Host.waitFor(() -> fats.getAdapter() != null);
        return screen;
    }

    /** The food names a category's list shows, in order. */
    private static List<String> names(Activity screen, int list) {
        HorizontalListView view = screen.findViewById(list);
        List<String> names = new ArrayList<>();
        // Reads only the children the list has laid out, in their on-screen order.
        for (int i = 0; i < view.getChildCount(); i++) {
            names.add(((TextView) view.getChildAt(i).findViewById(R.id.txt_foodname)).getText().toString());
        }
        return names;
    }

    private static View row(Activity screen, int list, String name) {
        HorizontalListView view = screen.findViewById(list);
        for (int i = 0; i < view.getChildCount(); i++) {
            // Matches the exact food name and returns the first match; a miss fails with the names
            // that were present, e.g. "Kale not in [Broccoli, Carrots, Spinach]".
            if (((TextView) view.getChildAt(i).findViewById(R.id.txt_foodname)).getText().toString().equals(name)) {
                return view.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in " + names(screen, list));
    }

    private static ToggleButton toggle(Activity screen, int list, String name) {
        return row(screen, list, name).findViewById(R.id.toogle_food);
    }

    /** The food name field (the rows' names share its id, so it is found by type). */
    private static EditText nameField(View view) {
        // Depth-first over the view tree: returns the first EditText met, or null if the tree
        // holds none, in which case addFood fails with a NullPointerException.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = nameField(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types a name, picks a spinner entry and taps Add Food. */
    private static void addFood(Activity screen, int category, String name) {
        nameField(screen.getWindow().getDecorView()).setText(name);
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(category);
        // Runs the main looper once so the selection set just above reaches the screen's spinner
        // listener before Add Food is tapped.
        Host.waitFor(() -> true);
        screen.findViewById(R.id.txt_add_food).performClick();
    }

    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        // Reads the arguments as key then value: params("team_id", "2001", "coach_id", "1001")
        // gives {team_id=2001, coach_id=1001}. A repeated key keeps its last value and an odd
        // count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static void assertLists(Activity screen, List<?>... expected) {
        // expected[i] is compared with LISTS[i], so six lists are needed in Drinks-to-Fats order;
        // fewer throw and extra ones are ignored.
        for (int i = 0; i < LISTS.length; i++) {
            assertEquals(expected[i], names(screen, LISTS[i]));
        }
    }

    @Test
    public void coachSeesTheSixCategoriesSortedByName() {
        ActivityCoachFoodPreferences screen = open("1001", "coach");

        // Host.text lists only visible TextViews, one per line, so this checks the coach-mode
        // title.
        assertTrue(Host.text(screen).startsWith("Menu\nCoach Preferences\n"));
        // The coach's load is a getAllFoods request carrying exactly these two fields.
        assertEquals(params("team_id", "2001", "coach_id", "1001"), Stubs.backend.lastRequest("getAllFoods"));
        assertLists(screen,
                Arrays.asList("Chocolate Milk", "Orange Juice", "Water"),
                Arrays.asList("Eggs", "Greek Yogurt", "Grilled Chicken"),
                Arrays.asList("Brown Rice", "Oatmeal", "Pasta"),
                Arrays.asList("Broccoli", "Carrots", "Spinach"),
                Arrays.asList("Apple", "Banana", "Blueberries"),
                Arrays.asList("Almonds", "Avocado", "Peanut Butter"));
        // A seed food that starts on shows a checked toggle, and its player icon is INVISIBLE; the
        // icon shows on a food a member added, as coachKeepsAPlayersFoodForAllPlayers checks.
        assertTrue(toggle(screen, R.id.lv_drink, "Water").isChecked());
        assertEquals(View.INVISIBLE, row(screen, R.id.lv_drink, "Water").findViewById(R.id.iv_player).getVisibility());
    }

    @Test
    public void memberSeesTheSixCategoriesSortedByName() {
        ActivityCoachFoodPreferences screen = open("1002", "member");

        assertTrue(Host.text(screen).startsWith("Menu\nFood Preferences\n"));
        // The help header is GONE, so a member has no way to open the help popup.
        assertEquals(View.GONE, screen.findViewById(R.id.txt_help_header).getVisibility());
        // A member's load sends the member's id under teamsnap_user_id instead of coach_id.
        assertEquals(params("team_id", "2001", "teamsnap_user_id", "1002"), Stubs.backend.lastRequest("getAllPlayerFoods"));
        assertLists(screen,
                Arrays.asList("Chocolate Milk", "Orange Juice", "Water"),
                Arrays.asList("Eggs", "Greek Yogurt", "Grilled Chicken"),
                Arrays.asList("Brown Rice", "Oatmeal", "Pasta"),
                Arrays.asList("Broccoli", "Carrots", "Spinach"),
                Arrays.asList("Apple", "Banana", "Blueberries"),
                Arrays.asList("Almonds", "Avocado", "Peanut Butter"));
    }

    @Test
    public void eachHeaderExpandsInBoldAndCollapsesInRegular() {
        ActivityCoachFoodPreferences screen = open("1001", "coach");
        // Loads the same font assets as the screen, so comparing typefaces tells which font a
        // header was given.
        Typeface bold = Typeface.createFromAsset(screen.getAssets(), "fonts/MyriadPro_Bold.otf");
        Typeface regular = Typeface.createFromAsset(screen.getAssets(), "fonts/MyriadPro_Regular.otf");

        // Every list starts GONE; a first tap shows it with a bold header and a second hides it
        // again with a regular one.
        for (int i = 0; i < HEADERS.length; i++) {
            View list = screen.findViewById(LISTS[i]);
            TextView header = screen.findViewById(HEADER_TEXTS[i]);
            assertEquals(View.GONE, list.getVisibility());

            screen.findViewById(HEADERS[i]).performClick();
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(bold, header.getTypeface());

            screen.findViewById(HEADERS[i]).performClick();
            assertEquals(View.GONE, list.getVisibility());
            assertEquals(regular, header.getTypeface());
        }
    }

    @Test
    public void coachToggleIsSentAndStaysOff() {
        ActivityCoachFoodPreferences screen = open("1001", "coach");
        // Expands the drinks list before its rows are tapped.
        screen.findViewById(R.id.rl_drink).performClick();

        // Water starts on; tapping it sends one coach_preferences request, answered off the main
        // thread, hence the wait.
        toggle(screen, R.id.lv_drink, "Water").performClick();
        Host.waitFor(() -> Stubs.backend.lastRequest("coach_preferences") != null);

        // The request carries status "1" and Water's food_id "1" along with the team and coach
        // ids.
        assertEquals(params("team_id", "2001", "coach_id", "1001", "status", "1", "food_id", "1"),
                Stubs.backend.lastRequest("coach_preferences"));
        assertFalse(toggle(screen, R.id.lv_drink, "Water").isChecked());
        // A freshly opened screen reloads from the backend and still shows Water off, so the
        // change was stored and not only drawn.
        assertFalse(toggle(open("1001", "coach"), R.id.lv_drink, "Water").isChecked());
    }

    @Test
    public void aCategoryTheCoachEmptiesIsEmptyOnThePlayersNextReload() {
        // Opened first and kept open, to show the coach's change reaching a screen loaded before
        // it.
        ActivityCoachFoodPreferences player = open("1002", "member");
        // On the coach's phone, meanwhile, every drink is taken off the team's list.
        ActivityCoachFoodPreferences coach = open("1001", "coach");
        coach.findViewById(R.id.rl_drink).performClick();
        // Each drink is switched off in turn, and the next tap waits until the previous request is
        // recorded, so the three never overlap.
        for (String drink : Arrays.asList("Chocolate Milk", "Orange Juice", "Water")) {
            // Counted before the tap so the wait below can tell this drink's request from earlier
            // ones.
            int sent = Stubs.backend.requests("coach_preferences").size();
            toggle(coach, R.id.lv_drink, drink).performClick();
            Host.waitFor(() -> Stubs.backend.requests("coach_preferences").size() > sent);
        }

        // The coach's open left the static user fields on 1001, so the member is signed in again
        // before the older screen sends anything.
        Host.signIn("1002");
        // Position 4 adds Kale to the vegetables; the add makes the player screen load its foods
        // again.
        addFood(player, 4, "Kale");
        // Kale showing means that reload has landed; only then is the drinks list checked as
        // empty.
        Host.waitFor(() -> names(player, R.id.lv_veg).contains("Kale"));
        assertEquals(new ArrayList<String>(), names(player, R.id.lv_drink));
    }

    @Test
    public void memberToggleIsSentAndStaysOff() {
        ActivityCoachFoodPreferences screen = open("1002", "member");
        screen.findViewById(R.id.rl_fruits).performClick();

        toggle(screen, R.id.lv_fruits, "Banana").performClick();
        Host.waitFor(() -> Stubs.backend.lastRequest("player_preferences") != null);

        assertEquals(params("team_id", "2001", "teamsnap_user_id", "1002", "status", "1", "food_id", "13"),
                Stubs.backend.lastRequest("player_preferences"));
        assertFalse(toggle(screen, R.id.lv_fruits, "Banana").isChecked());
        assertFalse(toggle(open("1002", "member"), R.id.lv_fruits, "Banana").isChecked());
    }

    @Test
    public void coachAddsAFoodToEachCategory() {
        ActivityCoachFoodPreferences screen = open("1001", "coach");
        // foods[i] goes to spinner position i + 1, which is LISTS[i]: Sports Drink to Drinks, and
        // so on to Olive Oil in Fats.
        String[] foods = {"Sports Drink", "Tofu", "Bagel", "Kale", "Mango", "Olive Oil"};
        for (int i = 0; i < foods.length; i++) {
            // Each add is followed by a getAllFoods reload; waiting for the count to rise keeps
            // the six adds from overlapping.
            int sent = Stubs.backend.requests("getAllFoods").size();
            addFood(screen, i + 1, foods[i]);
            Host.waitFor(() -> Stubs.backend.requests("getAllFoods").size() > sent);
        }
        // The last reload also has to be drawn before the lists are read.
        Host.waitFor(() -> names(screen, R.id.lv_fat).contains("Olive Oil"));

        // Spinner position 1, Drinks, is sent as food_category_id "6".
        assertEquals(params("team_id", "2001", "coach_id", "1001", "food_name", "Sports Drink", "food_category_id", "6"),
                Stubs.backend.requests("add_food").get(0));
        // Each new food sits in name order among the seed foods, e.g. Sports Drink between Orange
        // Juice and Water.
        assertLists(screen,
                Arrays.asList("Chocolate Milk", "Orange Juice", "Sports Drink", "Water"),
                Arrays.asList("Eggs", "Greek Yogurt", "Grilled Chicken", "Tofu"),
                Arrays.asList("Bagel", "Brown Rice", "Oatmeal", "Pasta"),
                Arrays.asList("Broccoli", "Carrots", "Kale", "Spinach"),
                Arrays.asList("Apple", "Banana", "Blueberries", "Mango"),
                Arrays.asList("Almonds", "Avocado", "Olive Oil", "Peanut Butter"));
        // After an add the name field is empty and the spinner is back on placeholder position 0.
        assertEquals("", nameField(screen.getWindow().getDecorView()).getText().toString());
        assertEquals(0, ((Spinner) screen.findViewById(R.id.spinner)).getSelectedItemPosition());
    }

    @Test
    public void memberAddsAFoodToEachCategory() {
        ActivityCoachFoodPreferences screen = open("1002", "member");
        String[] foods = {"Sports Drink", "Tofu", "Bagel", "Kale", "Mango", "Olive Oil"};
        for (int i = 0; i < foods.length; i++) {
            // A member's add is followed by a getAllPlayerFoods reload instead of getAllFoods.
            int sent = Stubs.backend.requests("getAllPlayerFoods").size();
            addFood(screen, i + 1, foods[i]);
            Host.waitFor(() -> Stubs.backend.requests("getAllPlayerFoods").size() > sent);
        }
        Host.waitFor(() -> names(screen, R.id.lv_fat).contains("Olive Oil"));

        // The member's add goes to add_player_food and carries a user_name for the signed-in
        // member besides the member's id.
        assertEquals(params("team_id", "2001", "teamsnap_user_id", "1002", "user_name", "Pat Lee",
                "food_name", "Sports Drink", "food_category_id", "6"), Stubs.backend.requests("add_player_food").get(0));
        assertLists(screen,
                Arrays.asList("Chocolate Milk", "Orange Juice", "Sports Drink", "Water"),
                Arrays.asList("Eggs", "Greek Yogurt", "Grilled Chicken", "Tofu"),
                Arrays.asList("Bagel", "Brown Rice", "Oatmeal", "Pasta"),
                Arrays.asList("Broccoli", "Carrots", "Kale", "Spinach"),
                Arrays.asList("Apple", "Banana", "Blueberries", "Mango"),
                Arrays.asList("Almonds", "Avocado", "Olive Oil", "Peanut Butter"));
        // On the member's own screen a food they added shows no player icon, and its top area has
        // no click action: performClick returns false when no listener is set.
        View tofu = row(screen, R.id.lv_pro, "Tofu");
        assertEquals(View.INVISIBLE, tofu.findViewById(R.id.iv_player).getVisibility());
        assertFalse(tofu.findViewById(R.id.ll_food_top).performClick());
    }

    @Test
    public void addFoodRefusesThePlaceholderCategoryAndAnEmptyName() {
        ActivityCoachFoodPreferences screen = open("1001", "coach");

        // Position 0 is refused with a toast even though a name was typed.
        addFood(screen, 0, "Kale");
        assertEquals("Please set food type", ShadowToast.getTextOfLatestToast());

        // A name of only spaces counts as no name.
        addFood(screen, 4, "  ");
        assertEquals("Please enter food name", ShadowToast.getTextOfLatestToast());

        // Neither refused add reaches the backend.
        assertTrue(Stubs.backend.requests("add_food").isEmpty());
    }

    @Test
    public void coachKeepsAPlayersFoodForAllPlayers() {
        // The member adds Kale first; the coach's screen then marks it with the player icon.
        addFood(open("1002", "member"), 4, "Kale");
        Host.waitFor(() -> Stubs.backend.lastRequest("add_player_food") != null);
        ActivityCoachFoodPreferences screen = open("1001", "coach");
        View kale = row(screen, R.id.lv_veg, "Kale");
        assertEquals(View.VISIBLE, kale.findViewById(R.id.iv_player).getVisibility());

        // Tapping a member-added food asks food_info for its details and then shows a dialog; the
        // wait ends once that dialog and its Save button exist.
        kale.findViewById(R.id.ll_food_top).performClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_save) != null);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("This item was added by Pat Lee", ((TextView) info.findViewById(R.id.txt_food)).getText().toString());
        // The dialog opens with the only-this-player box ticked; the test taps the all-players row
        // before Save.
        assertTrue(((CheckBox) info.findViewById(R.id.cb_only_player)).isChecked());
        // Save is followed by a getAllFoods reload, and counting before the tap lets the wait see
        // it.
        int loads = Stubs.backend.requests("getAllFoods").size();
        info.findViewById(R.id.rl_all_player).performClick();
        info.findViewById(R.id.txt_save).performClick();
        Host.waitFor(() -> Stubs.backend.requests("getAllFoods").size() > loads);

        // Kale's id in the backend is 7001; the info fetch and the save both use it, and the save
        // also names the member who added it.
        assertEquals(params("food_id", "7001"), Stubs.backend.lastRequest("food_info"));
        assertEquals(params("team_id", "2001", "coach_id", "1001", "food_id", "7001", "food_selection", "2",
                "teamsnap_user_id", "1002"), Stubs.backend.lastRequest("save_food_selection"));
        // User 1003, a member who did not add Kale, now sees it among the vegetables.
        assertTrue(names(open("1003", "member"), R.id.lv_veg).contains("Kale"));
    }

    @Test
    public void aRowReusedForTheTeamsOwnFoodOpensNoPlayersFoodInfo() {
        // Position 3 puts the member's Bagel in carbohydrates, where it sorts first: Bagel, Brown
        // Rice, Oatmeal, Pasta.
        addFood(open("1002", "member"), 3, "Bagel");
        Host.waitFor(() -> Stubs.backend.lastRequest("add_player_food") != null);
        ActivityCoachFoodPreferences screen = open("1001", "coach");
        HorizontalListView carbs = screen.findViewById(R.id.lv_carbo);
        // The list hands the player's Bagel row back for Pasta, as it does on a scroll.
        View pasta = carbs.getAdapter().getView(3, row(screen, R.id.lv_carbo, "Bagel"), carbs);
        // Adapter position 3 is Pasta, so the Bagel row is rebound to a team food; performClick
        // returning false shows that the row kept no click action from its time as a player's
        // food.
        assertEquals("Pasta", ((TextView) pasta.findViewById(R.id.txt_foodname)).getText().toString());
        assertFalse(pasta.findViewById(R.id.ll_food_top).performClick());
    }

    @Test
    public void helpLinksOpenTheirPages() {
        ActivityCoachFoodPreferences screen = open("1001", "coach");
        // links[i] opens pages[i]; the popup closes after each tap, so every pass opens it again
        // from the help header.
        int[] links = {R.id.txt_faq, R.id.txt_cantfind_team, R.id.txt_other_help};
        String[] pages = {"https://app-support.example/index.php/support/", "https://go.teamsnap.com/login/find_my_team",
                "https://helpme.teamsnap.com/hc/en-us"};
        for (int i = 0; i < links.length; i++) {
            screen.findViewById(R.id.txt_help_header).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());

            popup.getContentView().findViewById(links[i]).performClick();
            // Host.nextIntent polls while the main looper runs until the link's VIEW intent has
            // been started.
            Intent page = Host.nextIntent();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
            assertFalse(popup.isShowing());
        }
    }
}
