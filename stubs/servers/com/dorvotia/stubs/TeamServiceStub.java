// A small stand-in for the team-management service's API and sign-in, written for this project's
// tests and start command. It serves on 127.0.0.1 only and knows nothing but the seed.
package com.dorvotia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The team-management service: its collection+json API (apiUrl) and its OAuth sign-in
 * (authUrl), both on one server. Every API call needs a Bearer token this server issued; each
 * search is filtered by its query parameters (comma-separated values match any of them).
 */
public class TeamServiceStub {

    private static final String COLLECTION_JSON = "application/vnd.collection+json";

    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private String baseUrl;

    private JsonObject seed;
    private String signedInUserId;
    /** Authorization codes not yet exchanged: code to {user_id, client_id, redirect_uri}. */
    private final Map<String, String[]> codes = new HashMap<>();
    /** Issued access tokens, each to its user id. */
    private final Map<String, String> tokens = new HashMap<>();

    public TeamServiceStub() {
        reset();
    }

    /**
     * Starts the server on a free port of 127.0.0.1 (once) and returns apiUrl().
     */
    public synchronized String start() throws IOException {
        if (server == null) {
            server = StubHttp.serve("/", this::handle, "team-service-stub", 0);
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return apiUrl();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Base of the API paths (/v3/..., /teams/search), without a trailing slash. */
    public String apiUrl() {
        return baseUrl;
    }

    /** Base of the sign-in paths (/oauth/...), without a trailing slash. */
    public String authUrl() {
        return baseUrl;
    }

    /**
     * Back to the seed: the seed's signed-in user, no codes and no tokens.
     */
    public synchronized void reset() {
        seed = Seed.load();
        signedInUserId = seed.get("signed_in_user_id").getAsString();
        codes.clear();
        tokens.clear();
    }

    /** The seed this stand-in answers from, for a test to change until the next reset. */
    public synchronized JsonObject seed() {
        return seed;
    }

    /**
     * The user the next /oauth/authorize signs in (the seed's signed_in_user_id until changed).
     */
    public synchronized void signInAs(String userId) {
        if (Seed.find(seed, "users", "id", userId) == null) {
            throw new IllegalArgumentException("no seed user " + userId);
        }
        signedInUserId = userId;
    }

    /**
     * Issues an access token for a seed user directly, as if that user had signed in.
     */
    public synchronized String tokenFor(String userId) {
        if (Seed.find(seed, "users", "id", userId) == null) {
            throw new IllegalArgumentException("no seed user " + userId);
        }
        String token = newSecret();
        tokens.put(token, userId);
        return token;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = StubHttp.params(ex);
            synchronized (this) {
                if (path.startsWith("/images/")) {
                    StubHttp.sendPicture(ex);
                } else if (path.startsWith("/oauth/")) {
                    oauth(ex, path, q);
                } else {
                    api(ex, path, q);
                }
            }
        } catch (RuntimeException e) {
            StubHttp.send(ex, 500, "application/json", error(e.toString()));
        } finally {
            ex.close();
        }
    }

    private void oauth(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        // Unlike an OAuth authorization server, this stub never shows a sign-in or consent page:
        // any GET with a redirect_uri, a client_id and response_type=code is answered at once with
        // a redirect carrying a code for signedInUserId. The client_id and redirect_uri are not
        // checked against any registered client.
        if (path.equals("/oauth/authorize") && ex.getRequestMethod().equals("GET")) {
            String redirect = q.get("redirect_uri");
            if (redirect == null || q.get("client_id") == null || !"code".equals(q.get("response_type"))) {
                StubHttp.send(ex, 400, "application/json", oauthError("invalid_request"));
                return;
            }
            String code = newSecret();
            codes.put(code, new String[]{signedInUserId, q.get("client_id"), redirect});
            String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code;
            if (q.get("state") != null) {
                location += "&state=" + URLEncoder.encode(q.get("state"), "UTF-8");
            }
            ex.getResponseHeaders().set("Location", location);
            StubHttp.send(ex, 302, "text/html", "<a href=\"" + location + "\">Redirecting</a>");
        } else if (path.equals("/oauth/token") && ex.getRequestMethod().equals("POST")) {
            if (!"authorization_code".equals(q.get("grant_type"))) {
                StubHttp.send(ex, 400, "application/json", oauthError("unsupported_grant_type"));
                return;
            }
            // A code is good once, for the client and redirect URI it was issued to.
            String[] pending = codes.remove(q.get("code") == null ? "" : q.get("code"));
            if (pending == null || !pending[1].equals(q.get("client_id")) || !pending[2].equals(q.get("redirect_uri"))) {
                StubHttp.send(ex, 400, "application/json", oauthError("invalid_grant"));
                return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("access_token", tokenFor(pending[0]));
            body.addProperty("token_type", "bearer");
            // The stated lifetime is a fixed value that this stub never enforces. An issued token
            // stays valid in tokens until /oauth/revoke removes it or reset() clears it, whereas
            // an OAuth token is meant to lapse after expires_in seconds.
            body.addProperty("expires_in", 7200);
            body.addProperty("scope", "read write");
            body.addProperty("created_at", System.currentTimeMillis() / 1000);
            StubHttp.send(ex, 200, "application/json", body.toString());
        } else if (path.equals("/oauth/revoke") && ex.getRequestMethod().equals("POST")) {
            String token = q.get("token") != null ? q.get("token") : bearer(ex);
            tokens.remove(token == null ? "" : token);
            StubHttp.send(ex, 200, "application/json", "{}");
        } else {
            StubHttp.send(ex, 404, "application/json", oauthError("not_found"));
        }
    }

    private void api(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String token = bearer(ex);
        String userId = token == null ? null : tokens.get(token);
        if (userId == null) {
            StubHttp.send(ex, 401, COLLECTION_JSON, error("Unauthorized: a valid Bearer token is required"));
            return;
        }
        if (!ex.getRequestMethod().equals("GET")) {
            StubHttp.send(ex, 405, COLLECTION_JSON, error("Method not allowed"));
            return;
        }
        List<JsonObject> items = new ArrayList<>();
        switch (path) {
            case "/v3/me":
                items.add(item(Seed.find(seed, "users", "id", userId), "/v3/users/" + userId));
                break;
            case "/teams/search":
                for (JsonObject team : search("teams", q, "user_id")) {
                    if (!q.containsKey("user_id") || memberOf(q.get("user_id"), id(team))) {
                        items.add(item(team, "/v3/teams/" + id(team)));
                    }
                }
                break;
            case "/v3/sports/search":
                for (JsonObject sport : search("sports", q, "team_id")) {
                    if (!q.containsKey("team_id") || playedBy(q.get("team_id"), id(sport))) {
                        JsonObject it = item(sport, "/v3/sports/" + id(sport), "image");
                        link(it, "image", baseUrl + "/" + sport.get("image").getAsString());
                        items.add(it);
                    }
                }
                break;
            case "/v3/members/search":
            case "/v3/members/managers":
                boolean managers = path.endsWith("managers");
                for (JsonObject member : search("members", q)) {
                    if (!managers || member.get("is_manager").getAsBoolean()) {
                        JsonObject it = item(member, "/v3/members/" + id(member), "email");
                        link(it, "member_photo", baseUrl + "/images/members/" + id(member) + ".png");
                        items.add(it);
                    }
                }
                break;
            case "/v3/member_email_addresses/search":
                for (JsonObject member : search("members", q, "member_id", "id")) {
                    // A member without an email has no address to list.
                    if (member.has("email") && matches(id(member), q.get("member_id")) && matches(emailId(member), q.get("id"))) {
                        JsonObject address = new JsonObject();
                        address.addProperty("id", Long.parseLong(emailId(member)));
                        address.add("member_id", member.get("id"));
                        address.add("team_id", member.get("team_id"));
                        address.add("email", member.get("email"));
                        items.add(item(address, "/v3/member_email_addresses/" + emailId(member)));
                    }
                }
                break;
            case "/v3/events/search_games":
                List<JsonObject> games = search("games", q, "user_id", "start_in_hours", "duration_hours");
                Collections.sort(games, Comparator.comparing((JsonObject g) -> text(g.get("start_date"))));
                for (JsonObject game : games) {
                    if (q.containsKey("user_id") && !memberOf(q.get("user_id"), game.get("team_id").getAsString())) {
                        continue;
                    }
                    items.add(item(gameData(game), "/v3/events/" + id(game)));
                }
                break;
            case "/v3/opponents/search":
                for (JsonObject opponent : search("opponents", q)) {
                    items.add(item(opponent, "/v3/opponents/" + id(opponent)));
                }
                break;
            case "/v3/locations/search":
                for (JsonObject location : search("locations", q)) {
                    items.add(item(location, "/v3/locations/" + id(location)));
                }
                break;
            default:
                StubHttp.send(ex, 404, COLLECTION_JSON, error("Not found: " + path));
                return;
        }
        JsonObject collection = new JsonObject();
        collection.addProperty("version", "3.0.0");
        collection.addProperty("href", baseUrl + path);
        JsonArray array = new JsonArray();
        for (JsonObject it : items) {
            array.add(it);
        }
        collection.add("items", array);
        JsonObject body = new JsonObject();
        body.add("collection", collection);
        StubHttp.send(ex, 200, COLLECTION_JSON, body.toString());
    }

    // ---- seed queries ----

    /**
     * The records of a seed array whose fields match every query parameter, except the
     * parameters named in special (the caller applies those) and fields the records lack.
     */
    private List<JsonObject> search(String array, Map<String, String> q, String... special) {
        Set<String> skip = new HashSet<>(Arrays.asList(special));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(array)) {
            JsonObject record = e.getAsJsonObject();
            boolean ok = true;
            for (Map.Entry<String, String> p : q.entrySet()) {
                JsonElement field = record.get(p.getKey());
                if (!skip.contains(p.getKey()) && field != null && !matches(text(field), p.getValue())) {
                    ok = false;
                }
            }
            if (ok) {
                found.add(record);
            }
        }
        return found;
    }

    /** True when wanted is absent or one of its comma-separated values equals value. */
    private static boolean matches(String value, String wanted) {
        return wanted == null || Arrays.asList(wanted.split(",")).contains(value);
    }

    private boolean memberOf(String userIds, String teamId) {
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (text(m.get("team_id")).equals(teamId) && matches(text(m.get("user_id")), userIds)) {
                return true;
            }
        }
        return false;
    }

