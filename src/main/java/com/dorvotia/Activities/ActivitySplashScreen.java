/*
 * Shows the splash layout, starts NotificationListener and reads the from and nutrition_id extras.
 * After SPLASH_TIME_OUT milliseconds it opens MainActivity, choosing the Login extra from the
 * stored TOKEN preference and whether from was given, and then finishes itself.
 */
package com.dorvotia.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dorvotia.FCMNotifications.NotificationListener;
import com.dorvotia.R;

public class ActivitySplashScreen extends ActBase {

    /**
     * Delay in milliseconds before the next screen opens.
     */
    private static int SPLASH_TIME_OUT = 500;

    String from, nutrition_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // To hide ActionBar
        getSupportActionBar().hide();

        // Started on every splash launch, before any routing decision is made.
        startService(new Intent(ActivitySplashScreen.this, NotificationListener.class));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // from is only checked for null; its value is never read.
            from = extras.getString("from");
            nutrition_id = extras.getString("nutrition_id");
        }

        new Handler().postDelayed(new Runnable() {

            /*
             * Showing splash screen with a timer.
             */

            @Override
            public void run() {

                Log.e("CHECKSTATUS", "CHECKSTATUS");

                // A missing key gives an empty string, which the check below routes to login.
                String code = PreferenceManager.getDefaultSharedPreferences(ActivitySplashScreen.this).getString("TOKEN", "");

                if (code != null && code.length() >= 1) {

                    Log.e("code", "token stored");
                    // The stored text logout is treated like having no token.
                    if (code.equals("logout")) {

                        Intent i = new Intent(ActivitySplashScreen.this, MainActivity.class);
                        i.putExtra("Login", "no");
                        startActivity(i);
                        finish();

                    } else {
                        Log.e("else", "else");
                        if (from==null){
                            Intent i = new Intent(ActivitySplashScreen.this, MainActivity.class);
                            i.putExtra("Login", "yes");
                            startActivity(i);
                            finish();

                        }else{
                            Intent i = new Intent(ActivitySplashScreen.this, MainActivity.class);
                            i.putExtra("Login", "notification");
                            // Concatenating with "" passes the text null when nutrition_id was
                            // absent.
                            i.putExtra("nutrition_id",""+nutrition_id);
                            startActivity(i);
                            finish();
                        }



                    }
                } else {

                    Intent i = new Intent(ActivitySplashScreen.this, MainActivity.class);
                    i.putExtra("Login", "no");
                    startActivity(i);
                    finish();

                }
            }
        }, SPLASH_TIME_OUT);
    }
}
