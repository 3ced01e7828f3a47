// A small stand-in for the team-management service's API and sign-in, written for this project's
// tests and start command: this class starts it together with the app's backend stand-in.
package com.dorvotia.stubs;

import java.io.IOException;

/**
 * Starts both stand-ins once per JVM and points the app's three base-URL settings at them.
 */
public final class Stubs {

    public static TeamServiceStub team;
    public static BackendStub backend;

    private Stubs() {
    }

    /**
     * Starts TeamServiceStub and BackendStub on 127.0.0.1 (only the first time) and sets
     * dorvotia.api.url, dorvotia.token.url and dorvotia.backend.url.
     */
    public static synchronized void start() throws IOException {
        if (team != null) {
            return;
        }
        TeamServiceStub t = new TeamServiceStub();
        t.start();
        BackendStub b = new BackendStub();
        String backendUrl = b.start();
        System.setProperty("dorvotia.api.url", t.apiUrl());
        System.setProperty("dorvotia.token.url", t.authUrl());
        System.setProperty("dorvotia.backend.url", backendUrl);
        team = t;
        backend = b;
    }

    /** Whether neither stand-in has had an exchange open in the last millis. */
    public static boolean quiet(long millis) {
        return StubHttp.quiet(millis);
    }

    /**
     * Both stand-ins back to the seed, with the games counted again from now.
     */
    public static synchronized void reset() {
        Seed.reanchor();
        team.reset();
        backend.reset();
    }
}
