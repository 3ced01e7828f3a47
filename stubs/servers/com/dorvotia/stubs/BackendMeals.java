// A small stand-in for the app's own backend, written for this project's tests and start command:
// this part makes the meal plans for a game, remembers what was eaten or swapped, and scores
// readiness from it, in memory.
package com.dorvotia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * A plain recommendation rule. The plan is for today (for tomorrow once today's last slot, the
 * snack from 20:00 to 22:00, is over and the game is on a later day). Its slots are the app's:
 * breakfast 06:00, lunch 11:00, dinner 17:00, snack 20:00, local time. On the game's day a slot
 * from one hour before the start to 30 minutes after the end is left empty (the game), a slot at
 * most 2 hours before the start is a "Day Snack", at most 4 hours a "Light Meal", and a
 * replenishment drink (chocolate milk) follows the game; otherwise the slots are "Breakfast",
 * "Lunch", "Dinner" and "Night Snack". Each slot takes one food per category of its kind from the
 * foods the team's coach keeps selected and the player has not turned off. A plan is kept per
 * member, game and day under its id, with every eat mark and swap.
 */
final class BackendMeals {

    /** Readiness of a member with no meal plan for the game, or nothing marked eaten. */
    static final int NO_MEALS_READINESS = 0;
    static final String DRINK_TITLE = "Replenishment Drink";

    private static final long HOUR = 3600000L;
    private static final String[] MEALS = {"breakfast", "lunch", "dinner", "snack"};
    private static final String[] COLUMNS = {"breakfast_food_id", "lunch_food_id", "dinner_food_id", "snack_food_id"};
    private static final String[] TITLES = {"Breakfast", "Lunch", "Dinner", "Night Snack"};
    private static final int[] SLOT_HOURS = {6, 11, 17, 20};
    private static final String CHOCOLATE = "chocolate_milk";
    private static final String CHOCOLATE_COLUMN = "chocolate_milk_id";

    static final class Item {
        int foodId;
        int categoryId;
        String name;
        String picture;
        final String title;
        int eatType;

        Item(BackendFoods.Food f, String title) {
            this.title = title;
            set(f);
        }

        void set(BackendFoods.Food f) {
            foodId = f.id;
            categoryId = f.categoryId;
            name = f.name;
            picture = f.picture;
            eatType = 0;
        }
    }

    static final class Plan {
        String id;
        String teamId;
        String userId;
        String eventId;
        String coachId;
        String foodDate;
        String startTime;
        String endTime;
        String opponentName;
        String utcDate;
        final Map<String, List<Item>> meals = new LinkedHashMap<>();
    }

    private final BackendFoods foods;
    private final Map<String, Plan> plans = new LinkedHashMap<>();
    private final Map<String, Plan> byKey = new HashMap<>();
    private int nextId = 501;

    BackendMeals(BackendFoods foods) {
        this.foods = foods;
    }

    /** Category ids per kind of meal: 1 carbohydrates, 2 proteins, 3 fats, 4 vegetables, 5 fruits, 6 drinks. */
    private static int[] kinds(String title) {
        switch (title) {
            case "Breakfast":
                return new int[]{1, 2, 5, 6};
            case "Lunch":
                return new int[]{1, 2, 4, 6};
            case "Dinner":
                return new int[]{1, 2, 4, 3};
            case "Light Meal":
                return new int[]{1, 2, 6};
            case "Day Snack":
                return new int[]{5, 6};
            default:
                return new int[]{5, 3};
        }
    }

    // ---- the plan ----

