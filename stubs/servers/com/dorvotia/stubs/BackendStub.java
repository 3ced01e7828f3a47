// A small stand-in for the app's own backend, written for this project's tests and start command.
// It serves the WebServices paths under /webservices/ on 127.0.0.1 only and keeps what it is sent
// in memory; it takes no payments and pushes no messages.
package com.dorvotia.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's backend (ApiHandler.getRecyclRefuelApi): parameters come as query parameters or a
 * form body, answers are JSON shaped as the app's Gson models read them, "status" "success" when
 * done. Subscriptions answer unpaid and payments are declined; only a test's own call
 * ({@link #markPaid}, {@link #markCancelled}) makes a coach subscribed.
 */
public class BackendStub {

    private static final String CONTEXT = "/webservices/";

    private HttpServer server;
    private String baseUrl;

    private JsonObject seed;
    private BackendFoods foods;
    private BackendMeals meals;
    /** Every call per endpoint name, in order, with its parameters. */
    private final Map<String, List<Map<String, String>>> requests = new LinkedHashMap<>();
    /** user_notification registrations by teamsnap_user_id; unRegisterUser removes them (fails with none). */
    private final Map<String, Map<String, String>> pushRegistrations = new LinkedHashMap<>();
    /** Emails and user ids sent by login_register_email: members who signed in to the app. */
    private final Set<String> signedInEmails = new HashSet<>();
    private final Set<String> signedInUsers = new HashSet<>();
    /** Emails sent an invite by invite_friend or invite_friend_all. */
    private final Set<String> invitedEmails = new HashSet<>();
    /** save_games: the event ids last sent per teamsnap_user_id. */
    private final Map<String, List<String>> savedGames = new HashMap<>();
    /** saveAlert: "yes"/"no" per teamsnap_user_id and team_id. */
    private final Map<String, String> alerts = new HashMap<>();
    /** Subscriptions by coach id; only the test-facing calls add them. */
    private final Map<String, Subscription> subscriptions = new HashMap<>();

    private static final class Subscription {
        final String authCode;
        boolean cancelled;
        String autoPay = "no";
        String monthlyPlan = "yes";

        Subscription(String authCode) {
            this.authCode = authCode;
        }
    }

    public BackendStub() {
        reset();
    }

    /**
     * Starts the server on a free port of 127.0.0.1 (after a stop, on the port it had) and returns
     * its base URL, "http://127.0.0.1:&lt;port&gt;/webservices/".
     */
    public synchronized String start() throws IOException {
        if (server == null) {
            server = StubHttp.serve(CONTEXT, this::handle, "backend-stub", baseUrl == null ? 0 : URI.create(baseUrl).getPort());
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT;
            foods.baseUrl = baseUrl;
        }
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Back to the seed (Seed.load()): no foods chosen or added, no plans, no sign-ins, nobody subscribed. */
    public synchronized void reset() {
        seed = Seed.load();
        foods = new BackendFoods(seed.getAsJsonArray("foods"));
        foods.baseUrl = baseUrl == null ? "" : baseUrl;
        meals = new BackendMeals(foods);
        requests.clear();
        pushRegistrations.clear();
        signedInEmails.clear();
        signedInUsers.clear();
        invitedEmails.clear();
        savedGames.clear();
        alerts.clear();
        subscriptions.clear();
    }

    // ---- test-facing calls ----

    /** Subscribes these coaches (a running plan, not cancelled). */
    public synchronized void markPaid(String... coachIds) {
        for (String id : coachIds) {
            subscription(id).cancelled = false;
        }
    }

    /** These coaches' plans are cancelled (getSubscriptionInfo answers cancel_plan "yes"). */
    public synchronized void markCancelled(String... coachIds) {
        for (String id : coachIds) {
            subscription(id).cancelled = true;
        }
    }

    /** The auto_pay and monthly_plan ("yes"/"no") of a coach already marked paid or cancelled. */
    public synchronized void setPlan(String coachId, String autoPay, String monthlyPlan) {
        Subscription s = subscriptions.get(coachId);
        if (s != null) {
            s.autoPay = autoPay;
            s.monthlyPlan = monthlyPlan;
        }
    }

    /** The auth code of a coach's plan, or null when the coach has none. */
    public synchronized String authCode(String coachId) {
        Subscription s = subscriptions.get(coachId);
        return s == null ? null : s.authCode;
    }

    private Subscription subscription(String coachId) {
        Subscription s = subscriptions.get(coachId);
        if (s == null) {
            s = new Subscription("AUTH-" + coachId);
            subscriptions.put(coachId, s);
        }
        return s;
    }

    /** The parameters of every call made to this endpoint (e.g. "save_games"), oldest first. */
    public synchronized List<Map<String, String>> requests(String endpoint) {
        List<Map<String, String>> list = new ArrayList<>();
        List<Map<String, String>> calls = requests.get(endpoint);
        if (calls != null) {
            for (Map<String, String> call : calls) {
                list.add(new LinkedHashMap<>(call));
            }
        }
        return list;
    }

    /** The parameters of the latest call to this endpoint, or null. */
    public synchronized Map<String, String> lastRequest(String endpoint) {
        List<Map<String, String>> calls = requests(endpoint);
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    /** The event ids this user last sent with save_games (empty when none). */
    public synchronized List<String> savedGames(String teamsnapUserId) {
        List<String> games = savedGames.get(teamsnapUserId);
        return games == null ? new ArrayList<String>() : new ArrayList<>(games);
    }

    /** The user's current user_notification registration (token, token_type, device_id, email), or null. */
    public synchronized Map<String, String> pushRegistration(String teamsnapUserId) {
        Map<String, String> r = pushRegistrations.get(teamsnapUserId);
        return r == null ? null : new LinkedHashMap<>(r);
    }

    /** Whether login_register_email was sent for this user id. */
    public synchronized boolean hasSignedIn(String teamsnapUserId) {
        return signedInUsers.contains(teamsnapUserId);
    }

    /** The invite_status code for this member: "m" signed in, "p" invited, "i" to invite. */
    public synchronized String inviteStatus(String email, String teamsnapUserId) {
        if (signedInEmails.contains(key(email)) || (!blank(teamsnapUserId) && signedInUsers.contains(teamsnapUserId))) {
            return "m";
        }
        return invitedEmails.contains(key(email)) ? "p" : "i";
    }

    /** The alert setting saveAlert stored for this user and team ("yes"/"no"). */
    public synchronized String alert(String teamsnapUserId, String teamId) {
        String alert = alerts.get(teamsnapUserId + "|" + teamId);
        return alert == null ? "no" : alert;
    }

    /**
     * The id (nutrition_id) of this member's meal plan for a seed game, made as food_recommendations
     * would make it for today; a push message carries this id.
     */
    public synchronized String recommendationsFor(String teamsnapUserId, String teamsnapEventId) {
        JsonObject game = Seed.find(seed, "games", "id", teamsnapEventId);
        if (game == null) {
            throw new IllegalArgumentException("no game " + teamsnapEventId + " in the seed");
        }
        String teamId = game.get("team_id").getAsString();
        StringBuilder coaches = new StringBuilder();
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("team_id").getAsString().equals(teamId) && m.get("is_manager").getAsBoolean()) {
                coaches.append(coaches.length() == 0 ? "" : ",").append(m.get("user_id").getAsString());
            }
        }
        JsonObject opponent = Seed.find(seed, "opponents", "id", game.get("opponent_id").getAsString());
        long start = BackendMeals.parseUtc(game.get("start_date").getAsString());
        long end = game.get("end_date").isJsonNull() ? start + 3600000L
                : BackendMeals.parseUtc(game.get("end_date").getAsString());
        BackendMeals.Plan plan = meals.planFor(teamId, teamsnapUserId, teamsnapEventId, coaches.toString(),
                BackendMeals.local(start - 3600000L), BackendMeals.local(end),
                opponent == null ? "" : opponent.get("name").getAsString(), game.get("start_date").getAsString());
        return plan.id;
    }

    /** Marks this many of the member's not yet answered foods for the game as eaten. */
    public synchronized void markEaten(String teamsnapUserId, String teamsnapEventId, int count) {
        meals.markEaten(teamsnapUserId, teamsnapEventId, count);
    }

    /** The readiness (0-100) the readiness endpoint answers for this member and game. */
    public synchronized int readiness(String teamsnapUserId, String teamsnapEventId) {
        return meals.score(teamsnapUserId, teamsnapEventId);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String name = exchange.getRequestURI().getPath().substring(CONTEXT.length()).replaceAll("^/+|/+$", "");
            if (name.startsWith("images/")) {
                StubHttp.sendPicture(exchange);
                return;
            }
            Map<String, String> params = StubHttp.params(exchange);
            JsonObject answer;
            synchronized (this) {
                answer = answer(name, params);
                if (answer != null) {
                    List<Map<String, String>> calls = requests.get(name);
                    if (calls == null) {
                        calls = new ArrayList<>();
                        requests.put(name, calls);
                    }
                    calls.add(params);
                }
            }
            if (answer == null) {
                send(exchange, 404, status("failure", "Not found."));
            } else {
                send(exchange, 200, answer);
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(String name, Map<String, String> p) {
        switch (name) {
            case "login_register_email":
                return loginRegisterEmail(p);
            case "user_notification":
                return userNotification(p);
            case "unRegisterUser":
                return pushRegistrations.remove(p.get("teamsnap_user_id")) == null
                        ? status("failure", "User not found.") : status("success", "Device unregistered.");
            case "save_games":
                return saveGames(p);
            case "getSubscriptionInfo":
                return subscriptionInfo(p);
            case "teamSubscription":
            case "revenue_payment":
                return status("failure", "Your payment was declined.");
            case "cancel_payment":
                return cancelPayment(p);
            case "getAlert":
                JsonObject alert = status("success", "Alert setting found.");
                alert.addProperty("alert", alert(p.get("teamsnap_user_id"), p.get("team_id")));
                return alert;
            case "saveAlert":
                alerts.put(p.get("teamsnap_user_id") + "|" + p.get("team_id"),
                        "yes".equalsIgnoreCase(p.get("alert")) ? "yes" : "no");
                return status("success", "Alert setting saved.");
            case "invite_status":
                JsonObject invite = status("success", "Invite status found.");
                invite.addProperty("invite_status", inviteStatus(p.get("email"), p.get("teamsnap_user_id")));
                return invite;
            case "invite_friend":
            case "invite_friend_all":
                return invite(p);
            case "getAllFoods":
                return foods.getAllFoods(p);
            case "getAllPlayerFoods":
                return foods.getAllPlayerFoods(p);
            case "coach_preferences":
                return foods.coachPreferences(p);
            case "player_preferences":
                return foods.playerPreferences(p);
            case "add_food":
                return foods.addFood(p);
            case "add_player_food":
                return foods.addPlayerFood(p);
            case "food_info":
                return foods.foodInfo(p);
            case "save_food_selection":
                return foods.saveFoodSelection(p);
            case "food_recommendations":
                return meals.foodRecommendations(p);
            case "notification_recommendations":
                return meals.notificationRecommendations(p);
            case "update_eat_status":
                return meals.updateEatStatus(p);
            case "swap_foods_list":
                return meals.swapFoodsList(p);
            case "swap_foods":
                return meals.swapFoods(p);
            case "add_custom_food":
                return meals.addCustomFood(p);
            case "readiness":
                return meals.readiness(p);
            default:
                return null;
        }
    }

    /** login_register_email (teamsnap_user_id, email): the member has signed in to the app. */
    private JsonObject loginRegisterEmail(Map<String, String> p) {
        if (blank(p.get("teamsnap_user_id")) && blank(p.get("email"))) {
            return status("failure", "User not found.");
        }
        if (!blank(p.get("teamsnap_user_id"))) {
            signedInUsers.add(p.get("teamsnap_user_id"));
        }
        if (!blank(p.get("email"))) {
            signedInEmails.add(key(p.get("email")));
        }
        return status("success", "User registered.");
    }

    /** user_notification (teamsnap_user_id, token_type, token, device_id, email). */
    private JsonObject userNotification(Map<String, String> p) {
        if (blank(p.get("teamsnap_user_id"))) {
            return status("failure", "User not found.");
        }
        pushRegistrations.put(p.get("teamsnap_user_id"), new LinkedHashMap<>(p));
        return status("success", "Token registered.");
    }

    /** save_games (teamsnap_user_id, teamsnap_event_id comma-joined). */
    private JsonObject saveGames(Map<String, String> p) {
        List<String> games = new ArrayList<>();
        for (String id : split(p.get("teamsnap_event_id"))) {
            games.add(id);
        }
        savedGames.put(p.get("teamsnap_user_id"), games);
        return status("success", "Games saved.");
    }

    /** getSubscriptionInfo (coach_id comma-joined): the first of these coaches with a plan. */
    private JsonObject subscriptionInfo(Map<String, String> p) {
        for (String coachId : split(p.get("coach_id"))) {
            Subscription s = subscriptions.get(coachId);
            if (s != null) {
                JsonObject answer = status("success", "Subscription found.");
                answer.addProperty("cancel_plan", s.cancelled ? "yes" : "no");
                answer.addProperty("auth_code", s.authCode);
                answer.addProperty("auto_pay", s.autoPay);
                answer.addProperty("monthly_plan", s.monthlyPlan);
                return answer;
            }
        }
        return status("failure", "Your team is not subscribed.");
    }

    /** cancel_payment (teamsnap_user_id, auth_code): cancels the plan with that auth code. */
    private JsonObject cancelPayment(Map<String, String> p) {
        for (Subscription s : subscriptions.values()) {
            if (s.authCode.equals(p.get("auth_code"))) {
                s.cancelled = true;
                s.autoPay = "no";
                return status("success", "Your subscription has been cancelled.");
            }
        }
        return status("failure", "No subscription was found for this code.");
    }

    /** invite_friend / invite_friend_all (email, coach_name, player_name, sport_name, team_name, teamsnap_user_id). */
    private JsonObject invite(Map<String, String> p) {
        List<String> emails = split(p.get("email"));
        if (emails.isEmpty()) {
            return status("failure", "Please enter an email address.");
        }
        for (String email : emails) {
            invitedEmails.add(key(email));
        }
        return status("success", "Invitation sent.");
    }

    // ---- helpers ----

    static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    /** Empty, missing, or the text "null" the app sends for a missing value. */
    static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.trim().equals("null");
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase();
    }

    private static List<String> split(String s) {
        List<String> parts = new ArrayList<>();
        if (s != null) {
            for (String part : s.split(",")) {
                if (!blank(part)) {
                    parts.add(part.trim());
                }
            }
        }
        return parts;
    }

    private static void send(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        StubHttp.send(exchange, code, "application/json", new Gson().toJson(answer));
    }
}