    private boolean playedBy(String teamIds, String sportId) {
        for (JsonElement e : seed.getAsJsonArray("teams")) {
            JsonObject team = e.getAsJsonObject();
            if (matches(id(team), teamIds) && text(team.get("sport_id")).equals(sportId)) {
                return true;
            }
        }
        return false;
    }

    /** A game as the service lists it: seed fields plus its opponent's name and zone offset. */
    private JsonObject gameData(JsonObject game) {
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> f : game.entrySet()) {
            if (!f.getKey().equals("start_in_hours") && !f.getKey().equals("duration_hours")) {
                data.add(f.getKey(), f.getValue());
            }
        }
        JsonObject opponent = Seed.find(seed, "opponents", "id", text(game.get("opponent_id")));
        data.addProperty("opponent_name", opponent == null ? "" : opponent.get("name").getAsString());
        data.addProperty("name", opponent == null ? "" : "vs. " + opponent.get("name").getAsString());
        data.addProperty("is_game", true);
        // A game without a start date (not yet scheduled) has no offset either.
        if (game.has("start_date")) {
            Instant start = Instant.parse(game.get("start_date").getAsString());
            String zone = game.get("time_zone_iana_name").getAsString();
            data.addProperty("time_zone_offset", ZoneId.of(zone).getRules().getOffset(start).getId());
        }
        return data;
    }

    private static String emailId(JsonObject member) {
        return String.valueOf(4000 + member.get("id").getAsLong());
    }

    private static String id(JsonObject record) {
        return text(record.get("id"));
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    // ---- collection+json ----

    private JsonObject item(JsonObject record, String href, String... omit) {
        Set<String> skip = new HashSet<>(Arrays.asList(omit));
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonElement> f : record.entrySet()) {
            if (!skip.contains(f.getKey())) {
                JsonObject d = new JsonObject();
                d.addProperty("name", f.getKey());
                d.add("value", f.getValue());
                data.add(d);
            }
        }
        JsonObject it = new JsonObject();
        it.addProperty("href", baseUrl + href);
        it.add("data", data);
        it.add("links", new JsonArray());
        return it;
    }

    private static void link(JsonObject item, String rel, String href) {
        JsonObject l = new JsonObject();
        l.addProperty("rel", rel);
        l.addProperty("href", href);
        item.getAsJsonArray("links").add(l);
    }

    private static String error(String message) {
        JsonObject m = new JsonObject();
        m.addProperty("message", message);
        JsonObject c = new JsonObject();
        c.add("error", m);
        JsonObject body = new JsonObject();
        body.add("collection", c);
        return body.toString();
    }

    private static String oauthError(String code) {
        JsonObject body = new JsonObject();
        body.add("error", new JsonPrimitive(code));
        return body.toString();
    }

    // ---- plumbing ----

    private String newSecret() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static String bearer(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        return auth.substring(7).trim();
    }
}