    /**
     * The stored plan of this member for this game and day, made now if there is none. Null when
     * the game time cannot be read.
     */
    Plan planFor(String teamId, String userId, String eventId, String coachId, String startTime,
                 String endTime, String opponentName, String utcDate) {
        long start = parseUtc(utcDate);
        if (start < 0) {
            long marker = parseLocal(startTime);
            start = marker < 0 ? -1 : marker + HOUR;
        }
        if (start < 0) {
            return null;
        }
        long end = parseLocal(endTime);
        if (end < start) {
            end = start + HOUR;
        }
        String foodDate = foodDate(System.currentTimeMillis(), start);
        String key = userId + "|" + eventId + "|" + foodDate;
        Plan plan = byKey.get(key);
        if (plan != null) {
            return plan;
        }
        plan = new Plan();
        plan.id = "" + nextId++;
        plan.teamId = teamId;
        plan.userId = userId;
        plan.eventId = eventId;
        plan.coachId = coachId;
        plan.foodDate = foodDate;
        plan.startTime = startTime;
        plan.endTime = endTime;
        plan.opponentName = opponentName;
        plan.utcDate = utcDate;

        List<BackendFoods.Food> pool = foods.pool(teamId, userId);
        boolean gameDay = foodDate.equals(day(start));
        for (int i = 0; i < MEALS.length; i++) {
            long slot = at(foodDate, SLOT_HOURS[i]);
            String title = TITLES[i];
            List<Item> items = new ArrayList<>();
            boolean duringGame = gameDay && slot >= start - HOUR && slot < end + HOUR / 2;
            if (!duringGame) {
                if (gameDay && slot < start) {
                    if (start - slot <= 2 * HOUR) {
                        title = "Day Snack";
                    } else if (start - slot <= 4 * HOUR) {
                        title = "Light Meal";
                    }
                }
                for (int category : kinds(title)) {
                    List<BackendFoods.Food> candidates = candidates(pool, category);
                    if (!candidates.isEmpty()) {
                        items.add(new Item(candidates.get(i % candidates.size()), title));
                    }
                }
            }
            plan.meals.put(MEALS[i], items);
        }
        List<Item> drink = new ArrayList<>();
        if (gameDay) {
            BackendFoods.Food milk = chocolateMilk(pool);
            if (milk != null) {
                drink.add(new Item(milk, DRINK_TITLE));
            }
        }
        plan.meals.put(CHOCOLATE, drink);
        plans.put(plan.id, plan);
        byKey.put(key, plan);
        return plan;
    }

    /** The pool's foods of one category by id; for a meal's drink, other drinks before chocolate milk. */
    private static List<BackendFoods.Food> candidates(List<BackendFoods.Food> pool, int category) {
        List<BackendFoods.Food> all = new ArrayList<>();
        List<BackendFoods.Food> plain = new ArrayList<>();
        for (BackendFoods.Food f : pool) {
            if (f.categoryId == category) {
                all.add(f);
                if (!isChocolateMilk(f)) {
                    plain.add(f);
                }
            }
        }
        List<BackendFoods.Food> chosen = plain.isEmpty() ? all : plain;
        Collections.sort(chosen, new Comparator<BackendFoods.Food>() {
            @Override
            public int compare(BackendFoods.Food a, BackendFoods.Food b) {
                return a.id - b.id;
            }
        });
        return chosen;
    }

    /** The pool's chocolate milk, else its first drink. */
    private static BackendFoods.Food chocolateMilk(List<BackendFoods.Food> pool) {
        for (BackendFoods.Food f : pool) {
            if (isChocolateMilk(f)) {
                return f;
            }
        }
        List<BackendFoods.Food> drinks = candidates(pool, 6);
        return drinks.isEmpty() ? null : drinks.get(0);
    }

    private static boolean isChocolateMilk(BackendFoods.Food f) {
        return f.categoryId == 6 && f.name.toLowerCase().contains("chocolate milk");
    }

