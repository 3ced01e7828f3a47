/*
 * Lists the signed-in user's active teams and handles sign-out. On creation it reads the device id
 * and any stored push registration id, sends two registration requests, then fetches the user's
 * teams. Each team that is neither retired nor in an archived season triggers a second request for
 * its sport, and each sport reply appends rows to the shared myteam list, re-sorts it by name and
 * hands it to the adapter. Tapping a row opens MenuListing with that row's values. The Sign Out
 * label asks for confirmation, unregisters the device token and, on success, clears preferences
 * and cookies and restarts MainActivity in a fresh task.
 */
package com.dorvotia.Activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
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

import com.google.firebase.messaging.FirebaseMessaging;
import com.dorvotia.Adapters.MyTeamAdapter;
import com.dorvotia.Model.LoginUserForInvitation.LoginUserForInvitation;
import com.dorvotia.Model.MainResonse.MainCollection;
import com.dorvotia.Model.MyPlayers.MyPlayersResponse;
import com.dorvotia.Model.MyTeam.MyTeamMainResponse;
import com.dorvotia.Model.NotificationsSatus.NotificationsStatus;
import com.dorvotia.R;
import com.dorvotia.Utils.UIUtil;
import com.dorvotia.Utils.UserDetail;
import com.dorvotia.WebServices.ApiHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Relies on showLoader and closeLoader from ActBase to cover the network requests; the Retrofit
 * callbacks below touch views directly, so they are expected to run on the main thread.
 */
public class ActivityTeamListing extends ActBase {
    private LinearLayout ll_no_schedules, ll_manage_teamsnap;

    private ListView ll_team;
    private TextView txt_header, txt_back;
    /**
     * Rows shown in the list and indexed by the item click listener. The team reply replaces it
     * with a new list, and each sport reply then appends to whichever list it holds when that
     * reply arrives.
     */
    private ArrayList<MyTeamMainResponse> myteam;
    private ArrayList<MyPlayersResponse> myteam_coach;

    MyTeamAdapter adp_Download;

