/*
 * Shows a readiness score for each member of a team ahead of one event. getData reads the intent
 * extras, writes a header line built from the event's UTC time and starts the roster request. Each
 * roster member then gets a second request from setNeedle, whose answer is added as a row to the
 * shared myplayer_readiness list. When counter equals the roster size, setAdaapter sorts the rows,
 * removes excluded ids and binds them to the list view. The playerid field is written by setNeedle
 * and read straight away by getEnergymap while the request is being built.
 */
package com.dorvotia.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvotia.Adapters.AdapterPlayerReadiness;
import com.dorvotia.Model.AllReadiness.AllReadiness;
import com.dorvotia.Model.MainResonse.DatumItem;
import com.dorvotia.Model.MainResonse.Item;
import com.dorvotia.Model.MainResonse.MainCollection;
import com.dorvotia.Model.MyPlayers.MyPlayersResponse;
import com.dorvotia.Model.RegisterUser.Link_;
import com.dorvotia.Model.UserEnergyNeedle.UserEnergy;
import com.dorvotia.R;
import com.dorvotia.Utils.UIUtil;
import com.dorvotia.Utils.UserDetail;
import com.dorvotia.WebServices.ApiHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActivityPlayerReadinessDetail extends ActBase {
    TextView txt_back;
    private ArrayList<MyPlayersResponse> myplayer;
    /**
     * myplayer_readiness collects one row per successful readiness reply; it is created anew each
     * time the roster request succeeds with members.
     */
    private ArrayList<AllReadiness> myplayer_readiness, myplayer_readiness_final;
    private ListView lv_readiness;
    private TextView txt_title, txt_readinessheader;
    /**
     * playerid holds the member of the readiness request being built, not a value kept for the
     * screen.
     */
    private String team_id = "", events = "", UTC_DATE = "", opponent_id = "", opponent_name = "", events_id = "", playerid = "";
    /**
     * Goes up once for each readiness request issued and is not reset while the activity lives;
     * setNeedle's success path compares it with the roster size.
     */
    int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playerredinessdetail);
        getSupportActionBar().hide();
        idMappings();
        // idMappings has to run first, because getData writes into txt_readinessheader.
        getData();
        setListeners();
    }

    private void idMappings() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Player Readiness");
        txt_back = (TextView) findViewById(R.id.txt_back);
        txt_back.setText("Schedule");
        lv_readiness = (ListView) findViewById(R.id.lv_readiness);
        txt_readinessheader = (TextView) findViewById(R.id.txt_readinessheader);
    }

    /**
     * With no extras at all, the header stays unset and no roster request is made; with extras but
     * no UTC_DATE, the roster is still requested.
     */
    private void getData() {
        Bundle extraBundle = getIntent().getExtras();
        if (extraBundle != null) {
            team_id = extraBundle.getString("team_id");
            events = extraBundle.getString("events");
            events_id = extraBundle.getString("events_id");
            opponent_name = extraBundle.getString("opponent_name");
            UTC_DATE = extraBundle.getString("UTC_DATE");
            Log.e(events, "" + events);
            if (UTC_DATE != null) {
                // The incoming time has no zone marker, so the parser is pinned to UTC; the
                // formatters below use the device zone. A value ending in T18:30:00, seen on a
                // device four hours behind UTC, is shown as 2:30 PM.
                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                input.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date_utc = null;
                try {
                    // The inner catch handles java.text.ParseException and the outer one handles
                    // android.net.ParseException; both only print the stack trace, leaving
                    // date_utc null.
                    try {
                        date_utc = input.parse(UTC_DATE);

                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }
                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }

// for converting date to particular format
                SimpleDateFormat output = new SimpleDateFormat("MMMM d ");
                output.setTimeZone(TimeZone.getDefault());
                String setdate = output.format(date_utc);

                SimpleDateFormat formattertime = new SimpleDateFormat("h:mm aa");
                formattertime.setTimeZone(TimeZone.getDefault());
                String time_converted = formattertime.format(date_utc);

                // dt is the local date and time as text; only its leading yyyy-MM-dd part is used
                // to find the weekday.
                SimpleDateFormat formatterdt = new SimpleDateFormat("yyyy-MM-dd hh:mmaa");
                formatterdt.setTimeZone(TimeZone.getDefault());
                String dt = formatterdt.format(date_utc);


                SimpleDateFormat formatterday = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = null;
                try {
                    // parse reads from the start of dt and ignores the trailing time text, so
                    // date1 is local midnight of the event's local day.
                    date1 = formatterday.parse(dt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // EEEE gives the full weekday name in the default locale, for example Saturday.
                SimpleDateFormat formatterday_final = new SimpleDateFormat("EEEE");
                String finalDay = formatterday_final.format(date1);

                Log.e("finalDay", "" + finalDay);
                Log.e("dt", "" + dt);

                txt_readinessheader.setText("Player Readiness for our game against " + opponent_name + " \n " + finalDay + " , " + setdate + ", at " + time_converted + "");

            }

            // Runs whether or not UTC_DATE was present, as long as some extras arrived.
            callRoastersApi();
        }

    }

    private void setListeners() {
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void callRoastersApi() {

        if (UIUtil.checkNetwork(ActivityPlayerReadinessDetail.this)) {

            showLoader();

            // The stored token is trimmed and sent as a Bearer header, and the body map carries
            // only team_id.
            ApiHandler.getApiService().myMember("Bearer " + UserDetail.tokenforapi.trim(), getTeamMap(), new Callback<MainCollection>() {

                @Override
                public void success(MainCollection mainResponse, Response response) {
                    Log.e("mainResponse", "" + mainResponse.getCollection().getItems().size());
                    myplayer = new ArrayList<MyPlayersResponse>();

                    for (int i = 0; i < mainResponse.getCollection().getItems().size(); i++) {
                        // These are reset for every item, so a member without a given field is
                        // added with an empty string for it.
                        String image = "", playername = "", last_name = "", playerid = "";

                        for (int j = 0; j < mainResponse.getCollection().getItems().get(i).getData().size(); j++) {

                            String key = mainResponse.getCollection().getItems().get(i).getData().get(j).getName();

                            Log.e("key", key + mainResponse.getCollection().getItems().get(i).getData().get(j).getValue());

                            if (key.equals("first_name")) {

                                // The regex strips a single leading and a single trailing double
                                // quote, so "Sam" in quotes becomes Sam.
                                playername = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString().replaceAll("^\"|\"$", "");
                                Log.e("first_name", "" + playername);

                            }
                            // This chain is separate from the first_name check above, so a
                            // first_name key falls through it without matching anything.
                            if (key.equals("last_name")) {

                                last_name = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString().replaceAll("^\"|\"$", "");
                                Log.e("last_name", "" + last_name);
                            } else if (key.equals("user_id")) {

                                playerid = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString();
                                Log.e("user_id", "" + playerid);
                            } else if (key.equals("is_invitable")) {

                                String is_invitable = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue() + "";
                                Log.e("is_invitable", "" + is_invitable);
                            }

                        }

                        //get image here
                        if (mainResponse.getCollection().getItems().get(i).getLinks() != null && !mainResponse.getCollection().getItems().get(i).getLinks().isEmpty()) {
                            for (int m = 0; m < mainResponse.getCollection().getItems().get(i).getLinks().size(); m++) {
                                String rel = mainResponse.getCollection().getItems().get(i).getLinks().get(m).getRel();
                                // If several links have rel member_photo, the last one wins.
                                if (rel.equals("member_photo")) {
                                    image = mainResponse.getCollection().getItems().get(i).getLinks().get(m).getHref();
                                    Log.e("image", "" + image);
                                }

                            }
                        }

                        // The last three constructor arguments are always empty strings here.
                        myplayer.add(new MyPlayersResponse(playername, last_name, playerid, image, "", "", ""));


                        // myplayer has just had an element added, so this branch is always taken
                        // and the else is never reached.
                        if (myplayer != null && !myplayer.isEmpty()) {

                            Log.e("myplayer", "" + myplayer.size());


                        } else {
                            closeLoader();

                            Toast.makeText(ActivityPlayerReadinessDetail.this, "No players found for this team", Toast.LENGTH_SHORT).show();

                        }


                    }

                    Log.e("success", "success");
                    if (myplayer != null && !myplayer.isEmpty()) {

                        Log.e("myplayer", "" + myplayer.size());
                        // Created before any readiness request so that each success callback has a
                        // list to add to.
                        myplayer_readiness = new ArrayList<AllReadiness>();
                        for (int y = 0; y < myplayer.size(); y++) {
                            // counter is raised before the request is sent, so it counts requests
                            // issued, not replies received.
                            counter++;
                            Log.e("coun", "" + counter);


                            // A call is made per member, in roster order, each with its own
                            // callback.
                            setNeedle(myplayer.get(y).getPlayername(), myplayer.get(y).getLast_name(), myplayer.get(y).getPlayerid(), myplayer.get(y).getImage());
                        }

                    } else {
                        // An empty roster runs no loop above, so it is answered here.
                        closeLoader();
                        Toast.makeText(ActivityPlayerReadinessDetail.this, "No players found for this team", Toast.LENGTH_SHORT).show();
                    }
                }


                @Override
                public void failure(RetrofitError error) {
                    // A failed roster request only hides the loader and logs; the user sees no
                    // message.
                    closeLoader();
                    error.printStackTrace();
                    error.getMessage();
                    Log.e("error", "" + error.getMessage());
                }
            });

        } else {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", ActivityPlayerReadinessDetail.this);

        }
    }

    /**
     * Concatenating with "" turns a null team_id into the text null instead of leaving a null
     * value.
     */
    private Map<String, String> getTeamMap() {
        Map<String, String> teamid = new HashMap<String, String>();
        teamid.put("team_id", "" + team_id);

        Log.e("getMap", "" + teamid);
        return teamid;
    }

    /**
     * The final parameters are captured by the callback so that the reply is matched to the right
     * member, whatever order replies arrive in.
     */
    private void setNeedle(final String playername, final String lastname, final String member, final String image) {

        // Must be set before getEnergymap is called below, since that map reads this field.
        playerid = member;

        if (UIUtil.checkNetwork(ActivityPlayerReadinessDetail.this)) {
            ApiHandler.getRecyclRefuelApi().userEnergy(getEnergymap(), new Callback<UserEnergy>() {

                @Override
                public void success(UserEnergy userEnergy, Response response) {
                    // A null body or a null status takes its own branch; both close the loader and
                    // show a message, and no row is added.
                    if (userEnergy != null) {
                        if (userEnergy.getStatus() != null) {
                            if (userEnergy.getStatus().equals("success")) {

                                int readiness = userEnergy.getReadiness();

                                // A row is added only when the status is exactly success.
                                myplayer_readiness.add(new AllReadiness(playername, lastname, readiness, image, member));


                            } else {
                                closeLoader();
                                Toast.makeText(ActivityPlayerReadinessDetail.this, "Something went wrong...Please try again later", Toast.LENGTH_SHORT).show();
                                // Returning here skips the adapter check, so a failed status never
                                // triggers setAdaapter.
                                return;
                            }

                            // Once counter has reached the roster size, every successful reply
                            // that passes this check rebuilds and rebinds the list.
                            if (myplayer.size() == counter) {
                                setAdaapter();
                            }

                        } else {
                            closeLoader();
                            Toast.makeText(ActivityPlayerReadinessDetail.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        closeLoader();
                        Toast.makeText(ActivityPlayerReadinessDetail.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                }

                // A failed request closes the loader and says so, as a failed status does. No row
                // is added for that member.
                @Override
                public void failure(RetrofitError error) {
                    closeLoader();
                    Toast.makeText(ActivityPlayerReadinessDetail.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                    error.getMessage();
                    Log.e("error", "" + error.getMessage());
                }
            });

        } else {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.",
                    ActivityPlayerReadinessDetail.this);

        }

    }

    /**
     * Both ids are sent as strings; a null value becomes the text null.
     */
    private Map<String, String> getEnergymap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("teamsnap_user_id", "" + playerid);
        map.put("teamsnap_event_id", "" + events_id);
        Log.e("getMap", "" + map);
        return map;
    }

    /**
     * The loader is closed even when there are no rows; in that case the list is left as it was.
     */
    private void setAdaapter() {
        closeLoader();
        if (myplayer_readiness != null && !myplayer_readiness.isEmpty()) {
            Collections.sort(myplayer_readiness, new Comparator<AllReadiness>() {
                @Override
                public int compare(AllReadiness lhs, AllReadiness rhs) {
                    // Rows are sorted by getName without regard to case, so bob sorts before Carl.
                    return lhs.getName().compareToIgnoreCase(rhs.getName());

                }
            });

            // drop players whose ids are listed in MenuListing.ArrayUserId

            for (int i = 0; i < myplayer_readiness.size(); i++) {

                // A null ArrayUserId leaves every row in place.
                if (MenuListing.ArrayUserId != null) {

                    boolean check = false;

                    for (int p = 0; p < MenuListing.ArrayUserId.size(); p++) {


                        if (check == false) {

                            if (MenuListing.ArrayUserId.get(p).equalsIgnoreCase(myplayer_readiness.get(i).getMember_id())) {

                                Log.e("in", "" + p);
                                // i is decremented after the removal so the row that moved into
                                // slot i is checked next; check stops further matches for the
                                // removed row.
                                myplayer_readiness.remove(i);
                                i--;
                                check = true;

                            }


                        }

                    }
                }


            }


            Log.e("myteamsize", "" + myplayer_readiness.size());

            // A new adapter is built on every call, over the filtered and sorted list.
            AdapterPlayerReadiness players = new AdapterPlayerReadiness(ActivityPlayerReadinessDetail.this, myplayer_readiness);
            lv_readiness.setAdapter(players);
            Log.e("counter", "" + counter);

        }
    }

}
