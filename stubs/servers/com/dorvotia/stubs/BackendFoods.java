// A small stand-in for the app's own backend, written for this project's tests and start command:
// this part keeps each team's foods and the coach's and players' choices among them, in memory.
package com.dorvotia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Foods per team: every team starts with the seed's foods; a coach (add_food) or a player
 * (add_player_food, add_custom_food) adds more. The coach keeps a food selected or not (status 0
 * kept, 1 not); each player does the same for the foods offered to them. A player's addition shows
 * on the coach's lists with is_player "1" and carries the coach's decision food_selection: "0" keep
 * it for that player only, "1" remove it, "2" keep it for all players.
 */
final class BackendFoods {

    /** Category id the app sends, the seed's name, the heading the app shows and the list key. */
    static final String[][] CATEGORIES = {
            {"6", "drinks", "Drinks", "DrinksArr"},
            {"2", "proteins", "Proteins", "ProteinsArr"},
            {"1", "carbohydrates", "Carbohydrates", "CarbohydratesArr"},
            {"4", "vegetables", "Vegetables", "VegetablesArr"},
            {"5", "fruits", "Fruits", "FruitsArr"},
            {"3", "fats", "Fats", "FatsArr"},
    };

    static final class Food {
        final int id;
        final int categoryId;
        final String name;
        /** Path relative to the stand-in's base URL, or null for an added food. */
        final String picture;
        /** The player who added it; null for the seed's and the coach's foods. */
        final String ownerId;
        final String ownerName;
        String selection = "0";
        int coachStatus = 0;
        final Map<String, Integer> playerStatus = new HashMap<>();

        Food(int id, int categoryId, String name, String picture, String ownerId, String ownerName) {
            this.id = id;
            this.categoryId = categoryId;
            this.name = name;
            this.picture = picture;
            this.ownerId = ownerId;
            this.ownerName = ownerName;
        }
    }

    private final JsonArray seedFoods;
    private final Map<String, List<Food>> teams = new HashMap<>();
    private int nextId = 7001;
    /** The stand-in's base URL ("http://127.0.0.1:<port>/webservices/"), for the pictures. */
    String baseUrl = "";

    BackendFoods(JsonArray seedFoods) {
        this.seedFoods = seedFoods;
    }

    static int categoryId(String seedName) {
        for (String[] c : CATEGORIES) {
            if (c[1].equalsIgnoreCase(seedName)) {
                return Integer.parseInt(c[0]);
            }
        }
        return 0;
    }

    static String categoryName(int id) {
        for (String[] c : CATEGORIES) {
            if (c[0].equals("" + id)) {
                return c[2];
            }
        }
        return null;
    }

    List<Food> team(String teamId) {
        List<Food> list = teams.get(teamId);
        if (list == null) {
            list = new ArrayList<>();
            for (JsonElement e : seedFoods) {
                JsonObject f = e.getAsJsonObject();
                list.add(new Food(f.get("id").getAsInt(), categoryId(f.get("category").getAsString()),
                        f.get("name").getAsString(), f.get("picture").getAsString(), null, null));
            }
            teams.put(teamId, list);
        }
        return list;
    }

    Food find(String teamId, String foodId) {
        for (Food f : team(teamId)) {
            if (("" + f.id).equals(foodId)) {
                return f;
            }
        }
        return null;
    }

    /** A player's addition by id alone (food_info sends nothing else). */
    private Food findAdded(String foodId) {
        for (List<Food> list : teams.values()) {
            for (Food f : list) {
                if (f.ownerId != null && ("" + f.id).equals(foodId)) {
                    return f;
                }
            }
        }
        return null;
    }

    private static boolean removed(Food f) {
        return f.ownerId != null && "1".equals(f.selection);
    }

    /** Whether the food is among the options of this player: kept by the coach and not limited to another player. */
    static boolean offeredTo(Food f, String userId) {
        if (f.coachStatus != 0 || removed(f)) {
            return false;
        }
        return f.ownerId == null || "2".equals(f.selection) || f.ownerId.equals(userId);
    }

    /** The foods this player's meals are drawn from: offered to them and kept by them. */
    List<Food> pool(String teamId, String userId) {
        List<Food> pool = new ArrayList<>();
        for (Food f : team(teamId)) {
            if (offeredTo(f, userId) && status(f, userId) == 0) {
                pool.add(f);
            }
        }
        return pool;
    }

    private static int status(Food f, String userId) {
        Integer s = f.playerStatus.get(userId);
        return s == null ? 0 : s;
    }

    String pictureUrl(String picture) {
        return picture == null ? null : baseUrl + picture;
    }

    static List<Food> sortedByName(List<Food> foods) {
        List<Food> sorted = new ArrayList<>(foods);
        Collections.sort(sorted, new Comparator<Food>() {
            @Override
            public int compare(Food a, Food b) {
                return a.name.compareToIgnoreCase(b.name);
            }
        });
        return sorted;
    }

    // ---- endpoints ----

    /** getAllFoods (team_id, coach_id): every food of the team with the coach's status. */
    JsonObject getAllFoods(Map<String, String> p) {
        String teamId = p.get("team_id");
        if (BackendStub.blank(teamId)) {
            return BackendStub.status("failure", "No food found.");
        }
        List<Food> list = new ArrayList<>();
        for (Food f : team(teamId)) {
            if (!removed(f)) {
                list.add(f);
            }
        }
        return foodLists(list, null);
    }