    /**
     * Stays true for 2000 ms after the first back press; a second press inside that window really
     * leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Team id read by getTeamMap. callSportDetailApi sets it just before building its request, and
     * callTeamManagerApi reads whatever value it last held.
     */
    private String global_team_id = "";
    private String Sport_name = "";
    /**
     * Static, so it outlives this activity; callTeamManagerApi fills it with one entry per
     * returned item, an empty string when an item has no user_id.
     */
    public static ArrayList<String> ArrayUserId;
    ArrayList<String> ar = new ArrayList<String>();
    /**
     * Counts teams that pass the active filter, summed over every team reply while the activity
     * lives; it is only logged.
     */
    int counter = 0;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Static copy of the "regId" preference; null when none is stored, and getRegisterToken then
     * sends the four-letter text "null" because of the string concatenation.
     */
    public static String firebase_id = "";
    /**
     * ANDROID_ID for this device, sent as device_id with both the register and unregister token
     * requests.
     */
    String dev_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teamlist);
        getSupportActionBar().hide();
        // Must run before callMyTeamApi and setListeners, because both use the views and adapter
        // it looks up and creates.
        idMappings();
        dev_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("devid", "" + dev_id);
        // Reads the stored id before callRegisterTokenAPI builds its map, so the token request
        // carries whatever id is already saved at this moment.
        displayFirebaseRegId();
        // Only built here; it starts hearing broadcasts in onResume and stops in onPause.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // registration done, subscribe to the `global` topic for app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    // Refreshes firebase_id from preferences, but does not resend the token
                    // request, so the server only has the id that was stored when onCreate ran.
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");

                }
            }
        };

        // The three requests start together without waiting for one another, so their replies can
        // come back in any order.
        callRegisterUserAPI();
        callRegisterTokenAPI();

        callMyTeamApi();
        setListeners();
    }

    /**
     * The push token's registrationComplete broadcast is heard while the list is shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onPause() {
        // Unregisters before calling super, mirroring onResume, so the receiver is never
        // registered twice across pause and resume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }


    /**
     * Posts getRegisterToken's map without showing a loader. A null reply, a missing status or any
     * status other than "success" shows the same toast, while success changes nothing here. A
     * network failure is only logged.
     */
    private void callRegisterTokenAPI() {
        ApiHandler.getRecyclRefuelApi().regiserToken(getRegisterToken(), new Callback<LoginUserForInvitation>() {
            @Override
            public void success(LoginUserForInvitation loginUserForInvitation, Response response) {
                if (loginUserForInvitation == null) {
                    Toast.makeText(ActivityTeamListing.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (loginUserForInvitation.getStatus() == null) {
                    Toast.makeText(ActivityTeamListing.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!loginUserForInvitation.getStatus().equals("success")) {
                    Toast.makeText(ActivityTeamListing.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (loginUserForInvitation.getStatus().equals("success")) {

                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                error.getMessage();
                Log.e("error", "" + error.getMessage());
            }
        });

    }

    /**
     * Reads from the private "ah_firebase" preference file. firebase_id is overwritten even when
     * no id is stored, and the log line reports only that an id is present, never the id itself.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        firebase_id = regId;
        if (!TextUtils.isEmpty(regId)) {
            Log.e("Firebase Reg Id", "available");
        }

    }

    /**
     * Sends the user's id and email from UserDetail. With no network it shows the alert dialog and
     * returns without a request. As in the token call, every non-success reply ends in a toast.
     */
    private void callRegisterUserAPI() {
        if (!UIUtil.checkNetwork(ActivityTeamListing.this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", ActivityTeamListing.this);
            return;
        }
        ApiHandler.getRecyclRefuelApi().loginUsrForInvitation(getMapPlayer(), new Callback<LoginUserForInvitation>() {
            @Override
            public void success(LoginUserForInvitation loginUserForInvitation, Response response) {
                closeLoader();
                if (loginUserForInvitation == null) {
                    Toast.makeText(ActivityTeamListing.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (loginUserForInvitation.getStatus() == null) {
                    Toast.makeText(ActivityTeamListing.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!loginUserForInvitation.getStatus().equals("success")) {
                    Toast.makeText(ActivityTeamListing.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (loginUserForInvitation.getStatus().equals("success")) {

                }
            }

            @Override
            public void failure(RetrofitError error) {
                closeLoader();
                error.printStackTrace();
                error.getMessage();
                Log.e("error", "" + error.getMessage());
            }
        });
    }

    private void idMappings() {
        txt_header = (TextView) findViewById(R.id.txt_title);
        txt_header.setText("Teams");
        txt_back = (TextView) findViewById(R.id.txt_back);
        // Turns the header's back label into the sign-out control and, on the next line, removes
        // its drawables so only the text shows.
        txt_back.setText("Sign Out");
        txt_back.setTextColor(getResources().getColor(R.color.white));
        txt_back.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        myteam = new ArrayList<>();
        // The adapter is built around the initial empty list; later rows reach it through addAdll,
        // since callMyTeamApi swaps myteam for a new list object.
        adp_Download = new MyTeamAdapter(ActivityTeamListing.this, myteam);
        ll_team = (ListView) findViewById(R.id.ll_team);
        ll_manage_teamsnap = (LinearLayout) findViewById(R.id.ll_manage_teamsnap);
        ll_team.setAdapter(adp_Download);
        ll_no_schedules = (LinearLayout) findViewById(R.id.ll_no_schedules);


    }


    /**
     * Sends the bearer token from UserDetail.tokenforapi, trimmed, with the user_id map. With no
     * network it shows the alert and returns before the loader is shown.
     */
    private void callMyTeamApi() {
        if (!UIUtil.checkNetwork(ActivityTeamListing.this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", ActivityTeamListing.this);
            return;
        }
        showLoader();
        ApiHandler.getApiService().myteam("Bearer " + UserDetail.tokenforapi.trim(), getMap(), new Callback<MainCollection>() {
            @Override
            public void success(MainCollection mainResponse, Response response) {
                Log.e("mainResponseTeams", "" + (mainResponse.getCollection().getItems() == null ? 0 : mainResponse.getCollection().getItems().size()));
                // A fresh list drops rows from any earlier call, so the sport replies triggered
                // below only append to this one.
                myteam = new ArrayList<>();
                // A null or empty item list closes the loader and returns, so no sport request is
                // made and no row is added.
                if (mainResponse.getCollection().getItems() == null) {
                    closeLoader();
                    return;
                }
                if (mainResponse.getCollection().getItems().isEmpty()) {
                    closeLoader();
                    return;
                }
                for (int j = 0; j < mainResponse.getCollection().getItems().size(); j++) {
                    String teamname = "";
                    String team_id = "";
                    String league_name = "";
                    String is_retired = "";
                    String is_archived_season = "";
                    // Each item carries a list of name/value pairs. The scan keeps the five keys
                    // it knows, and a key that appears twice keeps its last value.
                    for (int tmp_dta = 0; tmp_dta < mainResponse.getCollection().getItems().get(j).getData().size(); tmp_dta++) {
                        String key = mainResponse.getCollection().getItems().get(j).getData().get(tmp_dta).getName();
                        Log.e("key", key + "" + mainResponse.getCollection().getItems().get(j).getData().get(tmp_dta).getValue());
                        if (key.equals("name")) {
                            // The pattern strips one double quote at the start and one at the end,
                            // so a value printing as "Tigers" in quotes becomes Tigers, while an
                            // inner quote is kept. The id and is_retired values are taken without
                            // stripping.
                            teamname = mainResponse.getCollection().getItems().get(j).getData().get(tmp_dta).getValue().toString().replaceAll("^\"|\"$", "");
                        } else if (key.equals("id")) {
                            team_id = mainResponse.getCollection().getItems().get(j).getData().get(tmp_dta).getValue().toString();
                        } else if (key.equals("league_name")) {
                            league_name = mainResponse.getCollection().getItems().get(j).getData().get(tmp_dta).getValue().toString().replaceAll("^\"|\"$", "");
                            Log.e("league_name", league_name);

                        } else if (key.equals("is_retired")) {
                            is_retired = mainResponse.getCollection().getItems().get(j).getData().get(tmp_dta).getValue().toString();
                        } else if (key.equals("is_archived_season")) {
                            is_archived_season = mainResponse.getCollection().getItems().get(j).getData().get(tmp_dta).getValue().toString().replaceAll("^\"|\"$", "");
                        }


                    }
                    // A team is kept only when both values are exactly false. A missing key leaves
                    // the empty string and fails the test, and so does an is_retired value printed
                    // with quotes, since it is not stripped.
                    if (is_retired.equals("false") && is_archived_season.equals("false")) {
                        counter++;
                        Log.e("coun", "" + counter);
                        final String teamnamefianal = teamname;
                        final String team_idfinal = team_id;
                        final String league_namefinal = league_name;
                        final String is_retiredfinal = is_retired;
                        final String is_archived_seasonfinal = is_archived_season;

                        // One sport request per kept team. Replies may arrive in any order, which
                        // is why setAdaapter sorts the whole list after each one.
                        callSportDetailApi(teamnamefianal, team_idfinal, league_namefinal, is_retiredfinal, is_archived_seasonfinal);

                    }


                }


            }

            @Override
            public void failure(RetrofitError error) {
                closeLoader();
                error.printStackTrace();
                error.getMessage();
                Log.e("error", "" + error.getMessage());
            }
        });
    }

    /**
     * Runs after every sport reply. It closes the loader and shows the list in place of the empty
     * view, even when the list has no rows.
     */
    private void setAdaapter() {
        closeLoader();
        ll_team.setVisibility(View.VISIBLE);
        ll_no_schedules.setVisibility(View.GONE);
        if (myteam != null) {
            if(!myteam.isEmpty()){
                // Sorts in place by team name, ignoring case, so "alpha" comes before "Bravo".
                // Item clicks index into this same sorted list.
                Collections.sort(myteam, new Comparator<MyTeamMainResponse>() {
                    public int compare(MyTeamMainResponse o1, MyTeamMainResponse o2) {
                        return o1.getTeamname().compareToIgnoreCase(o2.getTeamname());
                    }
                });

                adp_Download.addAdll(myteam);
                adp_Download.notifyDataSetChanged();
            }
        }
    }

    /**
     * global_team_id is set and getTeamMap is read right away, when the request is built, so each
     * request carries its own team id even when several are started back to back before any reply.
     */
    private void callSportDetailApi(final String teamnamefianal, final String team_idfinal, final String league_namefinal, final String is_retiredfinal, final String is_archived_seasonfinal) {
        global_team_id = team_idfinal;
        ApiHandler.getApiService().Sportname("Bearer " + UserDetail.tokenforapi.trim(), getTeamMap(), new Callback<MainCollection>() {
            @Override
            public void success(MainCollection mainResponse, Response response) {
                Log.e("mainResponse", "" + mainResponse.getCollection().getItems().size());
                // Each returned item adds one row, with its own name and image link.
                for (int j = 0; j < mainResponse.getCollection().getItems().size(); j++) {
                    String sportName = "";
                    // sportName ends up as the last "name" value in the item, or the empty string
                    // if the item has none.
                    for (int tmp_dta = 0; tmp_dta < mainResponse.getCollection().getItems().get(j).getData().size(); tmp_dta++) {
                        String key = mainResponse.getCollection().getItems().get(j).getData().get(tmp_dta).getName();
                        Log.e("key", key + "" + mainResponse.getCollection().getItems().get(j).getData().get(tmp_dta).getValue());
                        if (key.equals("name")) {
                            sportName = mainResponse.getCollection().getItems().get(j).getData().get(tmp_dta).getValue().toString().replaceAll("^\"|\"$", "");
                        }

                    }
                    // An item without links is skipped, so no row is added without an image URL.
                    if (mainResponse.getCollection().getItems().get(j).getLinks() == null) {
                        continue;
                    }
                    if (mainResponse.getCollection().getItems().get(j).getLinks().isEmpty()) {
                        continue;
                    }
                    // Only the first link's href is used as the row's image URL.
                    String tempImage = mainResponse.getCollection().getItems().get(j).getLinks().get(0).getHref();
                    // One row per linked sport item joins the team's own values with that item's
                    // sport name and image.
                    myteam.add(new MyTeamMainResponse(teamnamefianal, team_idfinal + "", league_namefinal + "", sportName, tempImage, is_retiredfinal, is_archived_seasonfinal));

                }

                // Called even when no row was added, so the loader still closes once this reply is
                // handled.
                setAdaapter();


            }

            @Override
            public void failure(RetrofitError error) {
                closeLoader();
                error.printStackTrace();
                error.getMessage();
                Log.e("error", "" + error.getMessage());
            }
        });
    }


    /**
     * Holds the single team_id key; its value is whatever global_team_id holds at the moment of
     * the call.
     */
    private Map<String, String> getTeamMap() {
        Map<String, String> map = new HashMap<>();
        map.put("team_id", "" + global_team_id);
        Log.e("getMap", "" + map);
        return map;
    }

    private void setListeners() {
        ll_manage_teamsnap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection only a toast is shown and neither the external app
                // nor the store page opens.
                if (!UIUtil.checkNetwork(ActivityTeamListing.this)) {
                    Toast.makeText(ActivityTeamListing.this, "There seems to be some problem with your internet " +
                            "connection. Please check.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Asks the package manager for the launch intent of a fixed external app package;
                // it is null when that app is not installed.
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.teamsnap.teamsnap");
                if (intent != null) {
                    // We found the activity now start the activity
                    startActivity(intent);
                } else {
                    // Bring user to the store page
                    intent = new Intent(Intent.ACTION_VIEW);

                    // Falls back to the store listing for the same package. The new-task flag
                    // starts the viewer in its own task.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.teamsnap.teamsnap&hl=en"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        ll_team.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityTeamListing.this, MenuListing.class);
                // The clicked position indexes myteam directly. The "" + prefixes turn a null
                // value into the text "null" rather than leaving the extra null.
                intent.putExtra("team_id", "" + myteam.get(position).getTeamid());
                intent.putExtra("team_name", "" + myteam.get(position).getTeamname());
                intent.putExtra("sport_name", "" + myteam.get(position).getSportName());
                intent.putExtra("image_url", "" + myteam.get(position).getImage_Urll());
                startActivity(intent);
            }
        });

        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Sign Out asks for confirmation in a custom dialog. Cancel only dismisses it; OK
                // dismisses it and starts the unregister request.
                final Dialog dialog = new Dialog(ActivityTeamListing.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The transparent window background lets the dialog layout's own background show
                // without the default frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.custom_simple_dialog_message_with_button);
                dialog.show();
                TextView btn_cancel = (TextView) dialog.findViewById(R.id.btn_cancel);
                TextView btn_ok = (TextView) dialog.findViewById(R.id.btn_ok);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    // TargetApi only silences lint for this method; it adds no version check at
                    // run time.
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        callUnregisterApi();

                    }
                });

            }
        });


    }

    /**
     * Uses getTeamMap, so the team id sent is whichever one global_team_id last held. Each
     * returned item adds one entry to ArrayUserId, and once all are collected getAllManagedTeams
     * scans them.
     */
    private void callTeamManagerApi() {
        if (!UIUtil.checkNetwork(this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", this);
            return;
        }
        showLoader();
        ApiHandler.getApiService().managerOrOwner("Bearer " + UserDetail.tokenforapi.trim(), getTeamMap(), new Callback<MainCollection>() {
            @Override
            public void success(MainCollection mainResponse, Response response) {
                Log.e("mainResponse", "" + mainResponse.getCollection().getItems().size());
                closeLoader();
                myteam_coach = new ArrayList<>();
                ArrayUserId = new ArrayList<>();
                for (int j = 0; j < mainResponse.getCollection().getItems().size(); j++) {
                    String user_id_manage = "";


                    for (int tmp_dta = 0; tmp_dta < mainResponse.getCollection().getItems().get(j).getData().size(); tmp_dta++) {
                        String key = mainResponse.getCollection().getItems().get(j).getData().get(tmp_dta).getName();
                        Log.e("key", key + "" + mainResponse.getCollection().getItems().get(j).getData().get(tmp_dta).getValue());
                        if (key.equals("user_id")) {
                            user_id_manage = mainResponse.getCollection().getItems().get(j).getData().get(tmp_dta).getValue().toString();
                            Log.e("user_id", "" + user_id_manage);
                            Log.e("logged_id", "" + UserDetail.user_id);
                        }


                    }

                    // Appended even when the item had no user_id, so the list always has one entry
                    // per returned item.
                    ArrayUserId.add(user_id_manage + "");

                }
                Log.e("success", "success");
                getAllManagedTeams();
            }

            @Override
            public void failure(RetrofitError error) {
                closeLoader();
                error.printStackTrace();
                error.getMessage();
                Log.e("error", "" + error.getMessage());
            }
        });
    }

    /**
     * Compares each entry with UserDetail.user_id ignoring case and logs only the first match: for
     * entries "12", "7", "7" and user 7 it logs index 1, because isInvitation blocks later checks.
     */
    private void getAllManagedTeams() {

        if (ArrayUserId != null) {
            boolean isInvitation = false;
            for (int i = 0; i < ArrayUserId.size(); i++) {
                if (!isInvitation) {
                    if (ArrayUserId.get(i).equalsIgnoreCase(UserDetail.user_id)) {
                        isInvitation = true;
                        Log.e("in", "" + i);
                    }
                }
            }
        }

    }

    /**
     * Sends the user id and device id so the server can drop this device's push token. The local
     * sign-out steps run only after a "success" reply.
     */
    private void callUnregisterApi() {
        if (!UIUtil.checkNetwork(this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", this);
            return;
        }
        showLoader();
        ApiHandler.getRecyclRefuelApi().unRegiseterToken(getUnRegisterToken(), new Callback<NotificationsStatus>() {
            @Override
            public void success(NotificationsStatus status, Response response) {
                closeLoader();
                if (status == null) {
                    Toast.makeText(ActivityTeamListing.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();

                    return;
                }

                if (status.getStatus() == null) {
                    Toast.makeText(ActivityTeamListing.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();

                    return;
                }

                if (!status.getStatus().equals("success")) {
                    closeLoader();
                    Toast.makeText(ActivityTeamListing.this, "Something went wrong...Please try again later", Toast.LENGTH_SHORT).show();

                    return;
                }
                if (status.getStatus().equals("success")) {
                    SharedPreferences.Editor editor;
                    editor = PreferenceManager.getDefaultSharedPreferences(ActivityTeamListing.this).edit();
                    editor.clear();
                    // commit writes the cleared default preferences synchronously, so they are
                    // empty before the login screen starts.
                    editor.commit();
                    // createInstance sets up the sync manager that older platform versions need
                    // before CookieManager is used; removeAllCookie then drops every web view
                    // cookie the app holds.
                    CookieSyncManager.createInstance(ActivityTeamListing.this);
                    CookieManager cm = CookieManager.getInstance();
                    cm.removeAllCookie();

                    Intent i = new Intent(ActivityTeamListing.this, com.dorvotia.Activities.MainActivity.class);
                    i.putExtra("Login", "LOGOUT");
                    // CLEAR_TASK together with NEW_TASK removes this activity and the rest of its
                    // task, so Back from the login screen cannot return to the team list. The
                    // "Login" extra carries "LOGOUT" to MainActivity.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request keeps the user signed in and only shows the toast and logs the
                // error.
                closeLoader();
                Toast.makeText(ActivityTeamListing.this, "Something went wrong...Please try again later", Toast.LENGTH_SHORT).show();

                error.printStackTrace();
                error.getMessage();
                Log.e("error", "" + error.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A second press while the flag is set falls through to the normal back handling.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Clears the flag after 2000 ms: presses at 0 s and 1.5 s leave the screen, while presses
        // at 0 s and 2.5 s each just show the toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * The "" + prefix sends the text "null" when UserDetail.user_id is null.
     */
    private Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", "" + UserDetail.user_id);
        Log.e("getMap", "" + map);
        return map;
    }

    /**
     * The user's id is sent under the teamsnap_user_id key along with the stored email.
     */
    private Map<String, String> getMapPlayer() {
        Map<String, String> map = new HashMap<>();
        map.put("teamsnap_user_id", "" + UserDetail.user_id);
        map.put("email", "" + UserDetail.email_id);
        Log.e("getMap", "" + map);
        return map;
    }

    private Map<String, String> getUnRegisterToken() {
        Map<String, String> map = new HashMap<>();
        map.put("teamsnap_user_id", "" + UserDetail.user_id);
        map.put("device_id", "" + dev_id);
        Log.e("getMap", "" + map);
        return map;
    }

    /**
     * token_type is always "a", and token is the push id read by displayFirebaseRegId. The device
     * id lets the unregister request target this same registration later.
     */
    private Map<String, String> getRegisterToken() {
        Map<String, String> map = new HashMap<>();
        map.put("teamsnap_user_id", "" + UserDetail.user_id);
        map.put("token_type", "a");
        map.put("token", "" + firebase_id);
        map.put("device_id", "" + dev_id);
        map.put("email", "" + UserDetail.email_id);
        // only the keys are logged, the push token stays out of the log
        Log.e("getMap", "" + map.keySet());
        return map;
    }
}
