/*
 * Shows one team's menu screen and decides which menu rows the signed-in user sees and what each
 * row opens. onCreate reads the team extras and, when present, starts a worker thread that calls
 * the team manager API repeatedly. Each successful response rebuilds the static ArrayUserId list
 * and passes it to setManager, which switches the layout between coach and member rows. setManager
 * then calls checkTeamSubsciptionStatus, which sets isSubscribed, isCancel_plan, auth_code and the
 * static auto_pay and monthly_plan flags. Every feature click reads those flags to pick its
 * destination screen, so rows act as unsubscribed until that chain has succeeded once.
 */
package com.dorvotia.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvotia.Model.MainResonse.MainCollection;
import com.dorvotia.Model.MyPlayers.MyPlayersResponse;
import com.dorvotia.Model.TeamSubsciptionInfo.TeamSubsciptionInfo;
import com.dorvotia.R;
import com.dorvotia.Utils.UIUtil;
import com.dorvotia.Utils.UserDetail;
import com.dorvotia.WebServices.ApiHandler;
import com.dorvotia.application.DorvoTia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MenuListing extends ActBase {
    private TextView txt_title,
            txt_back,
            txt_username,
            txt_league,
            txt_coachormanager;
    private ImageView iv_logo;
    private LinearLayout ll_manage_teamsnap,
            ll_schedule,
            ll_readiness,
            ll_prefernces,
            ll_alerts,
            ll_invite,
            ll_checksubscription,
            ll_coach_ormanger;
    private ImageLoader imageLoader;
    private ArrayList<MyPlayersResponse> myteam;
    /**
     * Holds the user_id of every item in the last team manager response, one entry per item. It is
     * static, so another MenuListing sees the previous team's list until its own call succeeds.
     * The click handlers and the subscription request both read it.
     */
    public static ArrayList<String> ArrayUserId;
    public static MenuListing menuListing;
    /**
     * Public static "yes"/"no" flags that only checkTeamSubsciptionStatus sets, for other screens
     * to read. They keep their last value across instances.
     */
    public static String auto_pay = "no";
    public static String monthly_plan = "no";

    /**
     * Created during construction on the main thread, so runnables posted from the worker thread
     * in ShowProgressDialog run on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Counts the worker loop's rounds in ShowProgressDialog. The worker thread, the posted
     * runnable and onDestroy all read or write it.
     */
    int status = 0;

    private String team_id = "";
    private String sport_name = "";
    private String image_url = "";
    private String team_name = "";
    /**
     * "yes" only after setManager finds the signed-in user in ArrayUserId. It is passed to other
     * screens and picks the GotoSubscriptionPage branch.
     */
    private String coach = "no";

    int counter = 0;
    int team_size = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        menuListing = new MenuListing();
        // Clearing the flag here stops the onResume that follows onCreate from adding a team
        // manager call to the ones ShowProgressDialog already makes.
        UserDetail.from_payment = "no";

        getSupportActionBar().hide();

        imageLoader = ImageLoader.getInstance();

        idMapping();
        // Runs after idMapping because it writes into txt_username, txt_league and iv_logo.
        getData();
        setonClick();
    }

    private void idMapping() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Menu");
        txt_back = (TextView) findViewById(R.id.txt_back);
        txt_back.setText("Teams");
        ll_manage_teamsnap = (LinearLayout) findViewById(R.id.ll_manage_teamsnap);
        txt_username = (TextView) findViewById(R.id.txt_username);
        txt_league = (TextView) findViewById(R.id.txt_league);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);

        txt_coachormanager = (TextView) findViewById(R.id.txt_coachormanager);
        ll_schedule = (LinearLayout) findViewById(R.id.ll_schedule);
        ll_readiness = (LinearLayout) findViewById(R.id.ll_readiness);
        ll_prefernces = (LinearLayout) findViewById(R.id.ll_prefernces);
        ll_alerts = (LinearLayout) findViewById(R.id.ll_alerts);
        ll_coach_ormanger = (LinearLayout) findViewById(R.id.ll_coach_ormanger);
        ll_invite = (LinearLayout) findViewById(R.id.ll_invite);
        ll_checksubscription = (LinearLayout) findViewById(R.id.ll_checksubscription);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A payment screen sets from_payment to "yes" before returning. The roles and subscription
        // are then reloaded once, and the flag is cleared so later resumes do not reload them.
        if (UserDetail.from_payment.equalsIgnoreCase("yes")) {
            callTeamManagerApi();
            UserDetail.from_payment = "no";
        }
    }

    /**
     * Ends ShowProgressDialog's loop, so a closed screen sends no more team manager requests.
     */
    @Override
    protected void onDestroy() {
        status = 15;
        super.onDestroy();
    }

    /**
     * Loads the team identity from the launching Intent. The screen starts its network work only
     * when extras are present.
     */
    private void getData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            team_id = extras.getString("team_id");
            sport_name = extras.getString("sport_name");
            team_name = extras.getString("team_name");
            txt_username.setText("" + team_name);
            // The literal text "null" counts as no sport, so the league label keeps its layout
            // text.
            if (!sport_name.equals("null")) {
                txt_league.setText("" + sport_name);
            }
            image_url = extras.getString("image_url");
            // A URL of zero or one character is treated as having no logo.
            if (image_url != null && image_url.length() > 1) {
                imageLoader.displayImage(image_url, iv_logo, DorvoTia.getProductImageDisplayOption(MenuListing.this));
            }
            // Without extras this is never reached, so no API call is made and every feature row
            // leads to GotoSubscriptionPage.
            CreateProgressDialog();
        }
    }

    private void setonClick() {
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        ll_manage_teamsnap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UIUtil.checkNetwork(MenuListing.this)) {
                    Toast.makeText(MenuListing.this, "There seems to be some problem with your internet connection. Please check.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Opens the installed app if the package manager has a launch Intent for it.
                // Otherwise it opens that app's store page in the browser or store app.
                String appPackageName = "com.teamsnap.teamsnap";

                Intent intent = getPackageManager().getLaunchIntentForPackage(appPackageName);
                if (intent != null) {
                    startActivity(intent);
                } else {
                    // Bring user to the market or let them choose an app
                    intent = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.teamsnap.teamsnap&hl=en"));
                    // Starts the store page as a new task, separate from this app's back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });

        ll_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feature rows below share one gate. If subscribed and the plan is not
                // cancelled, the feature opens. If subscribed but cancelled,
                // ActivityCheckSubscription opens with the cancel flag and auth code. If not
                // subscribed, GotoSubscriptionPage runs.
                if (isSubscribed.equalsIgnoreCase("yes")) {
                    if (isCancel_plan.equalsIgnoreCase("yes")) {
                        Intent intent = new Intent(MenuListing.this, ActivityCheckSubscription.class);
                        intent.putExtra("iscancel", "" + isCancel_plan);
                        intent.putExtra("auth_code", "" + auth_code);
                        startActivity(intent);
                    } else {
                        // Stays empty when the team manager call has not yet succeeded, so the
                        // next screen receives an empty coach list.
                        String list_coach = "";
                        if (ArrayUserId != null) {
                            list_coach = UIUtil.getCommaSapratedStringFromList(ArrayUserId);
                        }
                        Log.e("list_coach", "" + list_coach);
                        Intent intent = new Intent(MenuListing.this, ActivityMyGames.class);

                        intent.putExtra("team_id", "" + team_id);
                        intent.putExtra("coach", "" + coach);
                        intent.putExtra("list_coach", "" + list_coach);

                        startActivity(intent);
                    }
                } else {
                    GotoSubscriptionPage();
                }

            }
        });


        ll_readiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSubscribed.equalsIgnoreCase("yes")) {
                    if (isCancel_plan.equalsIgnoreCase("yes")) {
                        Intent intent = new Intent(MenuListing.this, ActivityCheckSubscription.class);
                        intent.putExtra("iscancel", "" + isCancel_plan);
                        intent.putExtra("auth_code", "" + auth_code);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MenuListing.this, ActivityPlayerReadiness.class);

                        intent.putExtra("team_id", "" + team_id);
                        // The coach flag comes from setManager, so a tap before roles load always
                        // sends "no".
                        intent.putExtra("coach", "" + coach);

                        startActivity(intent);
                    }
                } else {
                    GotoSubscriptionPage();
                }
            }
        });

        // This row and ll_coach_ormanger open the same screen and differ only in the "from" extra.
        // setManager shows only one of the two.
        ll_prefernces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSubscribed.equalsIgnoreCase("yes")) {
                    if (isCancel_plan.equalsIgnoreCase("yes")) {
                        Intent intent = new Intent(MenuListing.this, ActivityCheckSubscription.class);
                        intent.putExtra("iscancel", "" + isCancel_plan);
                        intent.putExtra("auth_code", "" + auth_code);
                        startActivity(intent);
                    } else {
                        String list_coach = "";
                        if (ArrayUserId != null) {
                            list_coach = UIUtil.getCommaSapratedStringFromList(ArrayUserId);
                        }
                        Log.e("list_coach", "" + list_coach);
                        Intent intent = new Intent(MenuListing.this, ActivityCoachFoodPreferences.class);

                        intent.putExtra("team_id", "" + team_id);
                        intent.putExtra("list_coach", "" + list_coach);
                        intent.putExtra("from", "member");
                        startActivity(intent);
                    }
                } else {
                    GotoSubscriptionPage();
                }
            }
        });

        ll_coach_ormanger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSubscribed.equalsIgnoreCase("yes")) {

                    if (isCancel_plan.equalsIgnoreCase("yes")) {
                        Intent intent = new Intent(MenuListing.this, ActivityCheckSubscription.class);
                        intent.putExtra("iscancel", "" + isCancel_plan);
                        intent.putExtra("auth_code", "" + auth_code);
                        startActivity(intent);
                    } else {
                        String list_coach = "";
                        if (ArrayUserId != null) {
                            list_coach = UIUtil.getCommaSapratedStringFromList(ArrayUserId);
                        }
                        Log.e("list_coach", "" + list_coach);
                        Intent intent = new Intent(MenuListing.this, ActivityCoachFoodPreferences.class);

                        intent.putExtra("team_id", "" + team_id);
                        intent.putExtra("list_coach", "" + list_coach);
                        intent.putExtra("from", "coach");
                        startActivity(intent);
                    }
                } else {
                    GotoSubscriptionPage();
                }
            }
        });

        ll_alerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSubscribed.equalsIgnoreCase("yes")) {
                    if (isCancel_plan.equalsIgnoreCase("yes")) {
                        Intent intent = new Intent(MenuListing.this, ActivityCheckSubscription.class);
                        intent.putExtra("iscancel", "" + isCancel_plan);
                        intent.putExtra("auth_code", "" + auth_code);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MenuListing.this, ActivityAlerts.class);
                        intent.putExtra("team_id", "" + team_id);
                        startActivity(intent);
                    }
                } else {
                    GotoSubscriptionPage();
                }
            }
        });

        // Only coaches see this row after setManager, and it passes the team's name and sport for
        // the invitation.
        ll_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSubscribed.equalsIgnoreCase("yes")) {
                    if (isCancel_plan.equalsIgnoreCase("yes")) {
                        Intent intent = new Intent(MenuListing.this, ActivityCheckSubscription.class);
                        intent.putExtra("iscancel", "" + isCancel_plan);
                        intent.putExtra("auth_code", "" + auth_code);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MenuListing.this, ActivityInvitePlayer.class);
                        intent.putExtra("team_id", "" + team_id);
                        intent.putExtra("team_name", "" + team_name);
                        intent.putExtra("sport_name", "" + sport_name);
                        startActivity(intent);
                    }
                } else {
                    GotoSubscriptionPage();
                }
            }
        });


        ll_checksubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other rows, this one skips the cancel check and always opens the
                // subscription screen for a subscribed team.
                if (isSubscribed.equalsIgnoreCase("yes")) {
                    Intent intent = new Intent(MenuListing.this, ActivityCheckSubscription.class);

                    intent.putExtra("iscancel", "" + isCancel_plan);
                    intent.putExtra("auth_code", "" + auth_code);
                    startActivity(intent);
                } else {
                    GotoSubscriptionPage();
                }
            }
        });
    }

    /**
     * A coach who taps an unsubscribed feature only gets the coach list built and logged, with no
     * dialog or navigation. A member gets a one-button dialog asking them to contact their coach.
     */
    private void GotoSubscriptionPage() {
        if (coach.equals("yes")) {
            String list_coach = "";
            if (ArrayUserId != null) {
                list_coach = UIUtil.getCommaSapratedStringFromList(ArrayUserId);
            }
            Log.e("list_coach", "" + list_coach);

        } else {
            final android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.custom_simple_dailog_ok, null);
            alertDialogBuilder.setView(view);
            ((TextView) view.findViewById(R.id.txt_message_dialog)).setText("Your coach has not subscribed to Recover & Refuel or the subscription may have expired. Contact your coach today and say, \"Coach, we need R & R!\"");
            ((TextView) view.findViewById(R.id.txt_title_dialog)).setText("R&R");
            TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);

            // The dialog is built before the OK listener is set so the listener can capture it and
            // dismiss it.
            final android.support.v7.app.AlertDialog alertDialogSuccess = alertDialogBuilder.create();
            alertDialogSuccess.show();

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogSuccess.dismiss();
                }
            });
        }
    }

    /**
     * Fetches the team's manager or owner records with the stored bearer token and the team_id
     * map. On success it rebuilds ArrayUserId and continues to setManager. Without network it
     * shows an alert and stops the chain.
     */
    private void callTeamManagerApi() {

        if (!UIUtil.checkNetwork(this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.",
                    this);
            return;
        }


        // The token is trimmed so stray whitespace around it is not sent after "Bearer ".
        ApiHandler.getApiService().managerOrOwner(
                "Bearer " + UserDetail.tokenforapi.trim(),
                getTeamMap(),
                new Callback<MainCollection>() {
                    @Override
                    public void success(MainCollection mainResponse, Response response) {
                        Log.e("mainResponse", "" + mainResponse.getCollection().getItems().size());
                        myteam = new ArrayList<>();
                        // Replaces the static list instead of appending to it, so repeated calls
                        // do not pile up duplicate ids.
                        ArrayUserId = new ArrayList<>();

                        for (int i = 0; i < mainResponse.getCollection().getItems().size(); i++) {
                            String user_id = "";
                            // Each item's data is a list of name/value pairs. Only the pair named
                            // user_id is kept, and a later match in the same item overwrites an
                            // earlier one.
                            for (int k = 0; k < mainResponse.getCollection().getItems().get(i).getData().size(); k++) {
                                String key = mainResponse.getCollection().getItems().get(i).getData().get(k).getName();
                                Log.e("key", key + mainResponse.getCollection().getItems().get(i).getData().get(k).getValue());
                                if (key.equals("user_id")) {
                                    user_id = mainResponse.getCollection().getItems().get(i).getData().get(k).getValue().toString();
                                    Log.e("user_id", "" + user_id);
                                    Log.e("logged_id", "" + UserDetail.user_id);
                                }
                            }
                            // An item with no user_id pair still adds an empty string. This keeps
                            // one entry per item.
                            ArrayUserId.add("" + user_id);
                        }
                        Log.e("success", "success");
                        Log.e("ArrayUserId", "" + ArrayUserId.size());
                        // The subscription check runs only from here, after the ids exist, because
                        // its request is built from ArrayUserId.
                        setManager();

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed manager call hides the loader and ends the chain, so roles and
                        // subscription flags keep their previous values.
                        closeLoader();
                        error.printStackTrace();
                        error.getMessage();
                        Log.e("error", "" + error.getMessage());


                    }
                });
    }

    /**
     * Picks the coach layout if any id equals the signed-in user's id, and the member layout
     * otherwise. With ids ["7","12"] and user "12", k=0 sets member and k=1 switches to coach.
     * With user "7", k=0 sets coach and manager=1 freezes it for k=1. An empty list changes no
     * views and leaves coach as it was.
     */
    private void setManager() {
        if (ArrayUserId != null) {
            int manager = 0;
            for (int k = 0; k < ArrayUserId.size(); k++) {
                if (manager == 0) {
                    if (ArrayUserId.get(k).equalsIgnoreCase(UserDetail.user_id)) {
                        Log.e("in", "" + k);
                        ll_prefernces.setVisibility(View.GONE);
                        ll_coach_ormanger.setVisibility(View.VISIBLE);
                        ll_invite.setVisibility(View.VISIBLE);
                        ll_checksubscription.setVisibility(View.VISIBLE);
                        txt_coachormanager.setText("Coach/Manager");
                        coach = "yes";
                        manager = 1;
                    } else {
                        ll_prefernces.setVisibility(View.VISIBLE);
                        ll_coach_ormanger.setVisibility(View.GONE);
                        ll_invite.setVisibility(View.GONE);
                        ll_checksubscription.setVisibility(View.GONE);
                        txt_coachormanager.setText("Member");
                        coach = "no";
                    }
                }
            }
        }
        // Runs even when ArrayUserId is null. In that case the request sends an empty coach_id.
        checkTeamSubsciptionStatus();
    }

    private void checkTeamSubsciptionStatus() {
        if (!UIUtil.checkNetwork(MenuListing.this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.",
                    MenuListing.this);
            return;
        }

        // Asks whether any of the team's coaches holds a subscription, sending the joined id list
        // as coach_id.
        ApiHandler.getRecyclRefuelApi().checkTeamSubsciptionStatus(getSubscriptionMap(), new Callback<TeamSubsciptionInfo>() {
            @Override
            public void success(TeamSubsciptionInfo informationResponse, Response response) {
                // The loader is hidden on every response before the status is checked, so every
                // early return also leaves it hidden.
                closeLoader();
                if (informationResponse == null) {

                    closeLoader();
                    return;
                }

                if (informationResponse.getStatus() == null) {
                    closeLoader();
                    return;
                }
                // Any status other than "success", including a missing body or status, leaves
                // isSubscribed at its previous value, which starts as "no".
                if (!informationResponse.getStatus().equals("success")) {
                    closeLoader();
                    return;

                }
                if (informationResponse.getStatus().equals("success")) {
                    closeLoader();
                    // Marks the team as subscribed. A later non-success answer does not reset it
                    // to "no".
                    isSubscribed = "yes";
                    isCancel_plan = informationResponse.getCancel_plan();

                    // An empty or absent auth code keeps the earlier value, which starts as "".
                    if (informationResponse.getAuth_code() != null && informationResponse.getAuth_code().length() > 0) {
                        auth_code = informationResponse.getAuth_code();
                    }
                    if (informationResponse.getAutoPay() != null) {
                        if (informationResponse.getAutoPay().equalsIgnoreCase("yes")) {
                            auto_pay = "yes";
                            // When auto pay is "yes", this return skips the monthly plan check, so
                            // monthly_plan keeps its previous value.
                            return;
                        }
                        auto_pay = "no";
                    }
                    if (informationResponse.getMonthlyPlan() != null) {
                        if (informationResponse.getMonthlyPlan().equalsIgnoreCase("yes"))
                            monthly_plan = "yes";
                        else
                            monthly_plan = "no";
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                closeLoader();
                Toast.makeText(MenuListing.this, "Something went wrong...Please try again later", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
                error.getMessage();
                Log.e("error", "" + error.getMessage());
            }
        });
    }

    /**
     * Per-instance subscription state that the click handlers read. It is written only in the
     * success path of checkTeamSubsciptionStatus.
     */
    String isSubscribed = "no";
    String isCancel_plan = "";
    String auth_code = "";

    /**
     * The team manager request carries only the team id. A null team_id is sent as the text "null"
     * because of the string concatenation.
     */
    private Map<String, String> getTeamMap() {
        Map<String, String> map = new HashMap<>();
        map.put("team_id", "" + team_id);
        Log.e("getMap", "" + map);
        return map;
    }

    /**
     * Builds the coach_id value from every id collected, including empty ones from items that had
     * no user_id.
     */
    private Map<String, String> getSubscriptionMap() {
        Map<String, String> map = new HashMap<>();
        String list_managercoach = "";
        if (ArrayUserId != null) {
            list_managercoach = UIUtil.getCommaSapratedStringFromList(ArrayUserId);
        }
        map.put("coach_id", "" + list_managercoach);
        Log.e("getMap", "" + map);
        return map;
    }

    /**
     * Shows the loader before the polling thread starts, so the loader is visible until the
     * thread's last round closes it.
     */
    public void CreateProgressDialog() {
        showLoader();
        ShowProgressDialog();
    }

    // Calls the team manager API 15 times, 200 ms apart, then hides the loader.
    public void ShowProgressDialog() {
        // Reset before the thread starts so a second call begins a fresh count of 15 rounds.
        status = 0;
        new Thread(new Runnable() {
            public void run() {
                // Each round adds 1 first, so status runs from 1 to 15. The last posted runnable
                // is the one that sees 15 and closes the loader.
                while (status < 15) {
                    status += 1;
                    try {
                        Thread.sleep(200);
                        // Each call runs from this worker thread, not the UI thread. Its results
                        // come back through the Retrofit callbacks, and every success restarts the
                        // setManager and subscription chain.
                        callTeamManagerApi();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The runnable runs later on the main thread, so it reads status as it is at
                    // that time. onDestroy setting it to 15 can also make the runnable close the
                    // loader.
                    handler.post(new Runnable() {
                        public void run() {
                            if (status == 15) {
                                closeLoader();
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