    /** getAllPlayerFoods (team_id, teamsnap_user_id): the foods offered to the player with the player's status. */
    JsonObject getAllPlayerFoods(Map<String, String> p) {
        String teamId = p.get("team_id");
        String userId = p.get("teamsnap_user_id");
        if (BackendStub.blank(teamId) || BackendStub.blank(userId)) {
            return BackendStub.status("failure", "No food found.");
        }
        List<Food> list = new ArrayList<>();
        for (Food f : team(teamId)) {
            if (offeredTo(f, userId)) {
                list.add(f);
            }
        }
        return foodLists(list, userId);
    }

    /** Each category's foods in the team's order (seed, then additions); the app sorts them by name. */
    private JsonObject foodLists(List<Food> list, String userId) {
        JsonObject arr = new JsonObject();
        for (String[] c : CATEGORIES) {
            JsonArray items = new JsonArray();
            for (Food f : list) {
                if (("" + f.categoryId).equals(c[0])) {
                    JsonObject o = new JsonObject();
                    o.addProperty("food_id", "" + f.id);
                    o.addProperty("food_name", f.name);
                    if (f.picture != null) {
                        o.addProperty("food_picture", pictureUrl(f.picture));
                    }
                    o.addProperty("status", userId == null ? f.coachStatus : status(f, userId));
                    o.addProperty("is_player", f.ownerId == null ? "0" : "1");
                    items.add(o);
                }
            }
            arr.add(c[3], items);
        }
        JsonObject answer = BackendStub.status("success", "Foods found.");
        answer.add("food_arr", arr);
        return answer;
    }

    /** coach_preferences (team_id, coach_id, status, food_id). */
    JsonObject coachPreferences(Map<String, String> p) {
        Food f = find(p.get("team_id"), p.get("food_id"));
        Integer status = statusValue(p.get("status"));
        if (f == null || status == null) {
            return BackendStub.status("failure", "Food not found.");
        }
        f.coachStatus = status;
        return BackendStub.status("success", "Preference saved.");
    }

    /** player_preferences (team_id, teamsnap_user_id, status, food_id). */
    JsonObject playerPreferences(Map<String, String> p) {
        Food f = find(p.get("team_id"), p.get("food_id"));
        Integer status = statusValue(p.get("status"));
        String userId = p.get("teamsnap_user_id");
        if (f == null || status == null || BackendStub.blank(userId)) {
            return BackendStub.status("failure", "Food not found.");
        }
        f.playerStatus.put(userId, status);
        return BackendStub.status("success", "Preference saved.");
    }

    private static Integer statusValue(String s) {
        if ("0".equals(s)) {
            return 0;
        }
        if ("1".equals(s)) {
            return 1;
        }
        return null;
    }

    /** add_food (team_id, coach_id, food_name, food_category_id). */
    JsonObject addFood(Map<String, String> p) {
        Food f = add(p.get("team_id"), null, null, p.get("food_name"), p.get("food_category_id"));
        return added(f);
    }

    /** add_player_food (team_id, teamsnap_user_id, user_name, food_name, food_category_id). */
    JsonObject addPlayerFood(Map<String, String> p) {
        String userId = p.get("teamsnap_user_id");
        Food f = BackendStub.blank(userId) ? null
                : add(p.get("team_id"), userId, p.get("user_name"), p.get("food_name"), p.get("food_category_id"));
        return added(f);
    }

    static JsonObject added(Food f) {
        if (f == null) {
            return BackendStub.status("failure", "Please enter a food name and a food type.");
        }
        JsonObject answer = BackendStub.status("success", "Food added successfully.");
        answer.addProperty("food_id", f.id);
        return answer;
    }

    /** A new food for the team (by a player when ownerId is given); null when name or category is missing. */
    Food add(String teamId, String ownerId, String ownerName, String name, String categoryId) {
        if (BackendStub.blank(teamId) || name == null || name.trim().isEmpty() || categoryName(parse(categoryId)) == null) {
            return null;
        }
        Food f = new Food(nextId++, parse(categoryId), name.trim(), null, ownerId, ownerName);
        team(teamId).add(f);
        return f;
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** food_info (food_id): who added a player's food and what the coach decided for it. */
    JsonObject foodInfo(Map<String, String> p) {
        Food f = findAdded(p.get("food_id"));
        if (f == null) {
            return BackendStub.status("failure", "No details available.");
        }
        JsonObject answer = BackendStub.status("success", "Food details found.");
        answer.addProperty("food_id", "" + f.id);
        answer.addProperty("food_name", f.name);
        answer.addProperty("teamsnap_user_id", f.ownerId);
        answer.addProperty("user_name", f.ownerName);
        answer.addProperty("food_selection", f.selection);
        return answer;
    }

    /** save_food_selection (team_id, coach_id, food_id, food_selection, teamsnap_user_id). */
    JsonObject saveFoodSelection(Map<String, String> p) {
        Food f = find(p.get("team_id"), p.get("food_id"));
        String selection = p.get("food_selection");
        if (f == null || f.ownerId == null
                || !("0".equals(selection) || "1".equals(selection) || "2".equals(selection))) {
            return BackendStub.status("failure", "Food not found.");
        }
        f.selection = selection;
        return BackendStub.status("success", "Selection saved.");
    }
}
