package com.dorvotia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorvotia.Utils.UserDetail;
import com.dorvotia.stubs.Seed;
import com.dorvotia.stubs.Stubs;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone's part for the tests and the start command: starts each activity the app asks
 * for, lets the main looper run while the stand-ins answer, and follows the sign-in page's redirect
 * the way a browser would.
 */
public final class Host {

    /**
     * The class holds only static helpers and is never instantiated.
     */
    private Host() {
    }

    /** The stand-ins up, back at their seed, with the games counted from now. */
    public static void begin() throws IOException {
        Stubs.start();
        // Reset after start, so every test begins from the seed.
        Stubs.reset();
    }

    /** What MainActivity leaves behind once a seed user has signed in, for tests that start later. */
    public static void signIn(String userId) {
        // get returns null for an absent field, so a seed user without email, first_name or
        // last_name throws NullPointerException here.
        JsonObject user = Seed.find(Seed.load(), "users", "id", userId);
        UserDetail.tokenforapi = Stubs.team.tokenFor(userId);
        UserDetail.user_id = userId;
        UserDetail.email_id = user.get("email").getAsString();
        UserDetail.first_name = user.get("first_name").getAsString();
        UserDetail.last_name = user.get("last_name").getAsString();
    }

    /** The phone with no connected network. */
    public static void networkOff() {
        // With no active network info, ConnectivityManager reports no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs create, start, resume and visible, so the returned activity is fully shown.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds; Retrofit answers on its own threads. */
    public static void waitFor(BooleanSupplier condition) {
        // The 15-second limit uses nanoTime, which wall-clock changes do not affect.
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            // Idle before checking, so callbacks posted by background answers run first. Even a
            // condition that already holds gets one idle.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // The sleep gives Retrofit's threads time to answer between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the answers and pictures still on their way land while this test's screens are up, so
     * none reaches the next test's set-up: runs the main looper until the stand-ins have been quiet
     * for 300 ms, within waitFor's limit.
     */
    public static void settle() {
        waitFor(() -> Stubs.quiet(300));
    }

    /** The next intent an activity started, once there is one. */
    public static Intent nextIntent() {
        // peek waits without consuming the intent. get then removes it, so the next call sees the
        // following intent.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the next activity the app asked for, as the phone would. */
    public static Activity next() throws ClassNotFoundException {
        Intent intent = nextIntent();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** The browser's part: loads the page the WebView was given and hands its redirect back. */
    public static void followSignIn(Activity activity) throws IOException {
        WebView webView = (WebView) find(activity.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(webView).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so Location is read from the first response. It is null if
        // there was no redirect.
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        // The WebView's client receives the redirect target as if the page had navigated there.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, location);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of every shown TextView on the screen, one a line. */
    public static String text(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Views that are invisible or gone are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into a PNG. */
    public static void snapshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Before layout, width or height can be 0, and createBitmap refuses zero, so the bitmap is
        // at least 1 by 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The mkdirs result is ignored. If the folder cannot be made, the FileOutputStream fails
        // instead.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
