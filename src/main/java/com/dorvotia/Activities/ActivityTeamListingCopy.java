/*
 * Shows the signed-in user's teams in a list and lets the user open one, open an external team
 * app, or sign out. Loading runs in two stages: one request fetches the user's teams by user_id,
 * and then each team gets a second request for its sport. Each sport success callback appends rows
 * to the shared myteam list and rebinds the list adapter. The global_team_id field carries each
 * team's id from callSportDetailApi into getTeamMap, so it must be set before that map is built.
 * Row clicks read back from myteam by position and pass the team id, sport name and image url on
 * to MenuListing.
 */
package com.dorvotia.Activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvotia.Adapters.MyTeamAdapter;
import com.dorvotia.Model.MainResonse.MainCollection;
import com.dorvotia.Model.MyTeam.MyTeamMainResponse;
import com.dorvotia.R;
import com.dorvotia.Utils.UIUtil;
import com.dorvotia.Utils.UserDetail;
import com.dorvotia.WebServices.ApiHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActivityTeamListingCopy extends ActBase {
    private TextView txt_header, txt_back;
    private ListView ll_team;
    /**
     * Created fresh by the teams response and grown only by the sport responses; it stays null
     * until the first teams response succeeds.
     */
    private ArrayList<MyTeamMainResponse> myteam;

    private LinearLayout ll_manage_teamsnap;
    /**
     * Set by the first back press and cleared two seconds later by a posted Runnable; while true,
     * the next press exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Written by callSportDetailApi just before getTeamMap reads it, so it holds the id of the
     * last team whose sport request was started.
     */
    String global_team_id = "";

    String Sport_name = "";
    ArrayList<String> ar = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teamlist);
        getSupportActionBar().hide();
        // Views are bound first because setListeners attaches handlers to them; the team request
        // is only started here, and its rows appear later from callbacks.
        idMappings();
        callMyTeamApi();
        setListeners();

    }

    /**
     * Binds the list and header views and turns the header's back control into a Sign Out button,
     * with white text and its compound drawables removed.
     */
    private void idMappings() {
        txt_header = (TextView) findViewById(R.id.txt_title);
        txt_header.setText("Teams");
        txt_back = (TextView) findViewById(R.id.txt_back);
        txt_back.setText("Sign Out");
        txt_back.setTextColor(getResources().getColor(R.color.white));
        txt_back.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        ll_team = (ListView) findViewById(R.id.ll_team);
        ll_manage_teamsnap = (LinearLayout) findViewById(R.id.ll_manage_teamsnap);
    }

    /**
     * Fetches the user's teams and starts one sport request per team; with no network it shows a
     * toast and returns, so nothing loads and the list stays empty.
     */
    private void callMyTeamApi() {
        if (!UIUtil.checkNetwork(this)) {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoader();
        // The token is trimmed before the Bearer prefix is added, so whitespace around the stored
        // token does not reach the header.
        ApiHandler.getApiService().myteam("Bearer "+ UserDetail.tokenforapi.trim(), getMap(), new Callback<MainCollection>() {
            @Override
            public void success(MainCollection mainResposeList, Response response) {
                Log.e("mainResponse", "" + mainResposeList.getCollection().getItems().size());
                closeLoader();
                // The list is rebuilt on each teams response; rows are added to it later, and only
                // by the sport responses.
                myteam = new ArrayList<MyTeamMainResponse>();
                for (int i = 0; i < mainResposeList.getCollection().getItems().size(); i++) {
                    // Each item's data is a list of name/value pairs, and fields missing from an
                    // item stay as empty strings, so a team with no league_name still gets rows
                    // with a blank league.
                    String teamname = "", league_name = "", team_id = "";
                    for (int j = 0; j < mainResposeList.getCollection().getItems().get(i).getData().size(); j++) {
                        String key = mainResposeList.getCollection().getItems().get(i).getData().get(j).getName();
                        Log.e("key", "" + key + mainResposeList.getCollection().getItems().get(i).getData().get(j).getValue().toString());
                        if (key.equals("name")) {
                            teamname = mainResposeList.getCollection().getItems().get(i).getData().get(j).getValue().toString();
                            Log.e("teamname", "" + teamname);
                        } else if (key.equals("id")) {
                            team_id = mainResposeList.getCollection().getItems().get(i).getData().get(j).getValue().toString();
                            Log.e("team_id", "" + team_id);
                        } else if (key.equals("league_name")) {
                            league_name = mainResposeList.getCollection().getItems().get(i).getData().get(j).getValue().toString();
                            Log.e("league_name", "" + league_name);
                        }
                    }
                    String teamnamefianal = teamname;
                    String team_idfinal = team_id;
                    String league_namefinal = league_name;

                    // One sport request is started per team, so a response with three items starts
                    // three requests, and their rows land in myteam in the order the responses
                    // come back.
                    callSportDetailApi(teamnamefianal, team_idfinal, league_namefinal);

                }
                Log.e("success", "success");
            }

            @Override
            public void failure(RetrofitError error) {
                closeLoader();
                error.printStackTrace();
                String message = error.getMessage();
                Log.e("error", "" + message);
            }
        });

    }

    /**
     * Requests the sport for one team and, on success, appends rows for it to myteam and rebinds
     * the whole list. Team name, id and league come from the arguments; sport name and image come
     * from this response.
     */
    private void callSportDetailApi(String teamnamefianal, String team_idfinal, String league_namefinal) {
        Log.e("team_name", "" + teamnamefianal);
        // Must be set before getTeamMap runs in the call below, which reads this field to fill
        // team_id in the request.
        global_team_id = team_idfinal;

        ApiHandler.getApiService().Sportname("Bearer "+ UserDetail.tokenforapi.trim(), getTeamMap(), new Callback<MainCollection>() {
            @Override
            public void success(MainCollection mainResposeList, Response response) {

                Log.e("mainResponse", "" + mainResposeList.getCollection().getItems().size());
                closeLoader();
                for (int i = 0; i < mainResposeList.getCollection().getItems().size(); i++) {
                    // Reset per item, so an item without a name field gives a row with an empty
                    // sport name. Each item with links adds its own row, so a sport response with
                    // two such items lists the team twice.
                    String Sport_name = "";
                    for (int j = 0; j < mainResposeList.getCollection().getItems().get(i).getData().size(); j++) {
                        String key = mainResposeList.getCollection().getItems().get(i).getData().get(j).getName();
                        Log.e("key", "" + key + mainResposeList.getCollection().getItems().get(i).getData().get(j).getValue().toString());
                        if (key.equals("name")) {
                            Sport_name = mainResposeList.getCollection().getItems().get(i).getData().get(j).getValue().toString();
                            Log.e("sport", "" + Sport_name);
                        }
                    }
                    // The image comes from the item's own links; an item with no links adds
                    // no row, so that team is left out of the list.
                    if (mainResposeList.getCollection().getItems().get(i).getLinks() != null) {
                        if (!mainResposeList.getCollection().getItems().get(i).getLinks().isEmpty()) {
                            // One row is added for the item, with the first link's href; the
                            // loop stops after it, so more links add no copies of the team.
                            for (int k = 0; k < mainResposeList.getCollection().getItems().get(i).getLinks().size(); k++) {
                                String image_url = mainResposeList.getCollection().getItems().get(i).getLinks().get(0).getHref();
                                Log.e("iamge", "" + image_url);
                                myteam.add(new MyTeamMainResponse(teamnamefianal, "" + team_idfinal, "" + league_namefinal, Sport_name, image_url, "d", "d"));
                                break;
                            }
                        }
                    }

                }
                Log.e("success", "success");
                // The adapter is rebuilt from the full list after each sport response, so the list
                // shows every row gathered so far. While no row has been added, the list keeps
                // whatever adapter it had, or none.
                if (myteam != null && !myteam.isEmpty()) {
                    Log.e("myteamsize", "" + myteam.size());
                    MyTeamAdapter adapter = new MyTeamAdapter(ActivityTeamListingCopy.this, myteam);
                    // The constructor keeps no list; addAdll hands it the rows.
                    adapter.addAdll(myteam);
                    ll_team.setAdapter(adapter);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                closeLoader();
                error.printStackTrace();
                String message = error.getMessage();
                Log.e("error", "" + message);
            }
        });

    }


    private void setListeners() {
        ll_manage_teamsnap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtil.checkNetwork(ActivityTeamListingCopy.this)) {
                    Toast.makeText(ActivityTeamListingCopy.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null launch intent means no installed app answers to that package, so the
                // store page is opened through ACTION_VIEW instead.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.teamsnap.teamsnap");

                if (launchIntent != null) {
                    startActivity(launchIntent);

                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.teamsnap.teamsnap&hl=en"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        ll_team.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ActivityTeamListingCopy.this, MenuListing.class);
                intent.putExtra("team_id", "" + myteam.get(i).getTeamid());
                intent.putExtra("sport_name", "" + myteam.get(i).getSportName());
                intent.putExtra("image_url", "" + myteam.get(i).getImage_Urll());
                startActivity(intent);
            }
        });
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign Out first asks for confirmation in a custom dialog: btn_pay is bound to the
                // cancel button and only dismisses it, while btn_post is bound to the ok button
                // and signs out.
                final Dialog dialog = new Dialog(ActivityTeamListingCopy.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.custom_simple_dialog_message_with_button);

                dialog.show();
                TextView btn_pay = (TextView) dialog.findViewById(R.id.btn_cancel);
                TextView btn_post = (TextView) dialog.findViewById(R.id.btn_ok);
                btn_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                btn_post.setOnClickListener(new View.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        final SharedPreferences.Editor preference = PreferenceManager
                                .getDefaultSharedPreferences(ActivityTeamListingCopy.this).edit();

                        // commit writes synchronously, so CODE is stored as logout before
                        // MainActivity is started.
                        preference.putString("CODE", "logout");
                        preference.commit();
                        // The sync manager instance is created before the cookie manager is used,
                        // then every cookie in the WebView cookie store is removed.
                        CookieSyncManager.createInstance(ActivityTeamListingCopy.this);
                        CookieManager.getInstance().removeAllCookie();
                        Intent intent = new Intent(ActivityTeamListingCopy.this, MainActivity.class);
                        // CLEAR_TASK together with NEW_TASK drops the whole task, so pressing back
                        // from MainActivity does not return to this list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                });

            }
        });
    }


    /**
     * Builds the teams request parameters; for user_id 42 this gives {user_id=42}.
     */
    private Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", "" + UserDetail.user_id);
        Log.e("getMap", "" + map);
        return map;
    }

    /**
     * Reads global_team_id at call time, so with 17 just set the map is {team_id=17}.
     */
    private Map<String, String> getTeamMap() {
        Map<String, String> map = new HashMap<>();
        map.put("team_id", "" + global_team_id);
        Log.e("getMap", "" + map);
        return map;
    }

    @Override
    public void onBackPressed() {
        // The first press only arms the flag and shows a toast; a second press while it is still
        // set falls through to the default back handling.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // a second press within two seconds exits
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs on the thread that created the Handler, here the main thread, so the flag
                // is only touched from one thread.
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
