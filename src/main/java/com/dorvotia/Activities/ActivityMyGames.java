/*
 * Lists a team's scheduled games and, when one is tapped, works out timing figures for that game
 * and passes them to ActivityNutrition. onCreate wires the views, reads the team and coach extras
 * and calls callMyTeamGameApi. That method's callback fills myteam from the events response,
 * keeping games that have not started yet and games that started earlier today, and then hands the
 * kept event ids to saveAllGames. The click handler reads myteam by position and uses the games
 * just before and after the tapped one, so its figures follow the list order that the response
 * gave.
 */
package com.dorvotia.Activities;

import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvotia.Adapters.MyGameAdapter;
import com.dorvotia.Model.AllLocations.AllLocations;
import com.dorvotia.Model.MainResonse.DatumItem;
import com.dorvotia.Model.MainResonse.Item;
import com.dorvotia.Model.MainResonse.MainCollection;
import com.dorvotia.Model.MyGame.MyGameMainResponse;
import com.dorvotia.Model.NotificationsSatus.NotificationsStatus;
import com.dorvotia.R;
import com.dorvotia.Utils.UIUtil;
import com.dorvotia.Utils.UserDetail;
import com.dorvotia.WebServices.ApiHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The loader shown by callMyTeamGameApi is closed by whichever callback runs: on success, after an
 * empty-list check and again in saveAllGames; on failure, in the failure handler. The opponents
 * and location paths also close it. The activity holds one game list (myteam) and one id string
 * (comma_events), and both the adapter and the click handler depend on them.
 */
public class ActivityMyGames extends ActBase {

    private TextView txt_title, txt_back;
    private ListView ll_game;
    private ArrayList<AllLocations> allLocations;
    /**
     * Games kept from the latest events response, in response order after filtering. The adapter
     * shows this list and the click handler indexes it by the clicked position, so position i, and
     * its neighbours i-1 and i+1, must mean the same entries the adapter displays. It is null
     * until the first successful events response.
     */
    private ArrayList<MyGameMainResponse> myteam;
    private LinearLayout ll_manage_teamsnap;
    LinearLayout ll_no_schedules;
    ArrayList<String> locationsAllStringArray;
    Handler handler = new Handler();
    /**
     * Team id taken from the launching intent. It is an empty string until getData runs. It is
     * then sent in every request map and forwarded to ActivityNutrition with each tapped game.
     */
    private String team_id = "";
    /**
     * Only the exact text "yes" makes the add-game row visible; getData does that check once,
     * right after the events request is started.
     */
    private String coach = "";
    /**
     * Passed through unchanged as the list_coach extra when a game is opened on the nutrition
     * screen.
     */
    private String list_coach = "";
    /**
     * Address that gettLocation sends each of its authorized GET requests to, once per game in
     * myteam.
     */
    String locationurl = "";
    TextView txt_addagame;
    /**
     * Opponent names and ids, filled side by side by allOpponentsapi, so the name at index k
     * belongs to the id at index k. Because they are static, they outlive this activity, and each
     * successful response replaces both lists together.
     */
    public static ArrayList<String> Arrayoppontsname;
    public static ArrayList<String> Arrayoppontsid;

    LinearLayout ll_addgame;

    /**
     * The order of steps matters here. idMappings must run first, because getData sets the
     * visibility of ll_addgame. getData starts the events request. setListeners only attaches
     * handlers, and the item handler reads myteam when a row is clicked, not at setup time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygames);
        getSupportActionBar().hide();

        // id mapping
        idMappings();

        // getting data through intent
        getData();

        setListeners();
    }

    /**
     * Sets the fixed title and back texts. It hides the no-schedule panel so that only the events
     * response decides whether that panel or the game list is shown. The add-game row's visibility
     * is left to getData.
     */
    private void idMappings() {

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Schedule");
        txt_back = (TextView) findViewById(R.id.txt_back);
        txt_back.setText("Menu");
        ll_game = (ListView) findViewById(R.id.ll_game);
        ll_manage_teamsnap = (LinearLayout) findViewById(R.id.ll_manage_teamsnap);
        ll_no_schedules = (LinearLayout) findViewById(R.id.ll_no_schedules);
        ll_no_schedules.setVisibility(View.GONE);
        txt_addagame = (TextView) findViewById(R.id.txt_addagame);
        ll_addgame = (LinearLayout) findViewById(R.id.ll_addgame);

    }