    /** Today, or tomorrow once today's snack slot (20:00-22:00) is over and the game is on a later day. */
    static String foodDate(long now, long gameStart) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        String today = day(now);
        if (c.get(Calendar.HOUR_OF_DAY) >= 22 && day(gameStart).compareTo(today) > 0) {
            c.add(Calendar.DAY_OF_YEAR, 1);
            return day(c.getTimeInMillis());
        }
        return today;
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(millis);
    }

    private static long at(String day, int hour) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
            c.set(Calendar.HOUR_OF_DAY, hour);
            return c.getTimeInMillis();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" in the local zone (the app's start_time and end_time); -1 if unreadable. */
    static long parseLocal(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /** "yyyy-MM-dd'T'HH:mm:ss" in UTC, with or without a zone suffix (the app's utc_date); -1 if unreadable. */
    static long parseUtc(String s) {
        if (s == null || s.length() < 19) {
            return -1;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(s.substring(0, 19)).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    static String local(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(millis);
    }

    private JsonObject planJson(Plan plan, boolean withGame) {
        JsonObject o = new JsonObject();
        o.addProperty("id", plan.id);
        if (withGame) {
            o.addProperty("start_time", plan.startTime);
            o.addProperty("end_time", plan.endTime);
            o.addProperty("opponent_name", plan.opponentName);
            o.addProperty("team_id", plan.teamId);
            o.addProperty("coach_id", plan.coachId);
            o.addProperty("utc_date", plan.utcDate);
            o.addProperty("teamsnap_event_id", plan.eventId);
        }
        for (Map.Entry<String, List<Item>> meal : plan.meals.entrySet()) {
            JsonArray items = new JsonArray();
            for (Item item : meal.getValue()) {
                JsonObject i = new JsonObject();
                i.addProperty("food_id", item.foodId);
                i.addProperty("food_name", item.name);
                if (item.picture != null) {
                    i.addProperty("food_picture", foods.pictureUrl(item.picture));
                }
                i.addProperty("food_category_id", item.categoryId);
                i.addProperty("eat_type", item.eatType);
                i.addProperty("title", item.title);
                items.add(i);
            }
            o.add(meal.getKey(), items);
        }
        return o;
    }

    private static List<Item> meal(Plan plan, String column) {
        for (int i = 0; i < COLUMNS.length; i++) {
            if (COLUMNS[i].equals(column)) {
                return plan.meals.get(MEALS[i]);
            }
        }
        return CHOCOLATE_COLUMN.equals(column) ? plan.meals.get(CHOCOLATE) : null;
    }

    private static Item item(Plan plan, String column, String foodId) {
        List<Item> items = plan == null ? null : meal(plan, column);
        if (items != null) {
            for (Item item : items) {
                if (("" + item.foodId).equals(foodId)) {
                    return item;
                }
            }
        }
        return null;
    }

    Plan plan(String id) {
        return plans.get(id);
    }

    // ---- endpoints ----

    /**
     * food_recommendations (start_time, end_time, previous_time, teamsnap_user_id, teamsnap_event_id,
     * hours_since_previous_game, next_game_hours, day_before_game, time_zone, coach_id, team_id,
     * opponent_name, utc_date, username).
     */
    JsonObject foodRecommendations(Map<String, String> p) {
        String userId = p.get("teamsnap_user_id");
        String eventId = p.get("teamsnap_event_id");
        String teamId = p.get("team_id");
        Plan plan = BackendStub.blank(userId) || BackendStub.blank(eventId) || BackendStub.blank(teamId) ? null
                : planFor(teamId, userId, eventId, p.get("coach_id"), p.get("start_time"), p.get("end_time"),
                p.get("opponent_name"), p.get("utc_date"));
        return planAnswer(plan, false, "No recommendations found for this game.");
    }

    /** notification_recommendations (nutrition_id): the stored plan with its game. */
    JsonObject notificationRecommendations(Map<String, String> p) {
        return planAnswer(plans.get(p.get("nutrition_id")), true, "No recommendations found.");
    }

    /** A plan's answer (with its game's fields when withGame), or the failure when there is none. */
    private JsonObject planAnswer(Plan plan, boolean withGame, String missing) {
        if (plan == null) {
            return BackendStub.status("failure", missing);
        }
        JsonObject answer = BackendStub.status("success", "Recommendations found.");
        answer.addProperty("food_date", plan.foodDate);
        answer.add("recommendations", planJson(plan, withGame));
        return answer;
    }

    /** update_eat_status (col_to_update, recommendations_id, food_id, eat_type). */
    JsonObject updateEatStatus(Map<String, String> p) {
        Item item = item(plans.get(p.get("recommendations_id")), p.get("col_to_update"), p.get("food_id"));
        int eatType = BackendFoods.parse(p.get("eat_type"));
        if (item == null || eatType < 0) {
            return BackendStub.status("failure", "Food not found in this recommendation.");
        }
        item.eatType = eatType;
        return BackendStub.status("success", "Status updated.");
    }

    /** swap_foods_list (col_to_update, recommendations_id, food_category_id, teamsnap_user_id, team_id, coach_id, type). */
    JsonObject swapFoodsList(Map<String, String> p) {
        Plan plan = plans.get(p.get("recommendations_id"));
        int category = BackendFoods.parse(p.get("food_category_id"));
        if (plan == null || BackendFoods.categoryName(category) == null) {
            return BackendStub.status("failure", "No foods found.");
        }
        JsonArray list = new JsonArray();
        for (BackendFoods.Food f : BackendFoods.sortedByName(foods.pool(plan.teamId, plan.userId))) {
            if (f.categoryId == category) {
                JsonObject o = new JsonObject();
                o.addProperty("food_id", "" + f.id);
                o.addProperty("food_name", f.name);
                list.add(o);
            }
        }
        JsonObject answer = BackendStub.status("success",
                list.size() == 0 ? "No other foods found in this category." : "Foods found.");
        answer.addProperty("food_category_name", BackendFoods.categoryName(category));
        answer.add("foods", list);
        return answer;
    }

    /** swap_foods (col_to_update, recommendations_id, food_id, swap_food_id). */
    JsonObject swapFoods(Map<String, String> p) {
        Plan plan = plans.get(p.get("recommendations_id"));
        Item item = item(plan, p.get("col_to_update"), p.get("food_id"));
        BackendFoods.Food swap = plan == null ? null : foods.find(plan.teamId, p.get("swap_food_id"));
        if (item == null || swap == null) {
            return BackendStub.status("failure", "Please select a food to swap.");
        }
        if (swap.id != item.foodId) {
            item.set(swap);
        }
        return BackendStub.status("success", "Food swapped successfully.");
    }

    /**
     * add_custom_food (col_to_update, teamsnap_user_id, recommendations_id, food_category_id,
     * food_name, coach_id, team_id, user_name): the food becomes the player's own addition.
     */
    JsonObject addCustomFood(Map<String, String> p) {
        Plan plan = plans.get(p.get("recommendations_id"));
        String teamId = plan != null ? plan.teamId : p.get("team_id");
        String userId = plan != null ? plan.userId : p.get("teamsnap_user_id");
        BackendFoods.Food f = BackendStub.blank(userId) ? null
                : foods.add(teamId, userId, p.get("user_name"), p.get("food_name"), p.get("food_category_id"));
        return BackendFoods.added(f);
    }

    /** readiness (teamsnap_user_id, teamsnap_event_id). */
    JsonObject readiness(Map<String, String> p) {
        JsonObject answer = BackendStub.status("success", "Readiness found.");
        answer.addProperty("readiness", score(p.get("teamsnap_user_id"), p.get("teamsnap_event_id")));
        return answer;
    }

    /** Percent of the foods in this member's plans for this game that were marked eaten (eat_type 1). */
    int score(String userId, String eventId) {
        int total = 0;
        int eaten = 0;
        for (Plan plan : plans.values()) {
            if (plan.userId.equals(userId) && plan.eventId.equals(eventId)) {
                for (List<Item> items : plan.meals.values()) {
                    for (Item item : items) {
                        total++;
                        if (item.eatType == 1) {
                            eaten++;
                        }
                    }
                }
            }
        }
        return total == 0 ? NO_MEALS_READINESS : eaten * 100 / total;
    }

    /** Marks the first unanswered foods of this member's plans for this game as eaten. */
    void markEaten(String userId, String eventId, int count) {
        for (Plan plan : plans.values()) {
            if (plan.userId.equals(userId) && plan.eventId.equals(eventId)) {
                for (List<Item> items : plan.meals.values()) {
                    for (Item item : items) {
                        if (count > 0 && item.eatType == 0) {
                            item.eatType = 1;
                            count--;
                        }
                    }
                }
            }
        }
    }
}
