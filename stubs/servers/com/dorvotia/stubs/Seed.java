// A small stand-in for the team-management service's API and sign-in, written for this project's
// tests and start command: this class reads the seed (seed.json) that both stand-ins share.
package com.dorvotia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Loads seed.json from the classpath (com/dorvotia/stubs/seed.json) or, failing that, from
 * stubs/servers/com/dorvotia/stubs/seed.json under the working directory. Each game's
 * start_in_hours/duration_hours become start_date/end_date ("yyyy-MM-dd'T'HH:mm:ss'Z'", UTC)
 * counted from one shared moment, so both stand-ins see the same times.
 */
public final class Seed {

    private static final String RESOURCE = "com/dorvotia/stubs/seed.json";
    private static final String FILE = "stubs/servers/com/dorvotia/stubs/seed.json";

    private static long anchor = -1;

    private Seed() {
    }

    /**
     * A fresh copy of the seed, with the games' dates filled in from the shared moment.
     */
    public static synchronized JsonObject load() {
        if (anchor < 0) {
            anchor = System.currentTimeMillis();
        }
        JsonObject seed;
        try (Reader in = new InputStreamReader(open(), "UTF-8")) {
            seed = new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + FILE, e);
        }
        JsonArray games = seed.getAsJsonArray("games");
        for (JsonElement g : games) {
            JsonObject game = g.getAsJsonObject();
            long start = anchor + hours(game.get("start_in_hours").getAsDouble());
            game.addProperty("start_date", utc(start));
            JsonElement duration = game.get("duration_hours");
            if (duration == null || duration.isJsonNull()) {
                game.add("end_date", null);
            } else {
                game.addProperty("end_date", utc(start + hours(duration.getAsDouble())));
            }
        }
        return seed;
    }

    /**
     * Moves the shared moment to now; the next load counts the games from it.
     */
    public static synchronized void reanchor() {
        anchor = System.currentTimeMillis();
    }

    /**
     * The moment the games' start_in_hours count from.
     */
    public static synchronized long anchor() {
        if (anchor < 0) {
            anchor = System.currentTimeMillis();
        }
        return anchor;
    }

    /**
     * Formats a time the way the service writes dates: UTC, whole seconds, trailing Z.
     */
    public static String utc(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /**
     * The first record of a seed array whose field has this value, or null.
     */
    public static JsonObject find(JsonObject seed, String array, String field, String value) {
        for (JsonElement e : seed.getAsJsonArray(array)) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static long hours(double h) {
        return Math.round(h * 3600000L);
    }

    private static InputStream open() throws IOException {
        InputStream in = Seed.class.getClassLoader().getResourceAsStream(RESOURCE);
        return in != null ? in : new FileInputStream(FILE);
    }
}