    /**
     * Without extras, nothing is requested and the screen keeps its initial views. With extras,
     * the launching intent is expected to carry "coach": a missing key gives null, and the equals
     * check would then throw after the request has already started.
     */
    private void getData() {

        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            team_id = extra.getString("team_id");
            coach = extra.getString("coach");
            list_coach = extra.getString("list_coach");
            Log.e("ca", "" + coach);

            //calling my team api
            callMyTeamGameApi();

            if (coach.equals("yes")) {
                ll_addgame.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Checks the network first. With no connection it shows the alert dialog and returns, so the
     * trailing call to callMyTeamGameApi is skipped too. Otherwise it queues an opponents request
     * for team_id and, without waiting for its answer, starts the events request as well.
     */
    private void allOpponentsapi() {

        if (!UIUtil.checkNetwork(this)) {

            UIUtil.showCustomDialog("Alert", "There seems to be some " +
                    "problem with your internet connection. Please check.", this);
            return;
        } else {

            ApiHandler.getApiService().opponents("Bearer " + UserDetail.tokenforapi.trim(),
                    getAllOpponentsmap(),new Callback<MainCollection>() {
                        @Override
                        public void success(MainCollection mainResponse, Response response) {

                            // These two locals are reset for each item, so an item that lacks an
                            // "id" or "name" pair adds an empty string rather than the previous
                            // item's value.
                            String LocationName = "",locationId = "";
                            Log.e("sizeaoll",""+mainResponse.getCollection().getItems().size());
                            Arrayoppontsname = new ArrayList<String>();
                            Arrayoppontsid = new ArrayList<String>();
                            // Each item is a list of name/value pairs. Only the pairs named "id"
                            // and "name" are read, and all others are ignored. For example, an
                            // item with pairs id=7, name=Tigers, color=red adds "Tigers" to the
                            // names list and "7" to the ids list at the same index.
                            for (int i = 0 ; i <mainResponse.getCollection().getItems().size();i++){

                                LocationName = "";
                                locationId = "";

                                for (int k = 0 ; k<mainResponse.getCollection().getItems().get(i).getData().size() ; k++){

                                    String name = mainResponse.getCollection().getItems().get(i).getData().get(k).getName();

                                    if(name.equals("id")){
                                        locationId = mainResponse.getCollection().getItems().get(i).getData().get(k).getValue().toString();
                                        Log.e("oppontsid",""+locationId);
                                    }else if(name.equals("name")){
                                        LocationName = mainResponse.getCollection().getItems().get(i).getData().get(k).getValue().toString();
                                        Log.e("LocationName",""+LocationName);
                                    }
                                }

                                // Both lists grow by exactly one entry per item, including items
                                // with neither pair. This keeps the two lists aligned by index.
                                Arrayoppontsname.add(LocationName+"");
                                Arrayoppontsid.add(locationId+"");
                                Log.e("allsize",""+ Arrayoppontsname.size());
                                Log.e("Arrayoppontsid",""+ Arrayoppontsid.size());

                            }
                        }

                        // On failure, the error is printed and logged and the loader is closed.
                        // The opponent lists keep whatever they held before.
                        @Override
                        public void failure(RetrofitError error) {

                            closeLoader();
                            error.printStackTrace();
                            error.getMessage();
                            Log.e("error", "" + error.getMessage());

                        }
                    });
        }
        // Reached only when the network check passed, since the other branch returns early. The
        // events request therefore runs alongside the opponents request, and neither waits for the
        // other.
        callMyTeamGameApi();
    }

    // setting listeners
    private void setListeners() {

        // The back text, labelled "Menu" in idMappings, simply finishes this activity.
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Tries to open an external app by its package name. If that package is not installed, it
        // opens the app's store listing instead. With no network, it only shows a short toast.
        txt_addagame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!UIUtil.checkNetwork(ActivityMyGames.this)) {

                    Toast.makeText(ActivityMyGames.this, "There seems to be some " +
                            "problem with your internet connection. Please check.", Toast.LENGTH_SHORT).show();
                } else {

                    // PackageManager.getLaunchIntentForPackage returns null when no app with that
                    // package is installed, and that null is what selects the store-listing
                    // branch.
                    Intent LaunchIntent = getPackageManager()
                            .getLaunchIntentForPackage("com.teamsnap.teamsnap");
                    if (LaunchIntent != null) {

                        startActivity(LaunchIntent);

                    } else {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.teamsnap.teamsnap&hl=en"));
                        // FLAG_ACTIVITY_NEW_TASK lets the store page open as its own task rather
                        // than inside this activity's task.
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(myIntent);
                    }

                }
            }
        });

        // Same behaviour as the add-game text above: launch the external app, fall back to its
        // store page, or show a toast when offline.
        ll_manage_teamsnap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!UIUtil.checkNetwork(ActivityMyGames.this)) {

                    Toast.makeText(ActivityMyGames.this, "There seems to be some " +
                            "problem with your internet connection. Please check.", Toast.LENGTH_SHORT).show();
                } else {

                    Intent LaunchIntent = getPackageManager()
                            .getLaunchIntentForPackage("com.teamsnap.teamsnap");
                    if (LaunchIntent != null) {

                        startActivity(LaunchIntent);

                    } else {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.teamsnap.teamsnap&hl=en"));
                        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(myIntent);
                    }

                }

            }
        });

        // On a tap, the handler computes several values in turn: the game's local end, a reference
        // time for the previous game, hours to the next game, hours since the previous reference
        // time, hours between now and this game, and whole days between today and the game date.
        // It may leave early through giveErrorMesage, or open ActivityNutrition with before_time
        // "yes". Otherwise it sends every value as intent extras.
        ll_game.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // dayBefore_end ends up as a local "yyyy-MM-dd HH:mm:ss" string. It is either the
                // game's own end date or its start plus one hour.
                String dayBefore_end = "";
                String endTime = "";

                // A missing end date can arrive as null, as the literal text "null" or, when the
                // game had no end_date key, as ""; all fall through to start plus one hour.
                if (myteam.get(i).getEnd_date() != null && !myteam.get(i).getEnd_date().equals("null") && !myteam.get(i).getEnd_date().isEmpty()) {
                    endTime = myteam.get(i).getEnd_date();
                    Log.e("endtimeee", "" + myteam.get(i).getEnd_date());
                    String bodyId = "";

                    // Removes one leading and one trailing double quote, if present, so that a
                    // quoted value such as "\"…T20:00:00\"" can be parsed.
                    bodyId = myteam.get(i).getEnd_date().replaceAll("^\"|\"$", "");

                    // Server times are read as UTC. DateFormat.parse(String) stops after the
                    // pattern matches, so trailing text such as a zone suffix after the seconds is
                    // ignored.
                    SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    inputFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date DATE = null;
                    try {
                        DATE = inputFormatter.parse(bodyId);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }

                    // The same instant is printed again in the device's zone. For example, 20:00
                    // UTC on a device at UTC-4 becomes 16:00 in dayBefore_end.
                    SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    outputFormatter.setTimeZone(TimeZone.getDefault());
                    dayBefore_end = outputFormatter.format(DATE);
                    Log.e("date", "" + dayBefore_end);

                } else {

                    // without an end date the end time is the start time plus one hour
                    String bodyId = "";

                    bodyId = myteam.get(i).getStartDate();

                    SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    inputFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date = null;
                    try {
                        date = inputFormatter.parse(bodyId);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }

                    // The local time is printed with dashes everywhere, so that split("-") yields
                    // exactly six fields: year, month, day, hour, minute and second. For example,
                    // "…-14-30-00" gives hour 14, minute 30 and second 0.
                    SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                    outputFormatter.setTimeZone(TimeZone.getDefault());
                    String date_show = outputFormatter.format(date);
                    String[] separated_date = date_show.split("-");
                    String year = separated_date[0];
                    String month = separated_date[1];
                    String day = separated_date[2];
                    String hr = separated_date[3];
                    String mn = separated_date[4];
                    String sun = separated_date[5];
                    int year_int = Integer.parseInt(year);
                    // Calendar months count from zero, so the printed month is reduced by one; for
                    // example, month "05" becomes 4.
                    int month_int = Integer.parseInt(month) - 1;
                    int day_int = Integer.parseInt(day);
                    int hr_int = Integer.parseInt(hr);
                    int mn_int = Integer.parseInt(mn);
                    int sun_int = Integer.parseInt(sun);

                    //adding one hour
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The GregorianCalendar is built in the default zone from the local fields, so
                    // it holds the same instant the output formatter printed.
                    Calendar calendar = new GregorianCalendar(year_int, month_int, day_int, hr_int, mn_int, sun_int);

                    System.out.println("Date : " + sdf.format(calendar.getTime()));

                    Log.e("before", "" + sdf.format(calendar.getTime()));

                    // Calendar.add carries over into the date fields. For example, a local start
                    // of 23:30 gives 00:30 on the following day.
                    calendar.add(Calendar.HOUR, +1);

                    System.out.println("Date : " + sdf.format(calendar.getTime()));
                    Log.e("after", "" + sdf.format(calendar.getTime()));
                    dayBefore_end = sdf.format(calendar.getTime());

                }

                Log.e("end", "" + dayBefore_end);

                // Reference time for the previous game. It stays "0" for the first row; for later
                // rows it is built from the previous entry in myteam.
                String dayBefore_previous = "";

                if (i != 0) {

                    if (myteam.get(0).getEnd_date() != null && !myteam.get(i - 1).getEnd_date().equals("null")) {

                        endTime = myteam.get(i).getEnd_date();
                        Log.e("endtimeee", "" + myteam.get(i - 1).getEnd_date());

                        String bodyId = "";

                        // This branch takes the previous game's start, converted to local time,
                        // and not its end.
                        bodyId = myteam.get(i - 1).getStartDate();

                        SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        inputFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date DATE = null;
                        try {
                            DATE = inputFormatter.parse(bodyId);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }

                        SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        outputFormatter.setTimeZone(TimeZone.getDefault());
                        dayBefore_previous = outputFormatter.format(DATE);
                        Log.e("date", "" + dayBefore_previous);
                    } else {

                        // previous game start time plus one hour
                        String bodyId = "";

                        // This branch takes the previous game's start plus one hour, calculated
                        // the same way as this game's missing end above.
                        bodyId = myteam.get(i - 1).getStartDate();

                        SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        inputFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date = null;
                        try {
                            date = inputFormatter.parse(bodyId);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }

                        SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                        outputFormatter.setTimeZone(TimeZone.getDefault());
                        String date_show = outputFormatter.format(date);
                        String[] separated_date = date_show.split("-");

                        String year = separated_date[0];
                        String month = separated_date[1];
                        String day = separated_date[2];
                        String hr = separated_date[3];
                        String mn = separated_date[4];
                        String sun = separated_date[5];
                        int year_int = Integer.parseInt(year);
                        int month_int = Integer.parseInt(month) - 1;
                        int day_int = Integer.parseInt(day);
                        int hr_int = Integer.parseInt(hr);
                        int mn_int = Integer.parseInt(mn);
                        int sun_int = Integer.parseInt(sun);

                        //adding one hour
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Calendar calendar = new GregorianCalendar(year_int, month_int, day_int, hr_int, mn_int, sun_int);

                        System.out.println("Date : " + sdf.format(calendar.getTime()));

                        Log.e("before", "" + sdf.format(calendar.getTime()));

                        calendar.add(Calendar.HOUR, +1);

                        System.out.println("Date : " + sdf.format(calendar.getTime()));
                        Log.e("after", "" + sdf.format(calendar.getTime()));
                        dayBefore_previous = sdf.format(calendar.getTime());

                    }

                } else {

                    // "0" is only a marker for the first row. It is forwarded as
                    // previous_game_endtime, and the later checks that would parse it are skipped
                    // when i is 0.
                    dayBefore_previous = "0";
                }

                Log.e("pre", "" + dayBefore_previous);
                Log.e("cur", "" + dayBefore_end);

                // checking how long ago the previous game was
                if (i != 0) {
                    // dayBefore_previous has no zone, so it is parsed as local time, which matches
                    // how it was printed above.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    try {

                        Date d1 = null;
                        Date d2 = null;

                        try {
                            d1 = format.parse(dayBefore_previous);
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }

                        //in milliseconds
                        Date date = d1;
                        System.out.println(date);


                        Date d = new Date();
                        //retrieve current date in Date object
                        long diff = d.getTime() - date.getTime();
                        long diffSeconds = diff / 1000;
                        long diffMinutes = diff / (60 * 1000);
                        long diffHours = diff / (60 * 60 * 1000);
                        long diffDays = diff / (24 * 60 * 60 * 1000);

                        boolean value = date.before(d);
                        // Normal handling goes on only when the previous reference time is in the
                        // past. If it is now or later, giveErrorMesage runs and the handler
                        // returns without opening the usual nutrition screen.
                        if (value) {
                            /* Date 1 occurs before Date 2*/
                            String stylingString = " seconds: " + diffSeconds + " minutes: " + diffMinutes + " hours: " + diffHours + " days: " + diffDays;
                            Log.e("Difference: ", "" + stylingString);

                            String hours = diffHours + "";
                            Log.e("hours", "" + hours);

                            Log.e("if", "if");

                            Date dinnerdate = new Date();
                            SimpleDateFormat dinnersdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                            String dinnercurrentDate = dinnersdf.format(dinnerdate);
                            Log.e("dinner_tominus", "" + dayBefore_previous);
                            Log.e("dinnercurrentDate", "" + dinnercurrentDate);

                            String dinner_startDate = dayBefore_previous;
                            String dinner_endDate = dinnercurrentDate + "";

                            //HH converts hour in 24 hours format (0-23), day calculation
                            SimpleDateFormat dinnerformat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");

                            try {
                                d1 = dinnerformat.parse(dinner_startDate);
                                d2 = dinnerformat.parse(dinner_endDate);

                                //in milliseconds
                                long dinnerdiff = d2.getTime() - d1.getTime();

                                long dinnerdiffSeconds = dinnerdiff / 1000 % 60;
                                long dinnerdiffMinutes = dinnerdiff / (60 * 1000) % 60;
                                long dinnerdiffHours = dinnerdiff / (60 * 60 * 1000) % 24;
                                long dinnerdiffDays = dinnerdiff / (24 * 60 * 60 * 1000);

                                Log.e("Minutes", "" + dinnerdiffMinutes);

                                // The test uses diffMinutes, the whole minutes from
                                // dayBefore_previous to now. For example, a reference time 30
                                // minutes ago gives 30 and takes the giveErrorMesage path. One 31
                                // minutes ago gives 31, so processing continues.
                                if (diffMinutes < 31) {

                                    giveErrorMesage(i);
                                    return;
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            /* Date 2 occurs before Date 1*/
                            giveErrorMesage(i);
                            return;
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }

                // hours between this game and the next one
                String next_game = "";
                // next_game is the number of whole hours from this game's start to the next game's
                // start in list order, or "0" for the last row.
                String body1 = "";
                // The last row has no i+1 entry, so it gets "0" and myteam.get(i + 1) below is
                // never reached for it.
                if (myteam.size() - 1 == i) {
                    next_game = "0";
                } else {

                    body1 = myteam.get(i).getStartDate();

                    SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    inputFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date = null;
                    try {
                        date = inputFormatter.parse(body1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }

                    SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    outputFormatter.setTimeZone(TimeZone.getDefault());
                    String dayBefore = outputFormatter.format(date);
                    Log.e("comp_eventdate", "" + dayBefore);


                    // start of the next game
                    String body11 = "";


                    // The next entry's start goes through the same UTC-to-local conversion, so
                    // both ends of the difference are in the same zone.
                    body11 = myteam.get(i + 1).getStartDate();

                    SimpleDateFormat inputFormatter1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    inputFormatter1.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date1 = null;
                    try {
                        date1 = inputFormatter1.parse(body11);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }

                    SimpleDateFormat outputFormatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    outputFormatter1.setTimeZone(TimeZone.getDefault());
                    next_game = outputFormatter1.format(date1);
                    Log.e("comp_eventdate_previous", "" + next_game);

                    //checking time difference


                    String date_time = dayBefore;
                    String date_time_added = next_game;
                    long diff = 0;


                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    try {
                        Date d1 = null;
                        try {
                            d1 = inputFormat.parse(date_time);
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }


                        Calendar now = Calendar.getInstance();
                        now.setTime(d1);

                        Date d2 = null;
                        try {
                            d2 = inputFormat.parse(date_time_added);
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }


                        Calendar currentDate = Calendar.getInstance();
                        currentDate.setTime(d2);


                        //Get the represented date in milliseconds
                        long nowMs = now.getTimeInMillis();
                        long currentDateMs = currentDate.getTimeInMillis();


                        diff = currentDateMs - nowMs;


                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }


                    // The int cast truncates toward zero. For example, starts at 14:00 and 19:40
                    // differ by 5 h 40 min, giving 5. A next game listed earlier in time gives a
                    // negative count.
                    int hours = (int) (diff / (1000 * 60 * 60));

                    Log.e("dff", "" + hours);
                    next_game = hours + "";

                }


                // hours between the previous game time and this game
                String previous_game = "";
                // previous_game is the number of whole hours from dayBefore_previous to this
                // game's local start. The first row gets "0", because dayBefore_previous is only a
                // marker there.
                String body2 = "";
                if (i == 0) {
                    previous_game = "0";
                } else {

                    body2 = myteam.get(i).getStartDate();

                    SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    inputFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date = null;
                    try {
                        date = inputFormatter.parse(body2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }

                    SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    outputFormatter.setTimeZone(TimeZone.getDefault());
                    String dayBefore = outputFormatter.format(date);
                    Log.e("comp_eventdate", "" + dayBefore);


                    //checking time difference

                    String date_time = dayBefore_previous;
                    String date_time_added = dayBefore;
                    long diff = 0;


                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    try {
                        Date d1 = null;
                        try {
                            d1 = inputFormat.parse(date_time);
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }


                        Calendar now = Calendar.getInstance();
                        now.setTime(d1);

                        Date d2 = null;
                        try {
                            d2 = inputFormat.parse(date_time_added);
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }


                        Calendar currentDate = Calendar.getInstance();
                        currentDate.setTime(d2);


                        //Get the represented date in milliseconds
                        long nowMs = now.getTimeInMillis();
                        long currentDateMs = currentDate.getTimeInMillis();


                        diff = currentDateMs - nowMs;


                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }


                    // Truncated like next_game. For example, a reference time of 10:00 and a start
                    // of 14:30 give 4.
                    int hours = (int) (diff / (1000 * 60 * 60));

                    Log.e("dff", "" + hours);
                    previous_game = hours + "";

                }
                Log.e("event_date", "" + myteam.get(i).getStartDate());
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String cu = s.format(cal.getTime());
                Log.e("cu", "" + cu);


                String body22 = "";
                body22 = myteam.get(i).getStartDate();

                // This game's start in local time, used for the hours-to-now figure below.
                SimpleDateFormat inputFormatter1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                inputFormatter1.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date1 = null;
                try {
                    date1 = inputFormatter1.parse(body22);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat outputFormatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                outputFormatter1.setTimeZone(TimeZone.getDefault());
                String data_notplayed = outputFormatter1.format(date1);
                Log.e("eventdate", "" + data_notplayed);


                SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // hours between now and the game time
                String di_curre_hours = "";

                // di_curre_hours counts whole hours between now and the game, with a different
                // allowance on each side of now. The result is never negative, because small
                // counts are clamped to 0.
                try {

                    Date d1 = null;

                    try {
                        d1 = df1.parse(data_notplayed);
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }


                    //in milliseconds
                    Date date_event = d1;
                    System.out.println(date_event);


                    Date datenow = new Date();
                    //retrieve current date in Date object
                    long diff = datenow.getTime() - d1.getTime();
                    long diffSeconds = diff / 1000;
                    long diffMinutes = diff / (60 * 1000);
                    long diffHours = diff / (60 * 60 * 1000);
                    long diffDays = diff / (24 * 60 * 60 * 1000);

                    boolean value = date_event.before(datenow);
                    if (value) {
                        /* Date 1 occurs before Date 2*/
                        String stylingString = " seconds: " + diffSeconds + " minutes: " + diffMinutes + " hours: " + diffHours + " days: " + diffDays;
                        Log.e("Difference: ", "" + stylingString);

                        long currenthour = diffHours;
                        // For a game that has already started, 2 hours are taken off. For example,
                        // 5 hours ago gives 3, and anything up to 2 hours gives 0.
                        if (currenthour <= 2){
                            currenthour = 0;
                        }else {

                            currenthour = currenthour - 2;
                        }

                        di_curre_hours = currenthour + "";

                    } else {
                        /* Date 2 occurs before Date 1*/

                        long diff_seconds_now = (d1.getTime() - datenow.getTime()) / 1000;
                        long diffMinutes_now = diff_seconds_now / 60;
                        long diffHours_now = diffMinutes_now / 60;
                        long diffDays_now = diffHours_now / 24;

                        String stylingString_now = " seconds: " + diff_seconds_now + " minutes: " + diffMinutes_now + " hours: " + diffHours_now + " days: " + diffDays_now;
                        Log.e("Difference: ", "" + stylingString_now);

                        long currenthour = diffHours_now;
                        // For a game still ahead, 1 hour is taken off once the count is over 2.
                        // For example, 10 hours ahead gives 9. Two hours and forty-five minutes
                        // ahead truncates to 2 and gives 0.
                        if (currenthour <= 2){
                            currenthour = 0;
                        }else {

                            currenthour = currenthour - 1;
                        }

                        di_curre_hours = currenthour + "";
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                    di_curre_hours = "";
                }

                Log.e("di_curre_hours", "" + di_curre_hours);
                Log.e("next_game", "" + next_game);
                Log.e("previous", "" + previous_game);

                // Over 72 on either side of now opens the nutrition screen with only before_time
                // "yes" and none of the timing extras. For example, a game 80 hours ahead gives
                // 79, and one 80 hours ago gives 78; both take this path.
                if (Integer.parseInt(di_curre_hours) > 72) {

                    Intent intent = new Intent(ActivityMyGames.this, ActivityNutrition.class);
                    intent.putExtra("before_time", "yes");
                    startActivity(intent);
                    return;

                }

                Date calendardate = Calendar.getInstance().getTime();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M/dd/yyyy");
                // Today's date as "M/dd/yyyy" in the device zone; the time of day is dropped.
                String current_date = simpleDateFormat.format(calendardate);
                Log.e("cu", "" + cu);


                //checking the difference between dates


                String stime = current_date;
                String etime = "";
                long diff_games = 0;
                String differencenumber = "";

                // This block builds the day difference, the next-start value and the shifted
                // start, then opens the nutrition screen with the full set of extras.
                if (myteam.get(i).getStartDate() != null) {

                    SimpleDateFormat inputFormatter11 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    inputFormatter1.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date3 = null;
                    try {
                        date3 = inputFormatter1.parse(myteam.get(i).getStartDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }

                    SimpleDateFormat outputFormatter1_11 = new SimpleDateFormat("M/dd/yyyy");
                    outputFormatter1_11.setTimeZone(TimeZone.getDefault());
                    // The game's start rendered as a local "M/dd/yyyy" date, the same form as
                    // current_date, so the two can be parsed alike.
                    etime = outputFormatter1_11.format(date3);
                    Log.e("game_date", "" + etime);


                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("M/dd/yyyy");
                        Date fromDate = sdf.parse(stime);
                        Date d2_1 = sdf.parse(etime);

                        // Both dates parse to local midnight, and Math.abs makes the order
                        // irrelevant. For example, a game two days ahead or two days back both
                        // give 2. Integer division then gives whole days.
                        diff_games = Math.abs(fromDate.getTime() - d2_1.getTime());


                        diff_games = diff_games / (24 * 60 * 60 * 1000);

                        Log.e("dif", diff_games + "");
                        differencenumber = "" + diff_games + "";


                    } catch (Exception e1) {
                        System.out.println("exception " + e1);
                    }

                    String nextgame_start_date = "";

                    // The last game sends "NA" as next_game_start_time. Otherwise the next game's
                    // start string is sent.
                    if (i == myteam.size() - 1) {

                        nextgame_start_date = "NA";

                    } else {

                        // The next entry's start is sent as the raw server string, without
                        // conversion to local time.
                        nextgame_start_date = myteam.get(i + 1).getStartDate();

                    }

                    // current game start time in local time minus one hour
                    String NextGameTime = "";

                    // NextGameTime is this game's local start minus one hour, built through the
                    // same split-and-Calendar path as the end time above. For example, a local
                    // 14:30 start gives "… 13:30:00", and 00:15 moves back to 23:15 on the
                    // previous date.
                    if (myteam.get(i).getStartDate() != null) {

                        String body0 = myteam.get(i).getStartDate();

                        SimpleDateFormat inputFormatter2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        inputFormatter2.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date date0 = null;
                        try {
                            date0 = inputFormatter2.parse(body0);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }

                        SimpleDateFormat outputFormatter13 = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                        outputFormatter13.setTimeZone(TimeZone.getDefault());
                        String date_show2 = outputFormatter13.format(date0);
                        Log.e("starttime", "" + date_show2);
                        String[] separated2 = date_show2.split("-");
                        String year2 = separated2[0];
                        String month2 = separated2[1];
                        String day2 = separated2[2];
                        String hr2 = separated2[3];
                        String mn2 = separated2[4];
                        String sun2 = separated2[5];
                        int year_int2 = Integer.parseInt(year2);
                        int month_int2 = Integer.parseInt(month2) - 1;
                        int day_int2 = Integer.parseInt(day2);
                        int hr_int2 = Integer.parseInt(hr2);
                        int mn_int2 = Integer.parseInt(mn2);
                        int sun_int2 = Integer.parseInt(sun2);

                        //subtracting one hour
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Calendar calendar2 = new GregorianCalendar(year_int2, month_int2, day_int2, hr_int2, mn_int2, sun_int2);

                        Log.e("beforestart", "" + sdf2.format(calendar2.getTime()));

                        calendar2.add(Calendar.HOUR, -1);

                        Log.e("afterstart", "" + sdf2.format(calendar2.getTime()));

                        NextGameTime = "" + sdf2.format(calendar2.getTime());

                    }


                    Log.e("team_id", "" + team_id);
                    Log.e("event_id", "" + myteam.get(i).getId());
                    Log.e("start_date", "" + myteam.get(i).getStartDate());
                    Log.e("start_date_tosend", "" + NextGameTime); // current game start time minus one hour
                    Log.e("previous_game_endtime", "" + dayBefore_previous);
                    Log.e("end_date_tosend", "" + dayBefore_end);
                    Log.e("hours_previous_game", "" + previous_game);
                    Log.e("hours_before_game", "" + di_curre_hours);
                    Log.e("time_zone_iana_name", "" + myteam.get(i).getTime_zone_iana_name());
                    Log.e("UTC_DATE", "" + myteam.get(i).getStartDate());
                    Log.e("opponent_id", "" + myteam.get(i).getOpponent_id());
                    Log.e("day_before_game", "" + differencenumber);
                    Log.e("next_game_hours", "" + next_game);
                    Log.e("next_game_start_time", "" + nextgame_start_date);


                    // Every figure is appended to "" so the extra is always a String; a null value
                    // arrives as the text "null".
                    Intent intent = new Intent(ActivityMyGames.this, ActivityNutrition.class);
                    intent.putExtra("team_id", team_id + "");
                    intent.putExtra("event_id", myteam.get(i).getId() + "");
                    intent.putExtra("start_date", myteam.get(i).getStartDate() + "");
                    intent.putExtra("start_date_tosend", NextGameTime + "");
                    intent.putExtra("previous_game_endtime", dayBefore_previous + "");
                    // The quote stripping applied to the end string here matches the stripping
                    // done on the raw value before parsing.
                    intent.putExtra("end_date_tosend", dayBefore_end.toString().replaceAll("^\"|\"$", "") + "");
                    intent.putExtra("hours_since_previous_game", previous_game + "");
                    intent.putExtra("hours_before_game", di_curre_hours + "");
                    intent.putExtra("time_zone_iana_name", myteam.get(i).getTime_zone_iana_name() + "");
                    intent.putExtra("UTC_DATE", myteam.get(i).getStartDate() + "");
                    intent.putExtra("opponent_name", myteam.get(i).getOpponent_name() + "");
                    intent.putExtra("day_before_game", differencenumber + "");
                    intent.putExtra("next_game_hours", next_game + "");
                    intent.putExtra("next_game_start_time", nextgame_start_date + "");
                    // These fixed values mark an ordinary game open. giveErrorMesage sets the
                    // second-game extras instead.
                    intent.putExtra("before_time", "no");
                    intent.putExtra("second_game", "no");
                    intent.putExtra("message_secondgame", "");
                    intent.putExtra("date_notplayed", "");
                    intent.putExtra("oppont_notplayed", "");
                    intent.putExtra("oppont_clicked", "");
                    intent.putExtra("list_coach", list_coach + "");
                    startActivity(intent);

                }

            }

        });
    }

    // opens the nutrition screen with a message about the first game that has not been played yet
    private void giveErrorMesage(int i) {

        for (int k = 0; k < myteam.size(); k++) {

            // Entries without a start date are passed over, so they can never be chosen as the
            // game that has not been played.
            if (myteam.get(k).getStartDate() != null) {

                SimpleDateFormat inputFormatter1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                inputFormatter1.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date11 = null;
                try {
                    date11 = inputFormatter1.parse(myteam.get(k).getStartDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat outputFormatter11 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                outputFormatter11.setTimeZone(TimeZone.getDefault());
                // The start is converted to local time and then parsed back in the device zone.
                // This keeps the comparison with new Date() on the same instant.
                String date_last_notPlayedgame = outputFormatter11.format(date11);


                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                try {

                    Date d1 = null;
                    Date d2 = null;

                    try {
                        d1 = df.parse(date_last_notPlayedgame);
                    } catch (java.text.ParseException e) {
                        e.printStackTrace();
                    }


                    //in milliseconds
                    Date date_last_notplayed = d1;
                    System.out.println(date_last_notplayed);


                    Date datenow = new Date();
                    //retrieve current date in Date object
                    long diff = datenow.getTime() - d1.getTime();
                    long diffSeconds = diff / 1000;
                    long diffMinutes = diff / (60 * 1000);
                    long diffHours = diff / (60 * 60 * 1000);
                    long diffDays = diff / (24 * 60 * 60 * 1000);

                    boolean value = date_last_notplayed.before(datenow);
                    // The first entry that is now or later ends the loop through the return below.
                    // Earlier, already-started entries only compute and log their differences.
                    if (!value) {
                        /* game not played yet */
                        String opponame_notplayed_game = myteam.get(k).getOpponent_name();
                        // Index i is the row the user tapped. Index k is the upcoming game found
                        // by the scan, and it may come before or after i in the list.
                        String opponame_clicked_game = myteam.get(i).getOpponent_name();

                        if (date_last_notPlayedgame != null) {

                            // Asks UIUtil.convertDateTime to re-render the local time from
                            // "yyyy-MM-dd HH:mm:ss" into a weekday, full month, day and a 12-hour
                            // time with an AM/PM marker.
                            date_last_notPlayedgame = UIUtil.convertDateTime("yyyy-MM-dd HH:mm:ss", "EEEE, MMMM d, h:mm aa", date_last_notPlayedgame);
                        }

                        // For example, an upcoming game against Hawks and a tapped game against
                        // Lions give "By eating your recommended meals for your game on <date> vs
                        // Hawks you are properly fueling up for your game against Lions".
                        String some_message = "By eating your recommended meals for your game on " + date_last_notPlayedgame + " vs " + opponame_notplayed_game +
                                " you are properly fueling up for your game against " + opponame_clicked_game;

                        // Only these second-game extras are set here. The team, event and timing
                        // extras used on the ordinary path are not included in this intent.
                        Intent intent = new Intent(ActivityMyGames.this, ActivityNutrition.class);
                        intent.putExtra("before_time", "no");
                        intent.putExtra("date_notplayed", date_last_notPlayedgame + "");
                        intent.putExtra("oppont_notplayed", opponame_notplayed_game + "");
                        intent.putExtra("oppont_clicked", opponame_clicked_game + "");
                        intent.putExtra("second_game", "yes");
                        intent.putExtra("message_secondgame", some_message + "");
                        startActivity(intent);
                        return;
                    }

                    /* game already played */
                    String stylingString = " seconds: " + diffSeconds + " minutes: " + diffMinutes + " hours: " + diffHours + " days: " + diffDays;
                    Log.e("Difference: ", "" + stylingString);

                    String hours = diffHours + "";
                    Log.e("hours", "" + hours);

                    Log.e("if", "if");

                    Date dinnerdate1 = new Date();
                    SimpleDateFormat dinnersdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                    String dinnercurrentDate = dinnersdf.format(dinnerdate1);
                    Log.e("dinner_tominus", "" + date_last_notPlayedgame);
                    Log.e("dinnercurrentDate", "" + dinnercurrentDate);

                    String dinner_startDate = date_last_notPlayedgame;
                    String dinner_endDate = dinnercurrentDate + "";


                    //HH converts hour in 24 hours format (0-23), day calculation
                    SimpleDateFormat dinnerformat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");

                    try {
                        d1 = dinnerformat.parse(dinner_startDate);
                        d2 = dinnerformat.parse(dinner_endDate);

                        //in milliseconds
                        long dinnerdiff = d2.getTime() - d1.getTime();

                        long dinnerdiffSeconds = dinnerdiff / 1000 % 60;
                        long dinnerdiffMinutes = dinnerdiff / (60 * 1000) % 60;
                        long dinnerdiffHours = dinnerdiff / (60 * 60 * 1000) % 24;
                        long dinnerdiffDays = dinnerdiff / (24 * 60 * 60 * 1000);

                        Log.e("Minutes", "" + dinnerdiffMinutes);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    // API TO TEAMS
    int status = 0;

    /**
     * Fetches the team's events and rebuilds myteam and the list view from the response. With no
     * network, it shows the alert dialog and neither the loader nor the request starts. On success
     * it calls saveAllGames last, after comma_events has been filled.
     */
    private void callMyTeamGameApi() {

        if (!UIUtil.checkNetwork(this)) {

            UIUtil.showCustomDialog("Alert", "There seems to be some " +
                    "problem with your internet connection. Please check.", this);
        } else {
            showLoader();
            // counter thread: 20 steps of 1.3 seconds
            status = 0;
            // Resets the shared status field and raises it from 0 to 20 on a background thread,
            // one step every 1.3 seconds, for about 26 seconds in all.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (status < 20) {
                        status += 1;
                        try {
                            Thread.sleep(1300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
            // The request carries the bearer token and the user and team ids from getMap. The
            // callback runs later, so nothing below it in this method waits for the response.
            ApiHandler.getApiService().events("Bearer " + UserDetail.tokenforapi.trim(),
                    getMap(), new Callback<MainCollection>() {

                        @Override
                        public void success(MainCollection mainResponse, Response response) {

                            Log.e("mainResponse", "" + mainResponse.getCollection().getItems().size());
                            // The loader is closed here only when an item list is present. An
                            // empty list shows the no-schedule panel straight away.
                            if (mainResponse.getCollection().getItems() != null) {

                                closeLoader();
                                if (mainResponse.getCollection().getItems().size() == 0) {
                                    ll_no_schedules.setVisibility(View.VISIBLE);
                                    ll_game.setVisibility(View.GONE);
                                }
                            }

                            // A fresh list for each response, so games from an earlier response
                            // are dropped before the new ones are added.
                            myteam = new ArrayList<>();
                            for (int i = 0; i < mainResponse.getCollection().getItems().size(); i++) {

                                // All fields are reset for each game, so a key missing from one
                                // item leaves it empty rather than carrying over the previous
                                // item's value.
                                String id = "", location = "", start_date = "", end_date = "", time_zone_offset = "", location_id = "",
                                        time_zone_iana_name = "", opponent_id = "", opponent_name = "", game_type = "",
                                        formatted_dateevent = "", formattedDate = "";

                                // Each data pair is matched by exact name. Names that are not
                                // listed in the branches below are only logged.
                                for (int j = 0; j < mainResponse.getCollection().getItems().get(i).getData().size(); j++) {

                                    String key = mainResponse.getCollection().getItems().get(i).getData().get(j).getName();
                                    Log.e("key", key
                                            + mainResponse
                                            .getCollection().getItems().get(i).getData().get(j).getValue());
                                    if (key.equals("additional_location_details")) {
                                        // Values are turned into text with toString and stripped
                                        // of one surrounding pair of double quotes. This is done
                                        // for the location, start, game type, opponent name and
                                        // end values, but not for the ids, offset or zone name.
                                        location = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString().replaceAll("^\"|\"$", "");
                                        Log.e("location_details", "" + location);

                                    } else if (key.equals("start_date")) {

                                        start_date = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString().replaceAll("^\"|\"$", "");
                                        Log.e("start_date", "" + start_date);

                                        // event date in local time and its month name
                                        if (start_date != null) {

                                            SimpleDateFormat inputFormatter1_99 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                            inputFormatter1_99.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            Date date1_99 = null;
                                            try {
                                                date1_99 = inputFormatter1_99.parse(start_date);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            } catch (java.text.ParseException e) {
                                                e.printStackTrace();
                                            }
                                            // A start that can't be read is skipped here, and
                                            // the game is left out below.
                                            if (date1_99 == null) {
                                                continue;
                                            }

                                            SimpleDateFormat outputFormatter1_99 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            outputFormatter1_99.setTimeZone(TimeZone.getDefault());
                                            formatted_dateevent = outputFormatter1_99.format(date1_99);

                                            // "MMMM" gives the full month name in the default
                                            // locale, stored as formattedDate alongside the local
                                            // event time for the adapter.
                                            SimpleDateFormat outputFormatter1_991 = new SimpleDateFormat("MMMM");
                                            outputFormatter1_991.setTimeZone(TimeZone.getDefault());
                                            formattedDate = outputFormatter1_991.format(date1_99);
                                        }


                                    } else if (key.equals("id")) {
                                        id = mainResponse
                                                .getCollection().getItems().get(i).getData().get(j).getValue().toString();
                                        Log.e("teamsnapNewid", "" + id);
                                    } else if (key.equals("time_zone_offset")) {
                                        time_zone_offset = mainResponse
                                                .getCollection().getItems().get(i).getData().get(j).getValue().toString();
                                        Log.e("time_zone_offset", "" + time_zone_offset);
                                    } else if (key.equals("location_id")) {
                                        location_id = mainResponse
                                                .getCollection().getItems().get(i).getData().get(j).getValue().toString();
                                        Log.e("location_id", "" + location_id);
                                    } else if (key.equals("time_zone_iana_name")) {
                                        time_zone_iana_name = mainResponse
                                                .getCollection().getItems().get(i).getData().get(j).getValue().toString();
                                        Log.e("time_zone_iana_name", "" + time_zone_iana_name);
                                    } else if (key.equals("game_type")) {
                                        game_type = mainResponse
                                                .getCollection().getItems().get(i).getData().get(j).getValue().toString().replaceAll("^\"|\"$", "");
                                        Log.e("game_type", "" + game_type);
                                    } else if (key.equals("opponent_name")) {
                                        opponent_name = mainResponse
                                                .getCollection().getItems().get(i).getData().get(j).getValue().toString().replaceAll("^\"|\"$", "");
                                        Log.e("opponent_name", "" + opponent_name);
                                    } else if (key.equals("opponent_id")) {
                                        opponent_id = mainResponse
                                                .getCollection().getItems().get(i).getData().get(j).getValue().toString();
                                        Log.e("opponent_id", "" + opponent_id);
                                    } else if (key.equals("end_date")) {
                                        if (key != null) {
                                            end_date = "" + mainResponse
                                                    .getCollection().getItems().get(i).getData().get(j).getValue().toString().replaceAll("^\"|\"$", "");
                                            Log.e("end_date", "" + end_date);
                                        } else {
                                            end_date = "NA";
                                        }
                                    }

                                }

                                // difference between events time and current time
                                String date_diff = "";


                                //calculating difference between days
                                Calendar cal = Calendar.getInstance();
                                SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String cu = s.format(cal.getTime());
                                Log.e("cu", "" + cu);


                                // The start is parsed again at game level, because the parse in
                                // the pair loop only sets the display strings.
                                SimpleDateFormat inputFormatter1_9_ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                inputFormatter1_9_.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date date1_9 = null;
                                try {
                                    date1_9 = inputFormatter1_9_.parse(start_date);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                } catch (java.text.ParseException e) {
                                    e.printStackTrace();
                                }
                                // A game without a readable start can't be placed, so it is left out.
                                if (date1_9 == null) {
                                    continue;
                                }

                                SimpleDateFormat outputFormatter1_9_ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                outputFormatter1_9_.setTimeZone(TimeZone.getDefault());
                                String event_date = outputFormatter1_9_.format(date1_9);
                                Log.e("eventdate", "" + event_date);


                                // event_date has no zone, so parsing it with the default zone
                                // returns the same instant as date1_9.
                                SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                try {

                                    Date d1 = null;

                                    try {
                                        d1 = df1.parse(event_date);
                                    } catch (java.text.ParseException e) {
                                        e.printStackTrace();
                                    }


                                    //in milliseconds
                                    Date date_event = d1;
                                    System.out.println(date_event);


                                    Date datenow = new Date();
                                    //retrieve current date in Date object
                                    long diff = datenow.getTime() - d1.getTime();
                                    long diffSeconds = diff / 1000;
                                    long diffMinutes = diff / (60 * 1000);
                                    long diffHours = diff / (60 * 60 * 1000);
                                    long diffDays = diff / (24 * 60 * 60 * 1000);

                                    // A game whose start is before now is kept only if it falls on
                                    // today's local date. A game starting now or later is always
                                    // kept.
                                    boolean value = date_event.before(datenow);
                                    if (value) {
                                        /* Date 1 occurs before Date 2*/
                                        String stylingString = " seconds: " + diffSeconds + " minutes: " + diffMinutes + " hours: " + diffHours + " days: " + diffDays;
                                        Log.e("Difference: ", "" + stylingString);
                                        Log.e("hours_past", "" + diffHours);

                                        date_diff = diffHours + "";

                                        // a past game is only listed if it is on today's date
                                        SimpleDateFormat df19 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                        df19.setTimeZone(TimeZone.getTimeZone("UTC"));
                                        Date d19 = null;
                                        try {
                                            d19 = df19.parse(start_date);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        } catch (java.text.ParseException e) {
                                            e.printStackTrace();
                                        }

                                        SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy-MM-dd");
                                        outputFormatter.setTimeZone(TimeZone.getDefault());
                                        // The game's start reduced to a local "yyyy-MM-dd" day.
                                        String previous_date = outputFormatter.format(d19);
                                        Log.e("eventdate", "" + previous_date);


                                        String date_show = "";
                                        try {
                                            Calendar calendar = Calendar.getInstance();
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                            // date_show holds the full date and time, but the
                                            // "yyyy-MM-dd" parse below stops after the day, so it
                                            // yields local midnight today.
                                            String date_now = s.format(calendar.getTime());
                                            date_show = date_now;

                                        } catch (Exception e) {
                                            Log.e("error", "error");
                                        }

                                        String date_ev = "";

                                        Log.e("curr", date_show + "");
                                        Log.e("date_ev", previous_date + "");


                                        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                                        Date date_ev1 = null;
                                        Date date_current = null;


                                        Calendar cal1 = Calendar.getInstance();
                                        Calendar cal2 = Calendar.getInstance();

                                        try {
                                            date_ev1 = sdf.parse(previous_date);
                                        } catch (java.text.ParseException e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            date_current = sdf.parse(date_show);
                                        } catch (java.text.ParseException e) {
                                            e.printStackTrace();
                                        }


                                        cal1.setTime(date_ev1);
                                        cal2.setTime(date_current);


                                        // Both calendars are at local midnight, so compareTo
                                        // returns 0 only for the same day. For example, a game at
                                        // 09:00 when it is now 15:00 on the same day gives 0 and
                                        // is kept. A game from yesterday gives 1 and is left out.
                                        date_ev = cal2.compareTo(cal1) + "";
                                        Log.e("re1", cal2.compareTo(cal1) + "");

                                        if (date_ev.equals("0")) {

                                            // Each kept game appends ",id", so games with ids 11
                                            // and 12 give ",11,12" here. saveAllGames later
                                            // removes the leading comma.
                                            comma_events = comma_events + "," + id;
                                            myteam.add(new MyGameMainResponse(location + "", start_date, id, time_zone_offset + "", location_id + "", time_zone_iana_name + "",
                                                    opponent_id, opponent_name, game_type, end_date + "", formatted_dateevent,formattedDate));

                                        }


                                    } else {
                                        /* Date 2 occurs before Date 1*/

                                        long diff_seconds_now = (d1.getTime() - datenow.getTime()) / 1000;
                                        long diffMinutes_now = diff_seconds_now / 60;
                                        long diffHours_now = diffMinutes_now / 60;
                                        long diffDays_now = diffHours_now / 24;

                                        String stylingString_now = " seconds: " + diff_seconds_now + " minutes: " + diffMinutes_now + " hours: " + diffHours_now + " days: " + diffDays_now;
                                        Log.e("Difference: ", "" + stylingString_now);

                                        date_diff = diffHours_now + "";
                                        Log.e("hours_else", "" + diffHours_now);


                                        // Games not yet started are added without a date check, in
                                        // the same order as the response.
                                        comma_events = comma_events + "," + id;
                                        Log.e("comma_events", "" + comma_events);
                                        myteam.add(new MyGameMainResponse(location + "", start_date, id, time_zone_offset + "", location_id + "", time_zone_iana_name + "",
                                                opponent_id, opponent_name, game_type, end_date + "", formatted_dateevent,formattedDate));


                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                Log.e("di", date_diff + "");


                                // The adapter is rebuilt after each game while the list is
                                // non-empty, so the view ends up showing every kept game.
                                if (myteam != null && !myteam.isEmpty()) {

                                    Log.e("myteamsize", "" + myteam.size());

                                    MyGameAdapter myGameAdapter = new MyGameAdapter(ActivityMyGames.this, myteam);
                                    ll_game.setAdapter(myGameAdapter);
                                    ll_no_schedules.setVisibility(View.GONE);
                                    ll_game.setVisibility(View.VISIBLE);
                                }

                            }

                            // This also covers a response whose games were all filtered out. The
                            // earlier size check only caught an empty response.
                            if (myteam.size() < 1) {
                                ll_no_schedules.setVisibility(View.VISIBLE);
                                ll_game.setVisibility(View.GONE);

                            }

                            Log.e("success", "success");

                            // Runs once per successful response, after the loop, when comma_events
                            // holds every kept id.
                            saveAllGames();
                        }

                        // On failure, the error is printed and logged and the loader is closed.
                        // myteam and the list view keep their previous state.
                        @Override
                        public void failure(RetrofitError error) {

                            closeLoader();
                            error.printStackTrace();
                            error.getMessage();
                            Log.e("error", "" + error.getMessage());
                        }
                    });
        }

    }

    /**
     * Comma-joined ids of the games kept by callMyTeamGameApi, sent by saveAllGames through
     * getmap.
     */
    String comma_events = "";

    /**
     * Closes the loader, trims comma_events and, when the network is up, posts the user id and the
     * kept event ids. With no network, it shows the alert dialog and sends nothing.
     */
    private void saveAllGames() {

        closeLoader();
        // replaceFirst with "^," removes only a leading comma. For example, ",11,12" becomes
        // "11,12", and a string without a leading comma is left unchanged.
        comma_events = comma_events.replaceFirst("^,", "");
        Log.e("all", "" + comma_events);


        if (!UIUtil.checkNetwork(this)) {

            UIUtil.showCustomDialog("Alert", "There seems to be some " +
                    "problem with your internet connection. Please check.", this);
        } else {
            ApiHandler.getRecyclRefuelApi().
                    saveAllGames(getmap(), new Callback<NotificationsStatus>() {
                        @Override
                        public void success(NotificationsStatus notificationStatus, Response response) {

                            // Each guard returns early for a null response, a null status or any
                            // status other than "success".
                            if (notificationStatus == null) {
                                return;
                            }
                            if (notificationStatus.getStatus() == null) {
                                return;
                            }
                            if (!notificationStatus.getStatus().equals("success")) {
                                return;
                            }
                            if (notificationStatus.getStatus().equals("success")) {

                            }

                        }

                        @Override
                        public void failure(RetrofitError error) {

                            // A failed save is printed and logged only; the game list on screen is
                            // not affected.
                            error.printStackTrace();
                            error.getMessage();
                            Log.e("error", "" + error.getMessage());

                        }
                    });
        }

    }

    /**
     * Parameters for the events request: the signed-in user id and this screen's team_id, each
     * turned into text. Null becomes "null".
     */
    private Map<String, String> getMap() {

        Map<String, String> map = new HashMap<>();

        map.put("user_id", "" + UserDetail.user_id);
        map.put("team_id", "" + team_id);
        Log.e("getMap", "" + map);
        return map;
    }
    /**
     * Holds only team_id, under the same key the events map uses.
     */
    private Map<String, String> getLocaMap() {
        Map<String, String> map = new HashMap<>();

        map.put("team_id", "" + team_id);
        Log.e("getMap", "" + map);
        return map;
    }

    /**
     * Parameters for the opponents request in allOpponentsapi: team_id only.
     */
    private Map<String, String> getAllOpponentsmap() {
        Map<String, String> map = new HashMap<>();

        map.put("team_id", "" + team_id);
        Log.e("getMap", "" + map);
        return map;
    }

    /**
     * Parameters for saveAllGames. It reads comma_events when called, so it must run after the
     * leading comma has been removed.
     */
    private Map<String, String> getmap() {

        Map<String, String> map = new HashMap<>();

        map.put("teamsnap_user_id", "" + UserDetail.user_id);
        map.put("teamsnap_event_id", "" +comma_events);
        Log.e("getMap", "" + map);
        return map;
    }


    /**
     * Background task that sends one authorized GET request per game in myteam and logs the
     * response body. onPostExecute runs on the UI thread and closes the loader.
     */
    class gettLocation extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... args) {

            // It reads myteam on the background thread, so myteam must already hold a response
            // when the task starts.
            for (int i = 0; i < myteam.size(); i++) {


                // The opponent URL is built from the game's opponent_id and only logged.
                String oppo_url = "https://api.teamsnap.com/v3/opponents/" + myteam.get(i).getOpponent_id();

                Log.e("oppo_url", "" + oppo_url);
                try {
                    HttpClient httpclient1 = new DefaultHttpClient();
                    HttpGet request = new HttpGet(locationurl);
                    //set header
                    request.setHeader("Authorization", "Bearer " + UserDetail.tokenforapi.trim());
                    //execute respons
                    HttpResponse response = httpclient1.execute(request);
                    final HttpEntity entity = response.getEntity();
                    //Log your response and other parsing stuff
                    Log.e("Response", EntityUtils.toString(entity));
                    String json = EntityUtils.toString(entity);
                    JSONObject job = new JSONObject(json);
                    Log.e("jso", "" + job.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(String bitmp) {
            // Runs after every game has been tried. It closes the loader whether or not the
            // requests succeeded.
            closeLoader();
            if (myteam != null && !myteam.isEmpty()) {

                Log.e("myteamsize", "" + myteam.size());
            }

        }
    }

}
