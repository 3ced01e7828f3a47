/*
 * A single test: after Host.begin, the splash screen is launched and the main looper advanced one
 * second, then Host.next is called repeatedly until a team list appears. Along the way, a sign-in
 * screen opened with Login "no" is shown and its sign-in is followed through Host. The run ends
 * once both teams are listed and every visible row's logo has a drawable.
 */
package com.dorvotia;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvotia.Activities.ActivitySplashScreen;
import com.dorvotia.Activities.ActivityTeamListing;
import com.dorvotia.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the stand-ins up, the launcher started under Robolectric, each
 * screen the app asks for started in turn, until the team list shows with its pictures. Prints each
 * screen's text and draws it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.begin();
        Activity screen = Host.launch(ActivitySplashScreen.class, new Intent());
        show(screen);
        // Advancing the main looper by a second lets work the splash screen posted with a delay
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        while (!(screen instanceof ActivityTeamListing)) {
            screen = Host.next();
            // Only a sign-in screen opened with Login "no" is shown and driven; the loop moves
            // past every other screen.
            if (screen instanceof MainActivity && "no".equals(screen.getIntent().getStringExtra("Login"))) {
                show(screen);
                Host.followSignIn(screen);
            }
        }
        Activity teams = screen;
        Host.waitFor(() -> Host.text(teams).contains("Riverside") && Host.text(teams).contains("Lakeview"));
        ListView list = teams.findViewById(R.id.ll_team);
        Host.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Logos load asynchronously, so a row whose logo has no drawable yet keeps the
                // wait going.
                if (((ImageView) list.getChildAt(i).findViewById(R.id.team_logo)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        show(teams);
    }

    /**
     * Prints the screen's text under its class name and writes its image to a PNG file of the same
     * name.
     */
    private static void show(Activity screen) throws Exception {
        String name = screen.getClass().getSimpleName();
        System.out.println("== " + name + " ==\n" + Host.text(screen));
        Host.snapshot(screen, new File("target/screens/" + name + ".png"));
    }
}
