/*
 * Shows a team's schedule as an upcoming tab and an all-events tab, both built from one events
 * request. onCreate maps the views, reads team_id and coach from the intent extras, starts the
 * events request and then wires the listeners. The request's success callback reads each item's
 * name/value data into MyGameMainResponse rows and fills mygame_all and mygame_upcoming. The tab
 * rows set the shared events string and swap the list's adapter, and a list tap uses that same
 * string to choose which list its position indexes before it opens ActivityPlayerReadinessDetail.
 * Two rows open an external app by package name, or its store page if the app is absent, and
 * allOpponentsapi fills two static parallel lists of opponent names and ids.
 */
package com.dorvotia.Activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvotia.Adapters.MyGameAdapter;
import com.dorvotia.Model.MainResonse.DatumItem;
import com.dorvotia.Model.MainResonse.Item;
import com.dorvotia.Model.MainResonse.MainCollection;
import com.dorvotia.Model.MyGame.MyGameMainResponse;
import com.dorvotia.R;
import com.dorvotia.Utils.UIUtil;
import com.dorvotia.Utils.UserDetail;
import com.dorvotia.WebServices.ApiHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActivityPlayerReadiness extends ActBase {
    private TextView txt_title, txt_addagame, txt_back;
    private ListView lv_schedule;
    private LinearLayout ll_upcoming, ll_all_events, ll_no_schedules, ll_addgame, ll_header, ll_manage_teamsnap;
    /**
     * Both start empty but are replaced in getData by the intent extras, which gives null for a
     * missing key; team_id goes into both request maps and into the detail intent.
     */
    private String team_id = "", coach = "";
    /**
     * Null until the first successful events response, which the tab handlers check for.
     * mygame_upcoming holds events starting now or later, plus past events that fall on today's
     * local date, while mygame_all holds every event whose start could be parsed.
     */
    private ArrayList<MyGameMainResponse> mygame_upcoming;
    private ArrayList<MyGameMainResponse> mygame_all;
    /**
     * Parallel lists: index i of the names list and index i of the ids list describe the same
     * opponent, because allOpponentsapi appends to both once per item. Being public static, they
     * outlive this instance and can be reached from other classes.
     */
    public static ArrayList<String> Arrayoppontsname;
    public static ArrayList<String> Arrayoppontsid;
    /**
     * Holds "UPCOMING" or "ALL". The tab handlers set it and the item-click handler reads it, so a
     * tapped position is looked up in the same list the adapter was built from.
     */
    String events = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playerrediness);
        getSupportActionBar().hide();

        // Starts on the upcoming tab, which matches the tab1 header that idMappings sets.
        events = "UPCOMING";
        idMappings();
        // getData starts the events request before setListeners runs; the request answers through
        // a later callback, so the listeners are in place before any rows can be tapped.
        getData();
        setListeners();
    }

    /**
     * TargetApi is needed because View.setBackground only exists from API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void idMappings() {

        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Schedule");
        txt_back = (TextView) findViewById(R.id.txt_back);
        txt_back.setText("Menu");
        ll_manage_teamsnap = (LinearLayout) findViewById(R.id.ll_manage_teamsnap);
        lv_schedule = (ListView) findViewById(R.id.lv_schedule);
        txt_addagame = (TextView) findViewById(R.id.txt_addagame);
        ll_addgame = (LinearLayout) findViewById(R.id.ll_addgame);
        ll_upcoming = (LinearLayout) findViewById(R.id.ll_upcoming);
        ll_all_events = (LinearLayout) findViewById(R.id.ll_all_events);
        ll_no_schedules = (LinearLayout) findViewById(R.id.ll_no_schedules);
        // The empty-schedule view stays hidden until a response shows there is nothing to list.
        ll_no_schedules.setVisibility(View.GONE);
        ll_header = (LinearLayout) findViewById(R.id.ll_header);
        ll_header.setBackground(getResources().getDrawable(R.drawable.tab1));

    }

    private void getData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is made, and the screen keeps its empty list.
        if (bundle != null) {

            team_id = bundle.getString("team_id");
            coach = bundle.getString("coach");
            callUpcomingGameApi();

            // The add-game row is shown only when the coach extra is exactly "yes"; otherwise it
            // keeps its layout visibility.
            if (coach.equals("yes")) {
                ll_addgame.setVisibility(View.VISIBLE);

            }

        }
    }

    private void setListeners() {
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With a network connection, this launches the external app if it is installed and
        // otherwise opens its store page; without a connection it only shows a toast.
        ll_manage_teamsnap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtil.checkNetwork(ActivityPlayerReadiness.this)) {
                    String packageName = "com.teamsnap.teamsnap";
                    Intent i = getPackageManager().getLaunchIntentForPackage(packageName);
                    if (i != null) {
                        startActivity(i);
                    } else {
                        // Reached when getLaunchIntentForPackage returns null, meaning the package
                        // is not installed or has no launcher activity.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="+packageName+"&hl=en"));
                        // NEW_TASK starts the store viewer in its own task rather than on top of
                        // this activity's stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(ActivityPlayerReadiness.this, "There seems to be some problem with your internet connection. Please check.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Behaves the same way as the manage row above: it launches the same package or opens the
        // same store page.
        txt_addagame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UIUtil.checkNetwork(ActivityPlayerReadiness.this)) {
                    String packageName = "com.teamsnap.teamsnap";
                    Intent i = getPackageManager().getLaunchIntentForPackage(packageName);
                    if (i != null) {
                        startActivity(i);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="+packageName+"&hl=en"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(ActivityPlayerReadiness.this, "There seems to be some problem with your internet connection. Please check.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Each tap rebuilds the adapter from the current mygame_upcoming, so the tab always
        // reflects the latest response; the tab1 drawable marks the upcoming tab in the header.
        ll_upcoming.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                events = "UPCOMING";
                ll_header.setBackground(getResources().getDrawable(R.drawable.tab1));
                // The list is null before the first response and empty when nothing qualified; in
                // both cases the empty-schedule view replaces the list.
                if (mygame_upcoming != null && !mygame_upcoming.isEmpty()) {
                    Log.e("myteamsize", "" + mygame_upcoming.size());
                    lv_schedule.setVisibility(View.VISIBLE);
                    ll_no_schedules.setVisibility(View.GONE);
                    MyGameAdapter adapter = new MyGameAdapter(ActivityPlayerReadiness.this, mygame_upcoming);
                    lv_schedule.setAdapter(adapter);
                } else {
                    ll_no_schedules.setVisibility(View.VISIBLE);
                    lv_schedule.setVisibility(View.GONE);

                }
            }
        });
        // Mirrors the upcoming handler, but for mygame_all, with tab2 marking the all-events tab.
        ll_all_events.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                events = "ALL";
                ll_header.setBackground(getResources().getDrawable(R.drawable.tab2));
                if (mygame_all != null && !mygame_all.isEmpty()) {
                    Log.e("myteamsize", "" + mygame_all.size());
                    lv_schedule.setVisibility(View.VISIBLE);
                    ll_no_schedules.setVisibility(View.GONE);
                    MyGameAdapter adapter = new MyGameAdapter(ActivityPlayerReadiness.this, mygame_all);
                    lv_schedule.setAdapter(adapter);
                } else {
                    ll_no_schedules.setVisibility(View.VISIBLE);
                    lv_schedule.setVisibility(View.GONE);

                }
            }
        });

        lv_schedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is valid only for the list named by events, which is the list the
                // current adapter was built from. If the upcoming tab has three rows, position 2
                // reads mygame_upcoming.get(2).
                if(events.equals("ALL")){
                    Intent intent=new Intent(ActivityPlayerReadiness.this,ActivityPlayerReadinessDetail.class);
                    intent.putExtra("events","ALL");
                    intent.putExtra("team_id",""+team_id);
                    // UTC_DATE carries the raw start_date string with its quotes stripped, not the
                    // local formatted start.
                    intent.putExtra("UTC_DATE",""+mygame_all.get(position).getStartDate());
                    intent.putExtra("opponent_name",""+mygame_all.get(position).getOpponent_name());
                    intent.putExtra("events_id",""+mygame_all.get(position).getId());
                    startActivity(intent);
                }
                else if(events.equals("UPCOMING")){
                    Intent intent = new Intent(ActivityPlayerReadiness.this,ActivityPlayerReadinessDetail.class);
                    intent.putExtra("events","UPCOMING");
                    intent.putExtra("team_id",""+team_id);
                    intent.putExtra("UTC_DATE",""+mygame_upcoming.get(position).getStartDate());
                    intent.putExtra("opponent_name",""+mygame_upcoming.get(position).getOpponent_name());
                    intent.putExtra("events_id",""+mygame_upcoming.get(position).getId());
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * With no network this shows a toast and returns before callUpcomingGameApi. Otherwise it
     * queues the opponents request and calls callUpcomingGameApi straight away without waiting, so
     * both requests are in flight and either may finish first.
     */
    private void allOpponentsapi() {
        if (!(UIUtil.checkNetwork(this))) {
            Toast.makeText(this, "There seems to be some problem with your internet connection. Please check.", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The token is trimmed of surrounding whitespace and sent with the "Bearer " prefix.
            ApiHandler.getApiService().opponents("Bearer " + UserDetail.tokenforapi.trim(), getAllOpponentsmap(), new Callback<MainCollection>() {
                @Override
                public void success(MainCollection mainResponse, Response response) {

                    Log.e("sizeaoll", "" + mainResponse.getCollection().getItems().size());
                    // Both lists are replaced rather than appended to, so after each success they
                    // hold only the latest response's opponents.
                    Arrayoppontsname = new ArrayList<>();
                    Arrayoppontsid = new ArrayList<>();


                    for (int i = 0; i < mainResponse.getCollection().getItems().size(); i++) {
                        // Per-item defaults: an item lacking "id" or "name" contributes "" for
                        // that slot, and a repeated key keeps its last value. Both lists still get
                        // one entry per item, which keeps the indices aligned.
                        String oppontsid = "";
                        String oppontsname = "";

                        for (int j = 0; j < mainResponse.getCollection().getItems().get(i).getData().size(); j++) {
                            String key = mainResponse.getCollection().getItems().get(i).getData().get(j).getName();
                            if (key.equals("id")) {
                                oppontsid = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString();
                                Log.e("oppontsid", "" + oppontsid);

                            }
                            else  if (key.equals("name")) {
                                oppontsname = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString();
                                Log.e("LocationName", "" + oppontsname);
                            }

                        }


                        Arrayoppontsname.add(""+oppontsname);
                        Arrayoppontsid.add("" + oppontsid);
                        Log.e("allsize", "" + Arrayoppontsname.size());
                        Log.e("Arrayoppontsid", "" + Arrayoppontsid.size());

                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the static lists keep whatever they held before, which is null if
                    // no success has happened yet.
                    closeLoader();
                    error.printStackTrace();
                    String json = error.getMessage();
                    Log.e("error", "" + json);
                }
            });
        }
        // This runs even while the opponents request is still pending.
        callUpcomingGameApi();
    }


    /**
     * The opponents request is filtered by team_id alone.
     */
    private Map<String, String> getAllOpponentsmap() {
        Map<String, String> map = new HashMap<>();
        map.put("team_id", "" + team_id);
        Log.e("getMap", "" + map);

        return map;


    }


    /**
     * Without a network this shows a dialog and no loader. Otherwise the loader stays up until the
     * failure callback runs, or until the success callback finds a non-null item list.
     */
    private void callUpcomingGameApi() {

        if (!(UIUtil.checkNetwork(this))) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", this);
        } else {
            showLoader();
            ApiHandler.getApiService().events("Bearer " + UserDetail.tokenforapi.trim(), getMap(), new Callback<MainCollection>() {
                @Override
                public void success(MainCollection mainResponse, Response response) {
                    Log.e("mainResponse", "" + mainResponse.getCollection().getItems().size());
                    // An empty collection shows the empty-schedule view, and the loop below then
                    // does nothing.
                    if (mainResponse.getCollection().getItems() != null) {
                        closeLoader();
                        if (mainResponse.getCollection().getItems().size() == 0) {
                            ll_no_schedules.setVisibility(View.VISIBLE);
                            lv_schedule.setVisibility(View.GONE);

                        }
                    }
                    // Both lists are replaced on every success, so repeated calls never duplicate
                    // rows.
                    mygame_upcoming = new ArrayList<>();
                    mygame_all = new ArrayList<>();


                    for (int i = 0; i < mainResponse.getCollection().getItems().size(); i++) {
                        // Per-item defaults: a key that never appears leaves its value as "", and
                        // a key that repeats keeps its last value.
                        String location_details = "";
                        String start_date = "";
                        String opponent_id = "";
                        String opponent_name = "";
                        String game_type = "";
                        String time_zone_iana_name = "";
                        String time_zone_offset = "";
                        String id = "";
                        String location_id = "";
                        String formatedStartDate = "";
                        String month = "";
                        String end_date = "";

                        for (int j = 0; j < mainResponse.getCollection().getItems().get(i).getData().size(); j++) {
                            String key = mainResponse.getCollection().getItems().get(i).getData().get(j).getName();
                            Log.e("key", key + mainResponse.getCollection().getItems().get(i).getData().get(j).getValue());
                            if (key.equals("additional_location_details")) {
                                location_details = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString();
                                Log.e("location_details", "" + location_details);
                            } else if (key.equals("start_date")) {
                                // The regex removes one leading and one trailing double quote, so
                                // a value printed as "abc" with its quotes becomes abc. Only some
                                // fields are stripped this way; id, location_id and opponent_id
                                // keep their toString output as is.
                                start_date = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString().replaceAll("^\"|\"$", "");
                                Log.e("start_date", "" + start_date);
                                if (start_date != null) {
                                    Date date = null;
                                    // The start is read as UTC wall time with no zone field in the
                                    // pattern. parse(String) need not consume the whole input, so
                                    // any text after the seconds is ignored.
                                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                    inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    try {
                                        // The inner catch handles the checked
                                        // java.text.ParseException that parse declares; the outer
                                        // catch names android.net.ParseException, which is
                                        // unchecked.
                                        try {
                                            date = inputFormat.parse(start_date);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } catch (android.net.ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // A start that can't be read is skipped here, and the
                                    // event is left out below.
                                    if (date == null) {
                                        // This continue only skips to the next data entry of the
                                        // same item; the event itself is dropped by the later
                                        // parse check in the outer loop.
                                        continue;
                                    }

                                    // formatedStartDate is the start in the device's zone, and
                                    // month is the full month name in the default locale; both are
                                    // passed to MyGameMainResponse. For example, 18:00:00 UTC
                                    // becomes 13:00:00 on a device at UTC−5.
                                    SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    dt1.setTimeZone(TimeZone.getDefault());
                                    formatedStartDate = dt1.format(date);
                                    SimpleDateFormat dt2 = new SimpleDateFormat("MMMM");
                                    dt2.setTimeZone(TimeZone.getDefault());
                                    month = dt2.format(date);
                                }
                            } else if (key.equals("id")) {
                                id = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString();
                                Log.e("id", "" + id);
                            } else if (key.equals("time_zone_offset")) {
                                time_zone_offset = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString().replaceAll("^\"|\"$", "");
                                Log.e("time_zone_offset", "" + time_zone_offset);
                            } else if (key.equals("location_id")) {
                                location_id = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString();
                                Log.e("location_id", "" + location_id);
                            } else if (key.equals("time_zone_iana_name")) {
                                time_zone_iana_name = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString().replaceAll("^\"|\"$", "");
                                Log.e("time_zone_iana_name", "" + time_zone_iana_name);
                            } else if (key.equals("game_type")) {
                                game_type = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString().replaceAll("^\"|\"$", "");
                                Log.e("game_type", "" + game_type);
                            } else if (key.equals("opponent_id")) {
                                opponent_id = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString();
                                Log.e("opponent_id", "" + opponent_id);
                            } else if (key.equals("opponent_name")) {
                                opponent_name = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString().replaceAll("^\"|\"$", "");
                                Log.e("opponent_name", "" + opponent_name);
                            } else if (key.equals("end_date")) {
                                // key already matched "end_date", so the value is always taken by
                                // concatenation. Its quotes are not stripped, and a null value
                                // becomes the text "null".
                                if (key != null) {
                                    end_date = "" + (mainResponse.getCollection().getItems().get(i).getData().get(j).getValue());
                                    Log.e("end_date", "" + end_date);
                                } else {
                                    end_date = "NA";
                                }
                            }
                        }

                        // date2 is only logged.
                        Calendar cal = Calendar.getInstance();
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String date2 = dateFormat.format(cal.getTime());
                        Log.e("cu",""+date2);

                        Date date1 = null;
                        // The start is parsed again from the stored string because the inner
                        // loop's date is scoped to a single entry. An item with no start_date key
                        // leaves start_date as "", which fails to parse and drops the event at the
                        // check below.
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        try {
                            try {
                                date1 = inputFormat.parse(start_date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } catch (android.net.ParseException e) {
                            e.printStackTrace();
                        }
                        // An event without a readable start can't be placed, so it is left out.
                        if (date1 == null) {
                            continue;
                        }

                        // eventdate is the same instant written in the device's zone.
                        SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        dt1.setTimeZone(TimeZone.getDefault());
                        String eventdate = dt1.format(date1);
                        Log.e("eventdate", "" + eventdate);


                        // Every event with a readable start goes into mygame_all in response
                        // order, before the upcoming test below.
                        mygame_all.add(new MyGameMainResponse("" + location_details, "" + start_date, "" + id, "" + time_zone_offset, "" + location_id, "" + time_zone_iana_name, "" + opponent_id, "" + opponent_name, "" + game_type, "" + end_date, "" + formatedStartDate, "" + month));

                        Date date = null;
                        // inputFormat1 has no zone set, so it uses the default zone; parsing
                        // eventdate back gives the same instant as date1, to the second.
                        SimpleDateFormat inputFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            try {
                                date = inputFormat1.parse(eventdate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } catch (android.net.ParseException e) {
                            e.printStackTrace();
                        }
                        String date_diff="";
                        // Get msec from each, and subtract.
                        try {
                            System.out.println(date);
                            Date currentDate = new Date();
                            // A positive diff means the start has passed. The second, minute, hour
                            // and day values are truncated toward zero and are only logged, or
                            // stored in date_diff, which is itself only logged.
                            long diff = currentDate.getTime() - date.getTime();

                            long diffSeconds = diff / 1000;
                            long diffMinutes = diff / (60 * 1000);
                            long diffHours = diff / (60 * 60 * 1000);
                            long diffDays = diff / (24 * 60 * 60 * 1000);



                            // A start strictly before now takes the past branch; a start equal to
                            // now or later takes the else branch.
                            if (date.before(currentDate)) {
                                Log.e("Difference: ", " seconds: " + diffSeconds + " minutes: " + diffMinutes + " hours: " + diffHours + " days: " + diffDays);

                                Log.e("hours_past", ""+diffHours);
                                date_diff=diffHours+"";

                                // A past event is still listed as upcoming when it falls on today's date
                                try {
                                SimpleDateFormat inputFormat11 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                inputFormat11.setTimeZone(TimeZone.getTimeZone("UTC"));
                                try {
                                    try {
                                        date1 = inputFormat11.parse(start_date);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } catch (android.net.ParseException e) {
                                    e.printStackTrace();
                                }


                                // date_ev is the event's calendar day in the device's zone.
                                SimpleDateFormat dt2 = new SimpleDateFormat("yyyy-MM-dd");
                                dt2.setTimeZone(TimeZone.getDefault());
                                String date_ev = dt2.format(date1);
                                Log.e("eventdate", "" + date_ev);
                                String curr = "";
                                try {
                                    Calendar calendar = Calendar.getInstance();
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    // curr is built with dateFormat, so it holds the full current
                                    // local timestamp; the parse below reads only its date part.
                                    curr = dateFormat.format(calendar.getTime());


                                } catch (Exception e) {
                                    Log.e("error", "error");
                                }
                                Log.e("curr", "" + curr);
                                Log.e("date_ev", "" + date_ev);

                                // sdf reads the leading yyyy-MM-dd and ignores the rest, so date3
                                // and date4 become local midnight of the event's day and of today.
                                // An event at 09:00 today with now at 12:00 gives equal midnights
                                // and is listed as upcoming; an event at 23:00 yesterday with now
                                // at 01:00 gives different midnights and stays only in mygame_all.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                                Calendar c1 = Calendar.getInstance();
                                Calendar c2 = Calendar.getInstance();
                                Date date4 = null;
                                Date date3 = null;
                                try {
                                    date3 = sdf.parse(date_ev);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    date4 = sdf.parse(curr);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                c1.setTime(date3);
                                c2.setTime(date4);

                                // compareTo returns 0 only when both calendars hold the same
                                // instant, meaning the same local day.
                                String s = "" + c2.compareTo(c1);
                                Log.e("re1", "" + c2.compareTo(c1));

                                if (s.equals("0")) {



                                    mygame_upcoming.add(new MyGameMainResponse("" + location_details, "" + start_date, "" + id, "" + time_zone_offset, "" + location_id, "" + time_zone_iana_name, "" + opponent_id, "" + opponent_name, "" + game_type, "" + end_date, "" + formatedStartDate, "" + month));
                                }


                                } catch (android.net.ParseException e) {
                                    e.printStackTrace();
                                }

                            } else {

                                // diff1 is the time remaining until the start; it is only logged
                                // and stored in date_diff.
                                long diff1 = date.getTime() - currentDate.getTime();

                                long diffSeconds1 = diff1 / 1000;
                                long diffMinutes1 = diff1 / (60 * 1000);
                                long diffHours1 = diff1 / (60 * 60 * 1000);
                                long diffDays1 = diff1 / (24 * 60 * 60 * 1000);

                                Log.e("Difference: ", " seconds: " + diffSeconds1 + " minutes: " + diffMinutes1 + " hours: " + diffHours1 + " days: " + diffDays1);

                                Log.e("hours_else", ""+diffHours1);
                                date_diff=diffHours1+"";
                                // Events starting now or later always count as upcoming.
                                mygame_upcoming.add(new MyGameMainResponse("" + location_details, "" + start_date, "" + id, "" + time_zone_offset, "" + location_id, "" + time_zone_iana_name, "" + opponent_id, "" + opponent_name, "" + game_type, "" + end_date, "" + formatedStartDate, "" + month));
                            }


                        } catch (android.net.ParseException e) {
                            e.printStackTrace();
                        }






                        Log.e("di", "" + date_diff);
                        // This runs at the end of each iteration that gets this far, so the
                        // adapter is rebuilt once per kept event, always from mygame_upcoming.
                        // After the last such iteration the list shows the full upcoming set, or
                        // the empty-schedule view if nothing qualified.
                        if (mygame_upcoming != null && !mygame_upcoming.isEmpty()) {
                            Log.e("myteamsize", "" + mygame_upcoming.size());
                            lv_schedule.setVisibility(View.VISIBLE);
                            ll_no_schedules.setVisibility(View.GONE);
                            MyGameAdapter adapter = new MyGameAdapter(ActivityPlayerReadiness.this, mygame_upcoming);
                            lv_schedule.setAdapter(adapter);
                        }
                        if (mygame_upcoming.size() < 1) {
                            ll_no_schedules.setVisibility(View.VISIBLE);
                            lv_schedule.setVisibility(View.GONE);
                        }

                    }
                    Log.e("success", "success");

                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the loader is closed and both lists keep their previous contents.
                    closeLoader();
                    error.printStackTrace();
                    String json = error.getMessage();
                    Log.e("error", "" + json);
                }
            });
        }

    }

    /**
     * The events request is filtered by user and team; concatenation turns a null id into the text
     * "null".
     */
    private Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", "" + UserDetail.user_id);
        map.put("team_id", "" + team_id);
        Log.e("getMap", "" + map);

        return map;


    }

}
