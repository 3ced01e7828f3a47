/*
 * Shows an athlete's meal plan for an upcoming game. It reads the game details from the launching
 * intent, or loads a saved plan by nutrition_id when opened from a notification, then requests
 * food suggestions and a readiness score and fills five horizontal lists: breakfast, lunch,
 * dinner, snacks and chocolate milk. When a regular load returns today's plan, or a notification
 * load returns any plan, a one-millisecond CountDownTimer restarts itself from onFinish and calls
 * getTimeDifference on every pass, rewriting the slot labels with live countdowns or eat-now
 * messages. Swap and ate-it requests read their inputs from public static fields, which the save,
 * ate-it and failure callbacks clear again. A calendar button, gated on WRITE_CALENDAR, writes one
 * event per loaded meal slot onto the plan's day. Views must be bound by idMappings before getData
 * runs, because getData and the request callbacks write straight into them.
 */
package com.dorvotia.Activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvotia.Adapters.AdpterNutritionBreakfast;
import com.dorvotia.Adapters.AdpterNutritionChocolateMilk;
import com.dorvotia.Adapters.AdpterNutritionDinner;
import com.dorvotia.Adapters.AdpterNutritionLunch;
import com.dorvotia.Adapters.AdpterNutritionSnack;
import com.dorvotia.Adapters.AdpterSwapit;
import com.dorvotia.Model.AteFood.AteFoodMainresponse;
import com.dorvotia.Model.FoodSuggestion.BreakfastFoodSuggestion;
import com.dorvotia.Model.FoodSuggestion.DinnerFoodSuggestion;
import com.dorvotia.Model.FoodSuggestion.FoodMainResponse;
import com.dorvotia.Model.FoodSuggestion.LunchFoodSuggestion;
import com.dorvotia.Model.FoodSuggestion.SnackFoodSuggestion;
import com.dorvotia.Model.FoodSuggestion.chocolate_milkFoodSuggestion;
import com.dorvotia.Model.FoodSuggestionsFromNotifications.FoodSuggestionsFromNotifications;
import com.dorvotia.Model.SaveSwapFood.SaveSwapFood;
import com.dorvotia.Model.SwapitMainResponse.SwapFood;
import com.dorvotia.Model.SwapitMainResponse.SwapitMainResponse;
import com.dorvotia.Model.UserEnergyNeedle.UserEnergy;
import com.dorvotia.R;
import com.dorvotia.Utils.HorizontalListView;
import com.dorvotia.Utils.UIUtil;
import com.dorvotia.Utils.UserDetail;
import com.dorvotia.WebServices.ApiHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ActivityNutrition extends ActBase {
    /**
     * Suggestion lists from the latest successful load, one per slot. They stay null until a
     * response carries items for that slot. The calendar handler reads the first four, and when
     * all four are null it reports that there is nothing to add.
     */
    List<BreakfastFoodSuggestion> list_breakfast;
    List<LunchFoodSuggestion> list_lunch;
    List<SnackFoodSuggestion> list_snack;
    List<chocolate_milkFoodSuggestion> list_chocolatemilk;
    List<SwapFood> list_swapFood;
    List<DinnerFoodSuggestion> list_dinner;
    private TextView txt_title, txt_back;
    /**
     * Public static request inputs shared by the swap and ate-it flows. showSwapitDailog and
     * ateItFood set them, and getEatfoodmap, getSwapfoodmap and getSaveSwapfoodmap read them. The
     * callbacks put them back to 0. Because they are static, they hold one pending action for the
     * class as a whole, not one per screen.
     */
    public static Integer FOODID = 0, eat_type = 0, FOODCATEGORYID = 0;
    /**
     * ATEITFOR is sent as col_to_update and is compared with column names such as
     * breakfast_food_id when a swap type is chosen. recommendations_id is copied from each loaded
     * plan and goes into every swap and ate-it request. swap_food_id is the replacement that
     * foodSaveSwapItApi sends.
     */
    public static String ATEITFOR = "", recommendations_id = "", swap_food_id = "";
    Handler handler;
    private ImageView image_Needle;
    /**
     * Game details copied from the intent extras, or from a plan loaded by notification, and sent
     * back as received in getSuggestionMap. getTimeDifference reads start_date_tosend and
     * end_date_tosend as yyyy-MM-dd HH:mm:ss and uses only their time of day.
     */
    private String team_id = "", events_id = "", start_date = "", hours_since_previous_game = "", hours_before_game = "", time_zone_iana_name = "", UTC_DATE = "",
            opponent_id = "", opponent_name = "", end_date = "NA", day_before_game = "", next_game_hours = "", next_game_start_time = "NA", start_date_tosend = "", end_date_tosend = "", previous_game_endtime = "";
    /**
     * before_time selects how getData opens the screen. The value yes shows a waiting message and
     * notifications loads a saved plan. Any other value, including the default no and a null from
     * the extras, goes on to the second_game check and the regular load. onBackPressed, the back
     * label and foodSaveSwapItApi branch on it again later.
     */
    private String before_time = "no", second_game = "no", message_secondgame = "", date_notplayed = "", oppont_notplayed = "", oppont_clicked = "", list_coach = "";
    private HorizontalListView listview_breakfast, listview_lunch, listview_dinner, listview_snacks, listview_chocolate;
    private AdpterNutritionBreakfast nutritionBreakfast;
    private AdpterNutritionLunch nutritionLunch;
    private AdpterNutritionDinner nutritionDinner;
    private AdpterNutritionSnack nutritionSnack;
    private AdpterNutritionChocolateMilk nutritionChocolatemilk;
    private AdpterSwapit adpterSwapit;
    /**
     * ll_nodata takes the plan's place in the waiting and second-game modes, and ll_add_calender
     * is hidden in both of those modes.
     */
    private LinearLayout ll_add_calender, ll_breakfast, ll_lunch, ll_dinner, ll_snacks, ll_chocolate, ll_nodata;
    /**
     * These are static, so each new instance rebinds them in idMappings and they then point at
     * that instance's views. getTimeDifference and the response callbacks write the countdowns and
     * section headers into them.
     */
    public static TextView txt_breakfasttime, txt_lunchtime, txt_dinnertime, txt_snacktime, txt_chocolatetime, txt_breakfast, txt_lunch, txt_dinner, txt_snacks, txt_nodata, txt_keepitup, today_date;
    private Context context;
    /**
     * Reused by the calendar button to split food_day into its year, month and day.
     */
    private Calendar calendar;
    // The day of the loaded plan, from its food_date; the calendar entries go on this day.
    private Date food_day = new Date();
    /**
     * Set in onCreate to the most recently created instance; a later instance replaces it.
     */
    public static ActivityNutrition activityNutrition;
    /**
     * The refresh loop. It is created with a one-millisecond span, and its onFinish runs
     * getTimeDifference and then starts the same timer again. It therefore keeps firing until back
     * navigation or onDestroy cancels it, or until getTimeDifference throws and the restart is
     * skipped.
     */
    private CountDownTimer timer;
    private String nutrition_id = "";
    /**
     * getTimeDifference sets the four *_show flags to yes or no as each slot's eating window opens
     * or closes. swapItFor keeps the name passed to showSwapitDailog, and manual_food_name keeps
     * the text typed into the swap dialog.
     */
    String breakfast_show = "yes", lunch_toshow = "yes", dinner_show = "yes", snack_show = "yes", swapItFor = "", manual_food_name = "", game_slot = "", day_snack_show_at = "", game_Time="", game_End="";
    /**
     * Request code for the WRITE_CALENDAR prompt, matched again in onRequestPermissionsResult.
     */
    private int CAM_PERMISSION_CODE = 24;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nutrition);
        context = this;
        activityNutrition = this;

        getSupportActionBar().hide();

        // Order matters here. idMappings must bind the views before getData, which can write
        // headers and start requests whose callbacks fill those views. getTommorrowDate only logs,
        // and setListeners wires the back label and calendar button last.
        idMappings();
        getData();
        getTommorrowDate();
        setListeners();
    }

    /**
     * Formats today and tomorrow as dd-MMM-yyyy and only writes them to the log; no field changes.
     */
    private void getTommorrowDate() {
        Calendar c = Calendar.getInstance();
        java.util.Date bDate = c.getTime();
        // Adding one DAY_OF_YEAR lets Calendar roll into the next month or year, so the last day
        // of a month is followed by the first of the next.
        c.add(Calendar.DAY_OF_YEAR, 1);
        java.util.Date newDate = c.getTime();
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("dd-MMM-yyyy");
        String todayAsString = sdf.format(bDate);
        String tomorrowAsString = sdf.format(newDate);
        Log.e("todayAsString", "" + todayAsString);
        Log.e("tomorrowAsString", "" + tomorrowAsString);
    }

    /**
     * Recomputes every slot label for today and runs on each pass of the refresh loop. Each of the
     * five slots follows one pattern. The slot start is built from today's date plus a fixed time:
     * 06:00, 11:00, 17:00, 20:00, or the game's end time for the drink. Before that start the
     * label counts down to it. Afterwards it shows an eat-now message for a fixed window and then
     * the zero text. When day_before_game is 0, a final pass overrides the labels during the game.
     * Exceptions other than the date-parse ones escape to the timer's onFinish.
     */
    private void getTimeDifference() {
        String game_Time = "";

        // Only the time of day of the game's end is kept, and any wrapping double quotes are
        // removed first, so a value that arrives quoted as a JSON string still converts. If
        // end_date_tosend is null, game_Time stays empty and the drink slot string below has no
        // time part.
        if (end_date_tosend != null) {
            game_Time = UIUtil.convertDateTime("yyyy-MM-dd HH:mm:ss", "HH:mm:ss", end_date_tosend.toString().replaceAll("^\"|\"$", ""));

        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = dateformat.format(calendar.getTime());

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(cal.getTime());
        // Splitting the yyyy-MM-dd text on its dashes gives year, month and day, which are joined
        // back together with each slot's time below.
        String[] parts = dateString.split("-");
        String part1 = parts[0];
        String part2 = parts[1];
        String part3 = parts[2];

        Integer	increaseDate = Integer.parseInt(part3+"1");
        // The time is appended with no separator, which is why every parser below uses
        // yyyy-MM-ddHH:mm:ss. For example, a day part of 09 followed by 06:00:00 gives 0906:00:00
        // at the end of the string, which parses to 6 a.m. on that day.
        String breakfast_time = part1 + "-"
                + part2 + "-" + part3 + "06:00:00";
        String lunch_time = part1 + "-"
                + part2 + "-" + part3 + "11:00:00";
        String dinner_time = part1 + "-"
                + part2 + "-" + part3 + "17:00:00";
        String snack_time = part1 + "-"
                + part2 + "-" + part3 + "20:00:00";
        String chocolate_time = part1 + "-"
                + part2 + "-" + part3 + game_Time;

        Log.e("lunch_tominus", "" + lunch_time);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
        try {

            java.util.Date finalDate = null;

            try {
                finalDate = simpleDateFormat.parse(breakfast_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            java.util.Date curDate = new java.util.Date();


            //get time difference
            long diff = curDate.getTime() - finalDate.getTime();
            // Whole minutes since the slot began, truncated by integer division. The value is
            // negative while the slot is still ahead, but that case takes the countdown branch.
            long minutes = diff / 1000 / 60;
            long days = minutes / 60 / 24;

            //Check if date is overdue or not.
            if (finalDate.before(curDate)) {

                // Breakfast stays current for 300 minutes, which is until 11:00 when lunch starts.
                // At 10:59:59 the difference is 299 minutes and the eat message still shows. At
                // 11:00:00 it reaches 300, the label switches to the zero text and breakfast_show
                // becomes no.
                if(minutes<300){
                    //create due message.
                    breakfast_show = "yes";
                    txt_breakfasttime.setText(R.string.time_to_eat);
                    Calendar calendar_gametime = Calendar.getInstance();
                    SimpleDateFormat dateformat_gametime = new SimpleDateFormat("HH:mm:ss");
                    String currentDateandTime_gametime = dateformat_gametime
                            .format(calendar_gametime.getTime());
                    String game_time=this.game_Time;
                    String end_d1=end_date;
                    Log.e("cur",""+curDate);
                    Log.e("old",""+finalDate);


                }
                else{

                    breakfast_show = "no";
                    // Once the window has closed, every later pass lands in this branch again, so
                    // the zero text stays on the label for the rest of the day.
                    txt_breakfasttime.setText(R.string.time_zero);

                }

            } else {
                //due date is still far away
                long diff1 = finalDate.getTime() - curDate.getTime();
                long minutes1 = diff1 / 1000 / 60;
                long hour1 = minutes1 / 60;
                long days1 = hour1 / 24;
                String start_timee = hour1 + "";


                // Now is formatted to whole seconds and parsed back, which drops its milliseconds,
                // so the difference below is a whole number of seconds.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                String strDate = dateFormat.format(curDate);
                String next_time = breakfast_time + "";

                java.util.Date endDate = null;
                java.util.Date currentTime = null;
                SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                try {
                    currentTime = date_format.parse(strDate);
                    endDate = date_format.parse(next_time);
                    long difference = endDate.getTime() - currentTime.getTime();

                    // Splits the gap into clock fields. From 04:30:15 to 06:00:00 is 5385 seconds,
                    // which gives 1 hour, 29 minutes and 45 seconds. The slot is on today's date
                    // and still ahead, so the gap is under a day and the modulo 24 never trims any
                    // hours here.
                    long seconds = difference / 1000 % 60;
                    long minutes_f = difference / (60 * 1000) % 60;
                    long hours_f = difference / (60 * 60 * 1000) % 24;
                    long days_f = difference / (24 * 60 * 60 * 1000);
                    // The label is written as two spans coloured with R.color.orange. setText
                    // replaces the previous pass's text, and append then adds the seconds.
                    Spannable span = new SpannableString("Eat this in: " + hours_f + " Hours :  " + minutes_f + " Minutes : ");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_breakfasttime.setText(span);

                    span = new SpannableString(seconds + " Seconds");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_breakfasttime.append(span);
                    breakfast_show = "yes";

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }


        SimpleDateFormat simpleDateFormatlunch = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
        try {

            java.util.Date finalDate = null;

            try {
                finalDate = simpleDateFormatlunch.parse(lunch_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            java.util.Date curDate = new java.util.Date();


            //get time difference
            long diff = curDate.getTime() - finalDate.getTime();
            long minutes = diff / 1000 / 60;
            long hours_lunch = minutes / 60;
            long days = hours_lunch / 24;

            //Check if date is overdue or not.
            if (finalDate.before(curDate)) {

                // Lunch stays current for 360 minutes, from 11:00 until dinner starts at 17:00.
                // From then on lunch_toshow is no and the label shows the zero text.
                if(minutes<360){
                    //create due message.
                    lunch_toshow = "yes";
                    txt_lunchtime.setText(R.string.time_to_eat);
                    Calendar calendar_gametime = Calendar.getInstance();
                    SimpleDateFormat dateformat_gametime = new SimpleDateFormat("HH:mm:ss");
                    String currentDateandTime_gametime = dateformat_gametime
                            .format(calendar_gametime.getTime());
                    String game_time=this.game_Time;
                    String end_d1=end_date;

                }
                else{

                    lunch_toshow = "no";
                    txt_lunchtime.setText(R.string.time_zero);


                }

            } else {
                //due date is still far away
                long diff1 = finalDate.getTime() - curDate.getTime();
                long minutes1 = diff1 / 1000 / 60;
                long hour1 = minutes1 / 60;
                long days1 = hour1 / 24;


                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                String strDate = dateFormat.format(curDate);
                String next_time = lunch_time + "";

                java.util.Date endDate = null;
                java.util.Date currentTime = null;
                SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");

                try {
                    currentTime = date_format.parse(strDate);
                    endDate = date_format.parse(next_time);
                    long difference = endDate.getTime() - currentTime.getTime();

                    long seconds = difference / 1000 % 60;
                    long minutes_f = difference / (60 * 1000) % 60;
                    long hours_f = difference / (60 * 60 * 1000) % 24;
                    long days_f = difference / (24 * 60 * 60 * 1000);
                    Spannable span = new SpannableString("Eat this in: " + hours_f + " Hours :  " + minutes_f + " Minutes : ");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_lunchtime.setText(span);

                    span = new SpannableString(seconds + " Seconds");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_lunchtime.append(span);

                    Log.e("cur",""+curDate);
                    Log.e("old",""+finalDate);
                    lunch_toshow = "yes";

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }


        SimpleDateFormat simpleDateFormatdinner = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
        try {

            java.util.Date finalDate = null;

            try {
                finalDate = simpleDateFormatdinner.parse(dinner_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            java.util.Date curDate = new java.util.Date();


            //get time difference
            long diff = curDate.getTime() - finalDate.getTime();
            long minutes = diff / 1000 / 60;
            long days = minutes / 60 / 24;

            //Check if date is overdue or not.
            if (finalDate.before(curDate)) {

                // Dinner's window is 180 minutes, so it closes at 20:00 when the snack slot opens.
                if(minutes<180){
                    //create due message.
                    dinner_show = "yes";
                    txt_dinnertime.setText(R.string.time_to_eat);

                }
                else{

                    dinner_show = "no";
                    txt_dinnertime.setText(R.string.time_zero);

                }

            } else {
                //due date is still far away
                long diff1 = finalDate.getTime() - curDate.getTime();
                long minutes1 = diff1 / 1000 / 60;
                long hour1 = minutes1 / 60;
                long days1 = hour1 / 24;


                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                String strDate = dateFormat.format(curDate);
                String next_time = dinner_time + "";

                java.util.Date endDate = null;
                java.util.Date currentTime = null;
                SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                try {
                    currentTime = date_format.parse(strDate);
                    endDate = date_format.parse(next_time);
                    long difference = endDate.getTime() - currentTime.getTime();

                    long seconds = difference / 1000 % 60;
                    long minutes_f = difference / (60 * 1000) % 60;
                    long hours_f = difference / (60 * 60 * 1000) % 24;
                    long days_f = difference / (24 * 60 * 60 * 1000);
                    Spannable span = new SpannableString("Eat this in: " + hours_f + " Hours :  " + minutes_f + " Minutes : ");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_dinnertime.setText(span);

                    span = new SpannableString(seconds + " Seconds");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_dinnertime.append(span);
                    dinner_show = "yes";

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }


        SimpleDateFormat simpleDateFormatsnack = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
        try {

            java.util.Date finalDate = null;

            try {
                finalDate = simpleDateFormatsnack.parse(snack_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            java.util.Date curDate = new java.util.Date();


            //get time difference
            long diff = curDate.getTime() - finalDate.getTime();
            long minutes = diff / 1000 / 60;
            long days = minutes / 60 / 24;

            //Check if date is overdue or not.
            if (finalDate.before(curDate)) {

                // The snack window is 120 minutes, so from 22:00 the snack label shows the zero
                // text for the rest of the day.
                if(minutes<120){
                    //create due message.
                    snack_show="yes";
                    txt_snacktime.setText(R.string.time_to_eat);

                }
                else{

                    snack_show="no";
                    txt_snacktime.setText(R.string.time_zero);

                }

            } else {
                //due date is still far away
                long diff1 = finalDate.getTime() - curDate.getTime();
                long minutes1 = diff1 / 1000 / 60;
                long hour1 = minutes1 / 60;
                long days1 = hour1 / 24;


                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                String strDate = dateFormat.format(curDate);
                String next_time = snack_time + "";

                java.util.Date endDate = null;
                java.util.Date currentTime = null;
                SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                try {
                    currentTime = date_format.parse(strDate);
                    endDate = date_format.parse(next_time);
                    long difference = endDate.getTime() - currentTime.getTime();

                    long seconds = difference / 1000 % 60;
                    long minutes_f = difference / (60 * 1000) % 60;
                    long hours_f = difference / (60 * 60 * 1000) % 24;
                    long days_f = difference / (24 * 60 * 60 * 1000);
                    snack_show="yes";
                    Spannable span = new SpannableString("Eat this in: " + hours_f + " Hours :  " + minutes_f + " Minutes : ");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_snacktime.setText(span);

                    span = new SpannableString(seconds + " Seconds");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_snacktime.append(span);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }

        // The drink slot starts at the game's end time of day, not at a fixed hour. If game_Time
        // is empty, the string has no time part, the parse fails and finalDate stays null. The
        // subtraction then throws a NullPointerException, which the android.net.ParseException
        // handler does not catch. The method ends there and onFinish skips the restart.
        SimpleDateFormat simpleDateFormatchoco = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
        try {

            java.util.Date finalDate = null;

            try {
                finalDate = simpleDateFormatchoco.parse(chocolate_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            java.util.Date curDate = new java.util.Date();


            //get time difference
            long diff = curDate.getTime() - finalDate.getTime();
            long minutes = diff / 1000 / 60;
            long hour = minutes / 60;
            long days = hour / 24;

            //Check if date is overdue or not.
            if (finalDate.before(curDate)) {

                String date_msg = hour + "";

                // The drink message lasts only 30 minutes after the game ends; at 30 minutes or
                // more the zero text replaces it.
                if(minutes<30){
                    //create due message.
                    txt_chocolatetime.setText("Time to Drink!");
                    Calendar calendar_gametime = Calendar.getInstance();
                    SimpleDateFormat dateformat_gametime = new SimpleDateFormat("HH:mm:ss");
                    String currentDateandTime_gametime = dateformat_gametime
                            .format(calendar_gametime.getTime());

                }
                else{

                    txt_chocolatetime.setText(R.string.time_zero);
                }

            } else {
                //due date is still far away
                long diff1 = finalDate.getTime() - curDate.getTime();
                long minutes1 = diff1 / 1000 / 60;
                long hour1 = minutes1 / 60;
                long days1 = hour1 / 24;


                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                String strDate = dateFormat.format(curDate);
                String next_time = chocolate_time + "";

                java.util.Date endDate = null;
                java.util.Date currentTime = null;
                SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                try {
                    currentTime = date_format.parse(strDate);
                    endDate = date_format.parse(next_time);
                    long difference = endDate.getTime() - currentTime.getTime();

                    long seconds = difference / 1000 % 60;
                    long minutes_f = difference / (60 * 1000) % 60;
                    long hours_f = difference / (60 * 60 * 1000) % 24;
                    long days_f = difference / (24 * 60 * 60 * 1000);
                    // Same countdown as the meals, worded for a drink.
                    Spannable span = new SpannableString("Drink this in: " + hours_f + " Hours :  " + minutes_f + " Minutes : ");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_chocolatetime.setText(span);

                    span = new SpannableString(seconds + " Seconds");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_chocolatetime.append(span);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }


        // Game-day override. It runs after all five slot labels, so its text wins over theirs.
        // day_before_game must be non-null here because equals is called on it directly. On the
        // notification path it keeps its initial empty string, so this block is skipped.
        if(day_before_game.equals("0")){
            String game_slot = "";
            if (start_date_tosend != null) {
                game_slot =UIUtil.convertDateTime("yyyy-MM-dd HH:mm:ss", "HH:mm:ss",start_date_tosend);

            }

            String game_End = "";
            if (end_date_tosend != null) {
                game_End = UIUtil.convertDateTime("yyyy-MM-dd HH:mm:ss", "HH:mm:ss", end_date_tosend);

            }

            // The end time is split on colons into hour, minute and second. A value without three
            // colon-separated numbers throws here, before the pattern check below runs.
            String[] timedata=game_End.split(":");
            String hours=timedata[0];
            String minuts=timedata[1];
            String seconds=timedata[2];
            int newhrs=Integer.parseInt(hours);
            int newmin=Integer.parseInt(minuts);
            int newsec=Integer.parseInt(seconds);

            // game window ends 30 minutes after the game end time
            SimpleDateFormat sdfhrs = new SimpleDateFormat("HH:mm:ss");
            // The calendar day here is fixed and is dropped again by the HH:mm:ss format; only the
            // time matters. Adding 30 minutes wraps past midnight, so 23:45:00 becomes 00:15:00.
            Calendar calender = new GregorianCalendar(2017, 1, 11,newhrs, newmin, newsec);
            calender.add(Calendar.MINUTE, 30);
            String endtime=sdfhrs.format(calender.getTime())+"";

            Calendar calendar_gametime = Calendar.getInstance();
            SimpleDateFormat dateformat_gametime = new SimpleDateFormat("HH:mm:ss");
            String currentDateandTime_gametime = dateformat_gametime
                    .format(calendar_gametime.getTime());
            String new_gameslot=game_slot;
            String endgame_slot=endtime;
            String curtime=currentDateandTime_gametime;

            // All three times must be zero-padded 24-hour HH:MM:SS. Anything else throws
            // IllegalArgumentException, which escapes to onFinish and stops the refresh loop. The
            // same fixed width lets the plain string comparisons below order times correctly,
            // because 09:00:00 sorts before 21:00:00 character by character.
            String pattern = "^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$";
            if (!new_gameslot.matches(pattern) || !endgame_slot.matches(pattern) || !curtime.matches(pattern)) {
                throw new IllegalArgumentException("Not a valid time, expecting HH:MM:SS format");
            }


            // Each time is parsed on its own with a time-only pattern. All three Calendars
            // therefore sit on the same default day and differ only by time of day, which keeps
            // the comparisons below consistent.
            Date date4 = null;
            try {
                date4 = new SimpleDateFormat("HH:mm:ss").parse(new_gameslot);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTime(date4);

            Date date5 = null;
            try {
                date5 = new SimpleDateFormat("HH:mm:ss").parse(curtime);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            Calendar tempCal1 = Calendar.getInstance();
            tempCal1.setTime(date5);

            Date date6 = null;
            try {
                date6 = new SimpleDateFormat("HH:mm:ss").parse(endgame_slot);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            Calendar tempCal2 = Calendar.getInstance();
            tempCal2.setTime(date6);

            // the window crosses midnight; "now" moves to the next day only once past midnight
            if (endgame_slot.compareTo(new_gameslot)< 0)
            {
                // Example: a game starting at 23:00:00 has a window end of 00:45:00, so the end
                // moves to the next day. At 00:30:00, now sorts before the start and moves too,
                // which puts it inside the window. At 23:30:00 it stays where it is and is also
                // inside.
                tempCal2.add(Calendar.DATE, 1);
                if (curtime.compareTo(new_gameslot) < 0) {
                    tempCal1.add(Calendar.DATE, 1);
                }
            }

            java.util.Date x = tempCal1.getTime();
            // Inside means at or after the game start and strictly before 30 minutes past its end.
            // A game from 19:00 to 21:00 covers 19:00:00 through 21:29:59, and during that span
            // all five labels show the game-time text.
            if ((x.after(tempCal.getTime()) || x.compareTo(tempCal.getTime())==0) && x.before(tempCal2.getTime()))
            {
                txt_breakfasttime.setText(R.string.game_time);
                txt_lunchtime.setText(R.string.game_time);
                txt_dinnertime.setText(R.string.game_time);
                txt_snacktime.setText(R.string.game_time);
                txt_chocolatetime.setText(R.string.game_time);
            }


            // A second check, for the drink label only, on a window from the game's end to 30
            // minutes later. The game_Time and game_End assigned in this block are the method's
            // own locals, not the fields of the same names.
            game_Time = "";
            if (end_date_tosend != null) {
                game_Time = UIUtil.convertDateTime("yyyy-MM-dd HH:mm:ss", "HH:mm:ss", end_date_tosend);

            }

            // The end time is split and shifted by 30 minutes again, the same way as above, to
            // give the end of the drink window.
            String[] timedate=game_Time.split(":");
            String hourss=timedate[0];
            String minutss=timedate[1];
            String secondss=timedate[2];
            int newhrss=Integer.parseInt(hourss);
            int newminss=Integer.parseInt(minutss);
            int newsecss=Integer.parseInt(secondss);

            SimpleDateFormat sdfhrss = new SimpleDateFormat("HH:mm:ss");
            Calendar calenderss = new GregorianCalendar(2017, 1, 11, newhrss, newminss, newsecss);
            calenderss.add(Calendar.MINUTE, 30);
            String endtimef=sdfhrss.format(calenderss.getTime())+"";

            game_End = "";
            if (end_date_tosend != null) {
                game_End = UIUtil.convertDateTime("yyyy-MM-dd HH:mm:ss", "HH:mm:ss", end_date_tosend);

            }

            Calendar calendarch = Calendar.getInstance();
            SimpleDateFormat dateformatch = new SimpleDateFormat("HH:mm:ss");
            String currentDateandTimech = dateformatch
                    .format(calendarch.getTime());
            // gamestarttime holds the game's end time, which opens the drink window, and
            // gameendtime holds that time plus 30 minutes.
            String gamestarttime =game_End;
            String curtimech=currentDateandTimech;
            String gameendtime=endtimef;

            String patternch = "^([0-1][0-9]|2[0-3]):([0-5][0-9]):([0-5][0-9])$";
            if (!gamestarttime.matches(patternch) || !gameendtime.matches(patternch) || !curtimech.matches(patternch)) {
                throw new IllegalArgumentException("Not a valid time, expecting HH:MM:SS format");
            }


            Date datech = null;
            try {
                datech = new SimpleDateFormat("HH:mm:ss").parse(gamestarttime);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            Calendar tempCalch = Calendar.getInstance();
            tempCalch.setTime(datech);

            Date date5ch = null;
            try {
                date5ch = new SimpleDateFormat("HH:mm:ss").parse(curtimech);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            Calendar tempCal1ch = Calendar.getInstance();
            tempCal1ch.setTime(date5ch);

            Date date6ch = null;
            try {
                date6ch = new SimpleDateFormat("HH:mm:ss").parse(gameendtime);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            Calendar tempCal2ch = Calendar.getInstance();
            tempCal2ch.setTime(date6ch);

            // When the half hour wraps past midnight, both the window end and the current time
            // move a day forward. Unlike the first check, nothing compares now against the start
            // first.
            if (gameendtime.compareTo(gamestarttime)< 0)
            {
                tempCal2ch.add(Calendar.DATE, 1);
                tempCal1ch.add(Calendar.DATE, 1);
            }

            java.util.Date xch = tempCal1ch.getTime();
            // During the half hour after the game ends, the drink label reads Time to Drink! and
            // replaces the game-time text that the first check may have just written there.
            if ((xch.after(tempCalch.getTime()) || xch.compareTo(tempCalch.getTime())==0) && xch.before(tempCal2ch.getTime()))
            {
                txt_chocolatetime.setText("Time to Drink!");
            }



        }


    }

    /**
     * Tomorrow's counterpart of getTimeDifference. The same five slot strings are built on
     * tomorrow's date, and each slot still ahead gets a countdown label and its flag set to yes.
     * Slots already past are left as they are, and for breakfast that case only logs. There is no
     * eat-now window and no game-day override.
     */
    private void getTimeDifferenceTommorrow() {
        String game_Time = "";

        if (end_date_tosend != null) {
            game_Time = UIUtil.convertDateTime("yyyy-MM-dd HH:mm:ss", "HH:mm:ss", end_date_tosend.toString().replaceAll("^\"|\"$", ""));

        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = dateformat.format(calendar.getTime());

        Calendar c = Calendar.getInstance();
        java.util.Date bDate = c.getTime();
        c.add(Calendar.DAY_OF_YEAR, 1);
        java.util.Date newDate = c.getTime();
        // This uses yyyy-MM-dd, unlike getTommorrowDate, because the parts are spliced into the
        // yyyy-MM-ddHH:mm:ss slot strings below.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
        String todayAsString = sdf.format(bDate);
        String tomorrowAsString = sdf.format(newDate);
        Log.e("todayAsString", "" + todayAsString);
        Log.e("tomorrowAsString", "" + tomorrowAsString);


        String[] parts = tomorrowAsString.split("-");
        String part1 = parts[0];
        String part2 = parts[1];
        String part3 = parts[2];

        String breakfast_time = part1 + "-"
                + part2 + "-" + part3 + "06:00:00";
        String lunch_time = part1 + "-"
                + part2 + "-" + part3 + "11:00:00";
        String dinner_time = part1 + "-"
                + part2 + "-" + part3 + "17:00:00";
        String snack_time = part1 + "-"
                + part2 + "-" + part3 + "20:00:00";
        String chocolate_time = part1 + "-"
                + part2 + "-" + part3 + game_Time;


        Log.e("lunch_tominus", "" + lunch_time);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
        try {

            java.util.Date finalDate = null;

            try {
                finalDate = simpleDateFormat.parse(breakfast_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            java.util.Date curDate = new java.util.Date();


            //get time difference
            long diff = curDate.getTime() - finalDate.getTime();
            long minutes = diff / 1000 / 60;
            long hour = minutes / 60;
            long days = hour / 24;

            //Check if date is overdue or not.
            if (finalDate.before(curDate)) {
                // A breakfast time that has already passed only writes to the log; the label keeps
                // whatever an earlier call put there.
                Log.e("in", "in");


            } else {
                Log.e("in", "out");
                //due date is still far away
                long diff1 = finalDate.getTime() - curDate.getTime();
                long minutes1 = diff1 / 1000 / 60;
                long hour1 = minutes1 / 60;
                long days1 = hour1 / 24;
                String start_timee = hour1 + "";


                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                String strDate = dateFormat.format(curDate);
                String next_time = breakfast_time + "";

                java.util.Date endDate = null;
                java.util.Date currentTime = null;
                SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                try {
                    currentTime = date_format.parse(strDate);
                    endDate = date_format.parse(next_time);
                    long difference = endDate.getTime() - currentTime.getTime();

                    long seconds = difference / 1000 % 60;
                    long minutes_f = difference / (60 * 1000) % 60;
                    // The gap to tomorrow can exceed a day, and the label shows only hours modulo
                    // 24, minutes and seconds. From 04:00:00 today to 06:00:00 tomorrow is 26
                    // hours, which reads as 2 Hours : 0 Minutes : 0 Seconds.
                    long hours_f = difference / (60 * 60 * 1000) % 24;
                    long days_f = difference / (24 * 60 * 60 * 1000);
                    Spannable span = new SpannableString("Eat this in: " + hours_f + " Hours :  " + minutes_f + " Minutes : ");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_breakfasttime.setText(span);

                    span = new SpannableString(seconds + " Seconds");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_breakfasttime.append(span);
                    breakfast_show = "yes";

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }


        SimpleDateFormat simpleDateFormatlunch = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
        try {

            java.util.Date finalDate = null;

            try {
                finalDate = simpleDateFormatlunch.parse(lunch_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            java.util.Date curDate = new java.util.Date();


            //get time difference
            long diff = curDate.getTime() - finalDate.getTime();
            long minutes = diff / 1000 / 60;
            long hour = minutes / 60;
            long days = hour / 24;

            //count down only while the slot is still ahead
            if (!finalDate.before(curDate)) {
                long diff1 = finalDate.getTime() - curDate.getTime();
                long minutes1 = diff1 / 1000 / 60;
                long hour1 = minutes1 / 60;
                long days1 = hour1 / 24;


                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                String strDate = dateFormat.format(curDate);
                String next_time = lunch_time + "";

                java.util.Date endDate = null;
                java.util.Date currentTime = null;
                SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");

                try {
                    currentTime = date_format.parse(strDate);
                    endDate = date_format.parse(next_time);
                    long difference = endDate.getTime() - currentTime.getTime();

                    long seconds = difference / 1000 % 60;
                    long minutes_f = difference / (60 * 1000) % 60;
                    long hours_f = difference / (60 * 60 * 1000) % 24;
                    long days_f = difference / (24 * 60 * 60 * 1000);
                    Spannable span = new SpannableString("Eat this in: " + hours_f + " Hours :  " + minutes_f + " Minutes : ");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_lunchtime.setText(span);

                    span = new SpannableString(seconds + " Seconds");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_lunchtime.append(span);

                    Log.e("cur", "" + curDate);
                    Log.e("old", "" + finalDate);
                    lunch_toshow = "yes";

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }


        SimpleDateFormat simpleDateFormatdinner = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
        try {

            java.util.Date finalDate = null;

            try {
                finalDate = simpleDateFormatdinner.parse(dinner_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            java.util.Date curDate = new java.util.Date();


            //get time difference
            long diff = curDate.getTime() - finalDate.getTime();
            long minutes = diff / 1000 / 60;
            long days = minutes / 60 / 24;

            //count down only while the slot is still ahead
            if (!finalDate.before(curDate)) {
                long diff1 = finalDate.getTime() - curDate.getTime();
                long minutes1 = diff1 / 1000 / 60;
                long hour1 = minutes1 / 60;
                long days1 = hour1 / 24;


                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                String strDate = dateFormat.format(curDate);
                String next_time = dinner_time + "";

                java.util.Date endDate = null;
                java.util.Date currentTime = null;
                SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                try {
                    currentTime = date_format.parse(strDate);
                    endDate = date_format.parse(next_time);
                    long difference = endDate.getTime() - currentTime.getTime();

                    long seconds = difference / 1000 % 60;
                    long minutes_f = difference / (60 * 1000) % 60;
                    long hours_f = difference / (60 * 60 * 1000) % 24;
                    long days_f = difference / (24 * 60 * 60 * 1000);
                    Spannable span = new SpannableString("Eat this in: " + hours_f + " Hours :  " + minutes_f + " Minutes : ");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_dinnertime.setText(span);

                    span = new SpannableString(seconds + " Seconds");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_dinnertime.append(span);
                    dinner_show = "yes";

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }


        SimpleDateFormat simpleDateFormatsnack = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
        try {

            java.util.Date finalDate = null;

            try {
                finalDate = simpleDateFormatsnack.parse(snack_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            java.util.Date curDate = new java.util.Date();


            //get time difference
            long diff = curDate.getTime() - finalDate.getTime();
            long minutes = diff / 1000 / 60;
            long days = minutes / 60 / 24;

            //count down only while the slot is still ahead
            if (!finalDate.before(curDate)) {
                long diff1 = finalDate.getTime() - curDate.getTime();
                long minutes1 = diff1 / 1000 / 60;
                long hour1 = minutes1 / 60;
                long days1 = hour1 / 24;


                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                String strDate = dateFormat.format(curDate);
                String next_time = snack_time + "";

                java.util.Date endDate = null;
                java.util.Date currentTime = null;
                SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                try {
                    currentTime = date_format.parse(strDate);
                    endDate = date_format.parse(next_time);
                    long difference = endDate.getTime() - currentTime.getTime();

                    long seconds = difference / 1000 % 60;
                    long minutes_f = difference / (60 * 1000) % 60;
                    long hours_f = difference / (60 * 60 * 1000) % 24;
                    long days_f = difference / (24 * 60 * 60 * 1000);
                    snack_show="yes";
                    Spannable span = new SpannableString("Eat this in: " + hours_f + " Hours :  " + minutes_f + " Minutes : ");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_snacktime.setText(span);

                    span = new SpannableString(seconds + " Seconds");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_snacktime.append(span);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }


        SimpleDateFormat simpleDateFormatchoco = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
        try {

            java.util.Date finalDate = null;

            try {
                // As in getTimeDifference, an empty game_Time leaves finalDate null. The
                // NullPointerException from the subtraction below then leaves the method.
                finalDate = simpleDateFormatchoco.parse(chocolate_time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            java.util.Date curDate = new java.util.Date();


            //get time difference
            long diff = curDate.getTime() - finalDate.getTime();
            long minutes = diff / 1000 / 60;
            long hour = minutes / 60;
            long days = hour / 24;

            //count down only while the slot is still ahead
            if (!finalDate.before(curDate)) {
                long diff1 = finalDate.getTime() - curDate.getTime();
                long minutes1 = diff1 / 1000 / 60;
                long hour1 = minutes1 / 60;
                long days1 = hour1 / 24;


                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                String strDate = dateFormat.format(curDate);
                String next_time = chocolate_time + "";

                java.util.Date endDate = null;
                java.util.Date currentTime = null;
                SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                try {
                    currentTime = date_format.parse(strDate);
                    endDate = date_format.parse(next_time);
                    long difference = endDate.getTime() - currentTime.getTime();

                    long seconds = difference / 1000 % 60;
                    long minutes_f = difference / (60 * 1000) % 60;
                    long hours_f = difference / (60 * 60 * 1000) % 24;
                    long days_f = difference / (24 * 60 * 60 * 1000);
                    Spannable span = new SpannableString("Drink this in: " + hours_f + " Hours :  " + minutes_f + " Minutes : ");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_chocolatetime.setText(span);

                    span = new SpannableString(seconds + " Seconds");
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txt_chocolatetime.append(span);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }

    }


    /**
     * Fetches the readiness score for this user and event and turns the needle image to match.
     * When offline it returns silently with no dialog, unlike the other requests. It is called
     * after each load, swap and ate-it so the gauge follows the plan's state.
     */
    private void setNeedle() {
        if (!UIUtil.checkNetwork(ActivityNutrition.this)) {
            return;
        }


        ApiHandler.getRecyclRefuelApi().userEnergy(getEnergymap(), new retrofit.Callback<UserEnergy>() {


            @Override
            public void success(UserEnergy loginClass, Response response) {

                // A null body or a missing status gives a toast and leaves the needle as it is.
                if (loginClass == null) {
                    Toast.makeText(ActivityNutrition.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (loginClass.getStatus() == null) {
                    Toast.makeText(ActivityNutrition.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!loginClass.getStatus().equals("success")) {

                    closeLoader();
                    Toast.makeText(ActivityNutrition.this, "Something went wrong...Please try again later", Toast.LENGTH_SHORT).show();

                    return;
                }

                if (loginClass.getStatus().equals("success")) {


                    // Readiness is treated as a percentage mapped onto a half-circle: 75 gives 75
                    // * 180 / 100 = 135 degrees. Integer division truncates, so 33 gives 59. A
                    // score of 0 gives 0, the loop body never runs, and the needle keeps its
                    // previous rotation.
                    int angle = loginClass.getReadiness() * 180 / 100;
                    for (int i = 0; i < angle; i++) {
                        // The rotation pivots on the image's centre and goes from 0 to the target
                        // angle. Fill-after holds the final angle when the animation ends, so the
                        // needle rests there instead of snapping back.
                        RotateAnimation rotate = new RotateAnimation(0, angle, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        rotate.setDuration(100);
                        rotate.setFillAfter(true);
                        rotate.setDuration(0);

                        image_Needle.startAnimation(rotate);

                    }


                }


            }


            @Override
            public void failure(RetrofitError error) {


                // Failures are only logged, and the needle keeps its current angle.
                error.printStackTrace();
                error.getMessage();
                Log.e("error", "" + error.getMessage());

            }
        });

    }


    @Override
    public void onBackPressed() {

        // Stops the refresh loop before leaving, so the timer no longer rewrites the labels of a
        // screen that is closing.
        if (timer != null) {
            timer.cancel();
        }

        if (before_time != null) {
            // A screen opened from a notification goes to ActivityTeamListing and finishes instead
            // of returning to the screen below it. Every other mode uses the default back
            // behaviour.
            if (before_time.equals("notifications")) {
                Intent intent = new Intent(ActivityNutrition.this, ActivityTeamListing.class);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    /**
     * A screen closed other than by Back still ends the self-restarting loop.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Binds every view used later and writes the fixed header texts. The five meal sections start
     * hidden, and only a response callback that finds items for a slot shows that slot, so a
     * failed or empty load leaves them hidden.
     */
    private void idMappings() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText("Nutrition");
        txt_back = (TextView) findViewById(R.id.txt_back);
        txt_back.setText("Schedule");

        today_date = (TextView) findViewById(R.id.today_date);
        image_Needle = (ImageView) findViewById(R.id.image_Needle);
        ll_add_calender = (LinearLayout) findViewById(R.id.ll_add_calender);
        ll_breakfast = (LinearLayout) findViewById(R.id.ll_breakfast);
        ll_lunch = (LinearLayout) findViewById(R.id.ll_lunch);
        ll_dinner = (LinearLayout) findViewById(R.id.ll_dinner);
        ll_snacks = (LinearLayout) findViewById(R.id.ll_snacks);
        ll_chocolate = (LinearLayout) findViewById(R.id.ll_chocolate);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        txt_nodata = (TextView) findViewById(R.id.txt_nodata);
        txt_keepitup = (TextView) findViewById(R.id.txt_keepitup);
        // Hidden until a successful load; each response callback decides per slot whether to show
        // it.
        ll_breakfast.setVisibility(View.GONE);
        ll_lunch.setVisibility(View.GONE);
        ll_dinner.setVisibility(View.GONE);
        ll_snacks.setVisibility(View.GONE);
        ll_chocolate.setVisibility(View.GONE);
        listview_breakfast = (HorizontalListView) findViewById(R.id.listview_breakfast);
        listview_lunch = (HorizontalListView) findViewById(R.id.listview_lunch);
        listview_dinner = (HorizontalListView) findViewById(R.id.listview_dinner);
        listview_snacks = (HorizontalListView) findViewById(R.id.listview_snacks);
        listview_chocolate = (HorizontalListView) findViewById(R.id.listview_chocolate);
        txt_breakfasttime = (TextView) findViewById(R.id.txt_breakfasttime);
        txt_lunchtime = (TextView) findViewById(R.id.txt_lunchtime);
        txt_dinnertime = (TextView) findViewById(R.id.txt_dinnertime);
        txt_snacktime = (TextView) findViewById(R.id.txt_snacktime);
        txt_chocolatetime = (TextView) findViewById(R.id.txt_chocolatetime);
        txt_breakfast = (TextView) findViewById(R.id.txt_breakfast);
        txt_lunch = (TextView) findViewById(R.id.txt_lunch);
        txt_dinner = (TextView) findViewById(R.id.txt_dinner);
        txt_snacks = (TextView) findViewById(R.id.txt_snacks);


    }

    /**
     * Routes on the intent extras. With no extras nothing is loaded and the sections stay hidden.
     * before_time yes shows a waiting message and returns. notifications loads the saved plan by
     * nutrition_id and returns. second_game yes shows a message about the unplayed game and
     * returns. Only after those checks are the game details read and the regular load started.
     */
    private void getData() {
        handler = new Handler();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            before_time = bundle.getString("before_time");
            if (before_time != null) {
                if (before_time.equals("yes")) {
                    // Waiting mode shows only the no-data message. Nothing is requested, no timer
                    // starts, and the calendar button is hidden.
                    ll_nodata.setVisibility(View.VISIBLE);
                    txt_keepitup.setVisibility(View.GONE);
                    today_date.setVisibility(View.GONE);
                    ll_add_calender.setVisibility(View.GONE);
                    txt_nodata.setText("Your nutritional information will appear here when your game time is within 72 hours.");
                    return;
                } else if (before_time.equals("notifications")) {
                    // Notification mode reads only nutrition_id from the extras; every other
                    // detail comes back in the response.
                    nutrition_id = bundle.getString("nutrition_id");
                    callFoodSuggestionApiFromNotifications();
                    return;


                }
            }

            // second_game must be present in the extras on this path, because equals is called on
            // it without a null check.
            second_game = bundle.getString("second_game");
            if (second_game.equals("yes")) {
                date_notplayed = bundle.getString("date_notplayed");
                oppont_notplayed = bundle.getString("oppont_notplayed");
                oppont_clicked = bundle.getString("oppont_clicked");
                ll_add_calender.setVisibility(View.GONE);

                ll_nodata.setVisibility(View.VISIBLE);
                today_date.setVisibility(View.GONE);
                txt_keepitup.setVisibility(View.VISIBLE);
                message_secondgame = bundle.getString("message_secondgame");
                // The message is built from three spans, black, orange and black, so the unplayed
                // game's date and opponent stand out in the middle of the sentence.
                Spannable span = new SpannableString("By eating your recommended meals for our game,  ");
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_nodata.setText(span);
                span = new SpannableString("" + date_notplayed + " vs " + oppont_notplayed + "");
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_nodata.append(span);

                span = new SpannableString(" you are properly fueling up for our game against " + oppont_clicked + ".");
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txt_nodata.append(span);


                return;
            }
            // Regular mode reads every value as a string extra. A missing one becomes null and is
            // later sent as the text null by the map builders.
            team_id = bundle.getString("team_id");
            events_id = bundle.getString("event_id");
            start_date = bundle.getString("start_date");
            hours_since_previous_game = bundle.getString("hours_since_previous_game");
            hours_before_game = bundle.getString("hours_before_game");
            next_game_hours = bundle.getString("next_game_hours");
            day_before_game = bundle.getString("day_before_game");
            next_game_start_time = bundle.getString("next_game_start_time");
            end_date_tosend = bundle.getString("end_date_tosend");
            start_date_tosend = bundle.getString("start_date_tosend");
            previous_game_endtime = bundle.getString("previous_game_endtime");
            list_coach = bundle.getString("list_coach");
            Log.e("hours_since_game", "" + hours_since_previous_game);
            Log.e("hours_before_game", "" + hours_before_game);
            Log.e("UTC_DATE", "" + UTC_DATE);
            Log.e("time_zone_iana_name", "" + time_zone_iana_name);
            // end_date_tosend must be in the extras on this path, because toString is called on it
            // for this log line.
            Log.e("end_date_tosend", "" + end_date_tosend.toString().replaceAll("^\"|\"$", ""));
            Log.e("day_before_game", "" + day_before_game);
            Log.e("next_game_hours", "" + next_game_hours);
            Log.e("next_game_start_time", "" + next_game_start_time);
            Log.e("list_coach", "" + list_coach);
            opponent_name = bundle.getString("opponent_name");
            time_zone_iana_name = bundle.getString("time_zone_iana_name");
            UTC_DATE = bundle.getString("UTC_DATE");
            // The suggestion load and the readiness fetch both start only when start_date was
            // supplied. start_date is never sent to the server; it only acts as a trigger, here
            // and before the timer start in callFoodSuggestionApi.
            if (start_date != null) {


                callFoodSuggestionApi();
                setNeedle();
            }
            // UTC_DATE must be in yyyy-MM-dd'T'HH:mm:ss form. If it fails to parse, parsed stays
            // null and formatting it below throws. The value is read as UTC, and every display
            // format uses the device zone, so the header shows local date and time.
            if (UTC_DATE != null) {
                java.text.SimpleDateFormat sourceFormat = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date parsed = null;
                try {
                    parsed = sourceFormat.parse(UTC_DATE);
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }

                SimpleDateFormat date = new SimpleDateFormat("MMMM d ");
                date.setTimeZone(TimeZone.getDefault());
                String formattedDate = date.format(parsed);
                SimpleDateFormat shours = new SimpleDateFormat("h:mm aa");
                shours.setTimeZone(TimeZone.getDefault());
                String hours = shours.format(parsed);

                // The weekday comes from a round trip. The instant is written as a local date and
                // time and parsed back with only yyyy-MM-dd, which reads the date and ignores the
                // rest, and EEEE names that day. A game at 02:00 UTC, seen in a zone five hours
                // behind UTC, shows as 9:00 PM on the previous local day, and its weekday is that
                // day's.
                SimpleDateFormat sourceFormatsdate = new SimpleDateFormat("yyyy-MM-dd hh:mmaa");
                sourceFormatsdate.setTimeZone(TimeZone.getDefault());
                String date_for_day = sourceFormatsdate.format(parsed);
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date d = null;
                try {
                    d = inputFormat.parse(date_for_day);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SimpleDateFormat df = new SimpleDateFormat("EEEE");
                String formattedDay = df.format(d);
                today_date.setText("Nutrition Details for our game against " + opponent_name + " \n " + formattedDay + " , " + formattedDate + ", " + "at " + hours);
            }
        }
    }


    /**
     * Loads a saved plan by nutrition_id and takes the game details from the response instead of
     * the intent. That gives the later swap and readiness requests, and getTimeDifference, the
     * team, coach, event and game times they need.
     */
    private void callFoodSuggestionApiFromNotifications() {
        if (!UIUtil.checkNetwork(ActivityNutrition.this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", ActivityNutrition.this);
            return;
        }
        showLoader();

        ApiHandler.getRecyclRefuelApi().getFoodFromNotifications(getSuggestionMapNotifications(), new retrofit.Callback<FoodSuggestionsFromNotifications>() {


            @Override
            public void success(FoodSuggestionsFromNotifications loginClass, Response response) {
                closeLoader();
                if (loginClass == null) {
                    UIUtil.showCustomDialog("R&R", "Something went wrong...Please try again later.", ActivityNutrition.this);
                    return;
                }

                if (loginClass.getStatus() == null) {

                    closeLoader();
                    UIUtil.showCustomDialog("R&R", "Something went wrong...Please try again later.", ActivityNutrition.this);
                    return;
                }
                // A missing recommendations object is reported with the server's message. It is
                // checked before the status, so the code after these checks can call
                // getRecommendations without a null check.
                if (loginClass.getRecommendations() == null) {

                    closeLoader();
                    UIUtil.showCustomDialog("R&R", "" + loginClass.getMessage(), ActivityNutrition.this);
                    return;
                }
                if (!loginClass.getStatus().equals("success")) {

                    closeLoader();
                    UIUtil.showCustomDialog("R&R", "" + loginClass.getMessage(), ActivityNutrition.this);

                    return;
                }

                if (loginClass.getStatus().equals("success")) {


                    // recommendations_id is refreshed on every load, so later swap and ate-it
                    // requests target this plan.
                    recommendations_id = loginClass.getRecommendations().getId();


                    start_date_tosend = loginClass.getRecommendations().getStartTime();
                    // Wrapping double quotes are removed from the end time only; the start time is
                    // stored as received.
                    end_date_tosend = loginClass.getRecommendations().getEndTime().toString().replaceAll("^\"|\"$", "");
                    opponent_name = loginClass.getRecommendations().getOpponentName();
                    list_coach = loginClass.getRecommendations().getCoach_id();
                    team_id = loginClass.getRecommendations().getTeam_id();
                    UTC_DATE = loginClass.getRecommendations().getUtc_date();
                    UTC_DATE = loginClass.getRecommendations().getUtc_date();
                    events_id = loginClass.getRecommendations().getTeamsnap_event_id();

                    // This runs before the lists are filled. The timer it starts fires from the
                    // main looper only after this callback returns, so the first label pass
                    // already sees the new headers. It starts the refresh loop without checking
                    // the plan's date.
                    setNotificationsData();


                    // Each slot is handled the same way. A non-empty list sets the header from its
                    // first item's title, shows the section and attaches a new adapter that is
                    // given this activity. A null or empty list hides the section, so a reload
                    // removes slots that are no longer in the plan.
                    if (loginClass.getRecommendations().getBreakfast() != null && !loginClass.getRecommendations().getBreakfast().isEmpty()) {

                        txt_breakfast.setText(loginClass.getRecommendations().getBreakfast().get(0).getTitle());

                        ll_breakfast.setVisibility(View.VISIBLE);

                        list_breakfast = loginClass.getRecommendations().getBreakfast();
                        nutritionBreakfast = new AdpterNutritionBreakfast(context, list_breakfast, ActivityNutrition.this);

                        listview_breakfast.setAdapter(nutritionBreakfast);

                    } else {
                        ll_breakfast.setVisibility(View.GONE);
                    }
                    if (loginClass.getRecommendations().getLunch() != null && !loginClass.getRecommendations().getLunch().isEmpty()) {

                        txt_lunch.setText(loginClass.getRecommendations().getLunch().get(0).getTitle());

                        ll_lunch.setVisibility(View.VISIBLE);

                        list_lunch = loginClass.getRecommendations().getLunch();
                        Log.e("list_lunch", "" + list_lunch.size());
                        nutritionLunch = new AdpterNutritionLunch(context, list_lunch, ActivityNutrition.this);

                        listview_lunch.setAdapter(nutritionLunch);

                    } else {
                        ll_lunch.setVisibility(View.GONE);
                    }
                    if (loginClass.getRecommendations().getDinner() != null && !loginClass.getRecommendations().getDinner().isEmpty()) {

                        txt_dinner.setText(loginClass.getRecommendations().getDinner().get(0).getTitle());

                        ll_dinner.setVisibility(View.VISIBLE);

                        list_dinner = loginClass.getRecommendations().getDinner();
                        Log.e("list_dinner", "" + list_dinner.size());
                        nutritionDinner = new AdpterNutritionDinner(context, list_dinner, ActivityNutrition.this);


                        listview_dinner.setAdapter(nutritionDinner);

                    } else {
                        ll_dinner.setVisibility(View.GONE);
                    }
                    if (loginClass.getRecommendations().getSnack() != null && !loginClass.getRecommendations().getSnack().isEmpty()) {

                        txt_snacks.setText(loginClass.getRecommendations().getSnack().get(0).getTitle());

                        ll_snacks.setVisibility(View.VISIBLE);

                        list_snack = loginClass.getRecommendations().getSnack();
                        Log.e("list_snack", "" + list_snack.size());
                        nutritionSnack = new AdpterNutritionSnack(context, list_snack, ActivityNutrition.this);

                        listview_snacks.setAdapter(nutritionSnack);

                    } else {
                        ll_snacks.setVisibility(View.GONE);
                    }
                    // The drink section is shown with its list, but its header is not set from the
                    // data and keeps the layout's text.
                    if (loginClass.getRecommendations().getChocolate_milk() != null && !loginClass.getRecommendations().getChocolate_milk().isEmpty()) {


                        ll_chocolate.setVisibility(View.VISIBLE);

                        list_chocolatemilk = loginClass.getRecommendations().getChocolate_milk();

                        nutritionChocolatemilk = new AdpterNutritionChocolateMilk(context, list_chocolatemilk, ActivityNutrition.this);

                        listview_chocolate.setAdapter(nutritionChocolatemilk);

                    } else {
                        ll_chocolate.setVisibility(View.GONE);
                    }

                }


            }


            @Override
            public void failure(RetrofitError error) {
                // A failure closes the loader and only logs; the sections keep whatever they
                // showed before.
                closeLoader();

                error.printStackTrace();
                error.getMessage();
                Log.e("error", "" + error.getMessage());

            }
        });

    }

    /**
     * Renders the header from UTC_DATE the same way getData does, then starts the refresh loop and
     * fetches readiness. With UTC_DATE null, none of this happens.
     */
    private void setNotificationsData() {


        if (UTC_DATE != null) {
            java.text.SimpleDateFormat sourceFormat = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            sourceFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date parsed = null;
            try {
                parsed = sourceFormat.parse(UTC_DATE);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (android.net.ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat date = new SimpleDateFormat("MMMM d ");
            date.setTimeZone(TimeZone.getDefault());
            String formattedDate = date.format(parsed);
            SimpleDateFormat shours = new SimpleDateFormat("h:mm aa");
            shours.setTimeZone(TimeZone.getDefault());
            String hours = shours.format(parsed);

            SimpleDateFormat sourceFormatsdate = new SimpleDateFormat("yyyy-MM-dd hh:mmaa");
            sourceFormatsdate.setTimeZone(TimeZone.getDefault());
            String date_for_day = sourceFormatsdate.format(parsed);
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = null;
            try {
                d = inputFormat.parse(date_for_day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat df = new SimpleDateFormat("EEEE");
            String formattedDay = df.format(d);
            today_date.setText("Nutrition Details for our game against " + opponent_name + " \n " + formattedDay + " , " + formattedDate + ", " + "at " + hours);


            // With a one-millisecond span, onFinish follows almost at once. Restarting inside
            // onFinish turns the timer into a loop that reruns getTimeDifference each time the
            // looper reaches it. An exception skips timer.start and ends the loop with only a log
            // line.
            timer = new CountDownTimer(1, 1) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    try {


                        getTimeDifference();
                        timer.start();
                    } catch (Exception e) {
                        Log.e("Error", "Error: " + e.toString());
                    }
                }
            };
            timer.start();
            setNeedle();
        }
    }

    /**
     * Requests a plan built from the game details in getSuggestionMap and fills the sections.
     * Unlike the notification path, it also reads food_date. Only a plan for today starts the
     * refresh loop; any other date gives each slot a tomorrow's caption instead of a countdown.
     */
    private void callFoodSuggestionApi() {
        if (!UIUtil.checkNetwork(ActivityNutrition.this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", ActivityNutrition.this);
            return;
        }
        showLoader();

        ApiHandler.getRecyclRefuelApi().getFoodSuggestion(getSuggestionMap(), new retrofit.Callback<FoodMainResponse>() {


            @Override
            public void success(FoodMainResponse loginClass, Response response) {
                closeLoader();
                if (loginClass == null) {
                    UIUtil.showCustomDialog("R&R", "Something went wrong...Please try again later.", ActivityNutrition.this);
                    return;
                }

                if (loginClass.getStatus() == null) {

                    closeLoader();
                    UIUtil.showCustomDialog("R&R", "Something went wrong...Please try again later.", ActivityNutrition.this);
                    return;
                }
                if (loginClass.getRecommendations() == null) {

                    closeLoader();
                    UIUtil.showCustomDialog("R&R", "" + loginClass.getMessage(), ActivityNutrition.this);
                    return;
                }
                if (!loginClass.getStatus().equals("success")) {

                    closeLoader();
                    UIUtil.showCustomDialog("R&R", "" + loginClass.getMessage(), ActivityNutrition.this);

                    return;
                }

                if (loginClass.getStatus().equals("success")) {


                    recommendations_id = loginClass.getRecommendations().getId();


                    if (loginClass.getRecommendations().getBreakfast() != null && !loginClass.getRecommendations().getBreakfast().isEmpty()) {

                        txt_breakfast.setText(loginClass.getRecommendations().getBreakfast().get(0).getTitle());

                        ll_breakfast.setVisibility(View.VISIBLE);

                        list_breakfast = loginClass.getRecommendations().getBreakfast();
                        nutritionBreakfast = new AdpterNutritionBreakfast(context, list_breakfast, ActivityNutrition.this);

                        listview_breakfast.setAdapter(nutritionBreakfast);

                    } else {
                        ll_breakfast.setVisibility(View.GONE);
                    }
                    if (loginClass.getRecommendations().getLunch() != null && !loginClass.getRecommendations().getLunch().isEmpty()) {

                        txt_lunch.setText(loginClass.getRecommendations().getLunch().get(0).getTitle());

                        ll_lunch.setVisibility(View.VISIBLE);

                        list_lunch = loginClass.getRecommendations().getLunch();
                        Log.e("list_lunch", "" + list_lunch.size());
                        nutritionLunch = new AdpterNutritionLunch(context, list_lunch, ActivityNutrition.this);

                        listview_lunch.setAdapter(nutritionLunch);

                    } else {
                        ll_lunch.setVisibility(View.GONE);
                    }
                    if (loginClass.getRecommendations().getDinner() != null && !loginClass.getRecommendations().getDinner().isEmpty()) {

                        txt_dinner.setText(loginClass.getRecommendations().getDinner().get(0).getTitle());

                        ll_dinner.setVisibility(View.VISIBLE);

                        list_dinner = loginClass.getRecommendations().getDinner();
                        Log.e("list_dinner", "" + list_dinner.size());
                        nutritionDinner = new AdpterNutritionDinner(context, list_dinner, ActivityNutrition.this);


                        listview_dinner.setAdapter(nutritionDinner);

                    } else {
                        ll_dinner.setVisibility(View.GONE);
                    }
                    if (loginClass.getRecommendations().getSnack() != null && !loginClass.getRecommendations().getSnack().isEmpty()) {

                        txt_snacks.setText(loginClass.getRecommendations().getSnack().get(0).getTitle());

                        ll_snacks.setVisibility(View.VISIBLE);

                        list_snack = loginClass.getRecommendations().getSnack();
                        Log.e("list_snack", "" + list_snack.size());
                        nutritionSnack = new AdpterNutritionSnack(context, list_snack, ActivityNutrition.this);

                        listview_snacks.setAdapter(nutritionSnack);

                    } else {
                        ll_snacks.setVisibility(View.GONE);
                    }
                    if (loginClass.getRecommendations().getChocolate_milk() != null && !loginClass.getRecommendations().getChocolate_milk().isEmpty()) {


                        ll_chocolate.setVisibility(View.VISIBLE);

                        list_chocolatemilk = loginClass.getRecommendations().getChocolate_milk();

                        nutritionChocolatemilk = new AdpterNutritionChocolateMilk(context, list_chocolatemilk, ActivityNutrition.this);

                        listview_chocolate.setAdapter(nutritionChocolatemilk);

                    } else {
                        ll_chocolate.setVisibility(View.GONE);
                    }
                    // food_date must be yyyy-MM-dd. It is compared as a string with today's date
                    // in the same format and parsed into food_day for the calendar button. If the
                    // parse fails, food_day keeps its previous value, which on the first load is
                    // the moment the activity was created.
                    if (loginClass.getFood_date() != null && loginClass.getFood_date().length() > 0) {
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                        String currentDateandTime = dateformat.format(calendar.getTime());
                        String fooddate = loginClass.getFood_date();
                        Log.e("fooddate", "" + fooddate);
                        try {
                            food_day = dateformat.parse(fooddate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Log.e("currentdate", "" + currentDateandTime);
                        if (currentDateandTime.equals(fooddate)) {
                            // The loop also requires start_date. A new timer object is created on
                            // each load that returns today's plan.
                            if (start_date != null) {
                                Log.e("food", "tommorrow");
                                timer = new CountDownTimer(1, 1) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        try {


                                            getTimeDifference();
                                            timer.start();
                                        } catch (Exception e) {
                                            Log.e("Error", "Error: " + e.toString());
                                        }
                                    }
                                };
                                timer.start();
                            }
                        } else {
                            // Any food_date other than today's gets these captions. Each slot
                            // label becomes Tomorrow's followed by its first item's title, and the
                            // drink label uses a fixed caption. Slots with no items are hidden
                            // again.
                            if (loginClass.getRecommendations().getBreakfast() != null && !loginClass.getRecommendations().getBreakfast().isEmpty()) {
                                if (loginClass.getRecommendations().getBreakfast().get(0).getTitle() != null) {
                                    txt_breakfasttime.setText("Tomorrow's " + loginClass.getRecommendations().getBreakfast().get(0).getTitle());
                                }
                            } else {
                                ll_breakfast.setVisibility(View.GONE);
                            }
                            if (loginClass.getRecommendations().getLunch() != null && !loginClass.getRecommendations().getLunch().isEmpty()) {
                                if (loginClass.getRecommendations().getLunch().get(0).getTitle() != null) {
                                    txt_lunchtime.setText("Tomorrow's " + loginClass.getRecommendations().getLunch().get(0).getTitle());
                                }

                            } else {
                                ll_lunch.setVisibility(View.GONE);
                            }
                            if (loginClass.getRecommendations().getDinner() != null && !loginClass.getRecommendations().getDinner().isEmpty()) {
                                if (loginClass.getRecommendations().getDinner().get(0).getTitle() != null) {
                                    txt_dinnertime.setText("Tomorrow's " + loginClass.getRecommendations().getDinner().get(0).getTitle());
                                }

                            } else {
                                ll_dinner.setVisibility(View.GONE);
                            }
                            if (loginClass.getRecommendations().getSnack() != null && !loginClass.getRecommendations().getSnack().isEmpty()) {
                                if (loginClass.getRecommendations().getSnack().get(0).getTitle() != null) {
                                    txt_snacktime.setText("Tomorrow's " + loginClass.getRecommendations().getSnack().get(0).getTitle());
                                }

                            } else {
                                ll_snacks.setVisibility(View.GONE);
                            }
                            if (loginClass.getRecommendations().getChocolate_milk() != null && !loginClass.getRecommendations().getChocolate_milk().isEmpty()) {
                                if (loginClass.getRecommendations().getChocolate_milk().get(0).getTitle() != null) {
                                    txt_chocolatetime.setText("Tomorrow's Replenishment Drink");
                                }

                            } else {
                                ll_chocolate.setVisibility(View.GONE);
                            }
                        }
                    }


                }


            }


            @Override
            public void failure(RetrofitError error) {
                // Unlike the other failure callbacks, this one shows a dialog before closing the
                // loader.
                UIUtil.showCustomDialog("R&R", "Something went wrong...Please try again later.", ActivityNutrition.this);

                closeLoader();

                error.printStackTrace();
                error.getMessage();
                Log.e("error", "" + error.getMessage());

            }
        });

    }

    private void setListeners() {
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back label mirrors onBackPressed, but in the non-notification modes it ends
                // with finish instead of the default back handling.
                if (timer != null) {
                    timer.cancel();
                }

                if (before_time != null) {
                    if (before_time.equals("notifications")) {
                        Intent intent = new Intent(ActivityNutrition.this, ActivityTeamListing.class);
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

            }
        });

        ll_add_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without WRITE_CALENDAR, the tap only asks for the permission. The events are not
                // written when the grant arrives, so the user has to tap again.
                if(iscameraallowed()){
                    int month = 0;
                    try {
                        calendar = Calendar.getInstance();
                        calendar.setTime(food_day);
                        String s = new SimpleDateFormat("MM").format(
                                calendar.getTime()).toString();
                        // Calendar months count from zero, so the two-digit month is reduced by
                        // one: 03 becomes 2 for Calendar.set. If any of these three conversions
                        // throws, its value stays 0.
                        month = Integer.parseInt(s) - 1;
                        Log.e("month", "" + s);

                    } catch (Exception e) {
                        Log.e("error", "error");
                    }

                    int year = 0;
                    try {
                        calendar = Calendar.getInstance();
                        calendar.setTime(food_day);
                        String s = new SimpleDateFormat("yyyy").format(
                                calendar.getTime()).toString();
                        year = Integer.parseInt(s);
                        Log.e("currentyear", "" + s);

                    } catch (Exception e) {
                        Log.e("error", "error");
                    }

                    int date = 0;
                    try {
                        calendar = Calendar.getInstance();
                        calendar.setTime(food_day);
                        String s = new SimpleDateFormat("dd").format(
                                calendar.getTime()).toString();

                        date = Integer.parseInt(s);
                        Log.e("currentdate", "" + s);
                    } catch (Exception e) {
                        Log.e("error", "error");
                    }

                    // Chocolate milk is neither checked here nor written as an event; only the
                    // four meal slots are. Each meal slot with items gets its own event,
                    // independently of the others.
                    if ((list_dinner == null && list_breakfast == null && list_lunch == null && list_snack == null)) {
                        Toast.makeText(ActivityNutrition.this, "No food suggestion found to add your calendar.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (list_breakfast != null && list_breakfast.size() > 0) {
                        String breakfast = "";
                        for (int i = 0; i < list_breakfast.size(); i++) {
                            // Food names are joined with commas and the trailing comma is trimmed,
                            // so items Oats and Eggs give Oats,Eggs.
                            breakfast = breakfast + list_breakfast.get(i).getFoodName() + ",";

                        }
                        if (breakfast.length() > 0) {

                            if (breakfast.endsWith(",")) {

                                breakfast = breakfast.substring(0, breakfast.length() - 1);
                            }
                            Log.e("breakfat", "" + breakfast);
                        }

                        // Set Start and End Dates
                        Calendar beginTime = Calendar.getInstance();
                        // Events are placed on the plan's date, using the same slot bounds as the
                        // countdown: breakfast 06-11, lunch 11-17, dinner 17-20, snacks 20-22. The
                        // slot hour and minute are set here, and seconds keep the current value.
                        beginTime.set(year, month, date, 6, 0);
                        long startMillis = beginTime.getTimeInMillis();

                        Calendar endTime = Calendar.getInstance();
                        endTime.set(year, month, date, 11, 0);
                        long endMillis = endTime.getTimeInMillis();

                        ContentValues values = new ContentValues();
                        values.put(CalendarContract.Events.CALENDAR_ID, 1);
                        values.put(CalendarContract.Events.TITLE, "Breakfast");
                        values.put(CalendarContract.Events.DESCRIPTION, "Eat this in Breakfast : " + breakfast);
                        values.put(CalendarContract.Events.DTSTART, startMillis);
                        values.put(CalendarContract.Events.DTEND, endMillis);

                        values.put(CalendarContract.Events.ALL_DAY, 0);
                        values.put(CalendarContract.Events.HAS_ALARM, 1);

                        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                        Uri uri = null;
                        // Picks the calendar provider path by API level. Events go into the
                        // calendar with id 1, in the device's time zone, with the alarm flag set.
                        if (android.os.Build.VERSION.SDK_INT >= 8)
                            uri = Uri.parse("content://com.android.calendar/events");
                        else
                            uri = Uri.parse("content://calendar/events");
                        // The Uri returned by insert is ignored. Each tap inserts a new set of
                        // events without checking for ones added earlier.
                        context.getContentResolver().insert(uri, values);
                    }
                    if (list_lunch != null && list_lunch.size() > 0) {
                        String lunch = "";
                        for (int i = 0; i < list_lunch.size(); i++) {
                            lunch = lunch + list_lunch.get(i).getFoodName() + ",";

                        }
                        if (lunch.length() > 0) {

                            if (lunch.endsWith(",")) {

                                lunch = lunch.substring(0, lunch.length() - 1);
                            }
                            Log.e("lunch", "" + lunch);
                        }
                        Calendar beginTime = Calendar.getInstance();
                        beginTime.set(year, month, date, 11, 0);
                        long startMillis = beginTime.getTimeInMillis();

                        Calendar endTime = Calendar.getInstance();
                        endTime.set(year, month, date, 17, 0);
                        long endMillis = endTime.getTimeInMillis();

                        ContentValues values = new ContentValues();
                        values.put(CalendarContract.Events.CALENDAR_ID, 1);
                        values.put(CalendarContract.Events.TITLE, "Lunch");
                        values.put(CalendarContract.Events.DESCRIPTION, "Eat this in Lunch : " + lunch);
                        values.put(CalendarContract.Events.DTSTART, startMillis);
                        values.put(CalendarContract.Events.DTEND, endMillis);

                        values.put(CalendarContract.Events.ALL_DAY, 0);
                        values.put(CalendarContract.Events.HAS_ALARM, 1);

                        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                        Uri uri = null;
                        if (android.os.Build.VERSION.SDK_INT >= 8)
                            uri = Uri.parse("content://com.android.calendar/events");
                        else
                            uri = Uri.parse("content://calendar/events");
                        context.getContentResolver().insert(uri, values);


                    }
                    if (list_dinner != null && list_dinner.size() > 0) {
                        String dinner = "";
                        for (int i = 0; i < list_dinner.size(); i++) {
                            dinner = dinner + list_dinner.get(i).getFoodName() + ",";

                        }
                        if (dinner.length() > 0) {

                            if (dinner.endsWith(",")) {

                                dinner = dinner.substring(0, dinner.length() - 1);
                            }
                            Log.e("dinner", "" + dinner);
                        }

                        Calendar beginTime = Calendar.getInstance();
                        beginTime.set(year, month, date, 17, 0);
                        long startMillis = beginTime.getTimeInMillis();

                        Calendar endTime = Calendar.getInstance();
                        endTime.set(year, month, date, 20, 0);
                        long endMillis = endTime.getTimeInMillis();

                        ContentValues values = new ContentValues();
                        values.put(CalendarContract.Events.CALENDAR_ID, 1);
                        values.put(CalendarContract.Events.TITLE, "Dinner");
                        values.put(CalendarContract.Events.DESCRIPTION, "Eat this in Dinner : " + dinner);
                        values.put(CalendarContract.Events.DTSTART, startMillis);
                        values.put(CalendarContract.Events.DTEND, endMillis);

                        values.put(CalendarContract.Events.ALL_DAY, 0);
                        values.put(CalendarContract.Events.HAS_ALARM, 1);

                        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                        Uri uri = null;
                        if (android.os.Build.VERSION.SDK_INT >= 8)
                            uri = Uri.parse("content://com.android.calendar/events");
                        else
                            uri = Uri.parse("content://calendar/events");
                        context.getContentResolver().insert(uri, values);
                    }
                    if (list_snack != null && list_snack.size() > 0) {
                        String snacks = "";
                        for (int i = 0; i < list_snack.size(); i++) {
                            snacks = snacks + list_snack.get(i).getFoodName() + ",";

                        }
                        if (snacks.length() > 0) {

                            if (snacks.endsWith(",")) {

                                snacks = snacks.substring(0, snacks.length() - 1);
                            }
                            Log.e("snacks", "" + snacks);
                        }

                        Calendar beginTime = Calendar.getInstance();
                        beginTime.set(year, month, date, 20, 0);
                        long startMillis = beginTime.getTimeInMillis();

                        Calendar endTime = Calendar.getInstance();
                        endTime.set(year, month, date, 22, 0);
                        long endMillis = endTime.getTimeInMillis();

                        ContentValues values = new ContentValues();
                        values.put(CalendarContract.Events.CALENDAR_ID, 1);
                        values.put(CalendarContract.Events.TITLE, "Snacks");
                        values.put(CalendarContract.Events.DESCRIPTION, "Eat this in Snacks : " + snacks);
                        values.put(CalendarContract.Events.DTSTART, startMillis);
                        values.put(CalendarContract.Events.DTEND, endMillis);

                        values.put(CalendarContract.Events.ALL_DAY, 0);
                        values.put(CalendarContract.Events.HAS_ALARM, 1);

                        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                        Uri uri = null;
                        if (android.os.Build.VERSION.SDK_INT >= 8)
                            uri = Uri.parse("content://com.android.calendar/events");
                        else
                            uri = Uri.parse("content://calendar/events");
                        context.getContentResolver().insert(uri, values);
                    }

                    // The toast is shown no matter how the individual inserts turned out.
                    Toast.makeText(ActivityNutrition.this, "Foods successfully added to your calendar.", Toast.LENGTH_LONG).show();
                }else{
                    requestCamera();
                }

            }
        });

    }

    /**
     * Stores the swap target in the static fields that getSwapfoodmap reads, then requests
     * alternatives for the food's category. The dialog appears only when the response lists at
     * least one food. It offers three exits: save the chosen swap, add a food by name, or close.
     * setCancelable(false) keeps back presses and outside taps from dismissing it.
     */
    public void showSwapitDailog(String food_category_name, final Integer food_category_id, String food_name, final Integer food_id, final String name) {
        FOODCATEGORYID = food_category_id;
        ATEITFOR = food_name;
        FOODID = food_id;
        swapItFor = name;


        final Dialog dialog = new Dialog(ActivityNutrition.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background removes the default dialog frame, so only the swap
        // layout itself is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.swapit_dailog);

        final TextView txt_food = (TextView) dialog.findViewById(R.id.txt_food);
        final TextView txt_save = (TextView) dialog.findViewById(R.id.txt_save);
        final ListView lv_swap = (ListView) dialog.findViewById(R.id.lv_swap);
        final ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        final EditText edt_manual_food = (EditText) dialog.findViewById(R.id.edt_manual_food);
        final TextView txt_add_manually = (TextView) dialog.findViewById(R.id.txt_add_manually);

        // When offline it returns with the new target still stored in the fields; the dialog is
        // built but never shown.
        if (!UIUtil.checkNetwork(ActivityNutrition.this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", ActivityNutrition.this);
            return;
        }
        showLoader();
        ApiHandler.getRecyclRefuelApi().swapFood(getSwapfoodmap(), new retrofit.Callback<SwapitMainResponse>() {


            @Override
            public void success(SwapitMainResponse loginClass, Response response) {
                closeLoader();
                if (loginClass == null) {
                    Toast.makeText(ActivityNutrition.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (loginClass.getStatus() == null) {
                    closeLoader();
                    Toast.makeText(ActivityNutrition.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!loginClass.getStatus().equals("success")) {

                    closeLoader();
                    Toast.makeText(ActivityNutrition.this, "" + loginClass.getMessage(), Toast.LENGTH_SHORT).show();

                    return;
                }

                // An empty list of alternatives is reported with the server's message, and the
                // dialog is not shown.
                if (loginClass.getFoods() == null || loginClass.getFoods().isEmpty()) {
                    closeLoader();
                    Toast.makeText(ActivityNutrition.this, "" + loginClass.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (loginClass.getStatus().equals("success")) {
                    txt_food.setText(loginClass.getFood_category_name());
                    list_swapFood = loginClass.getFoods();
                    Log.e("siz", "" + list_swapFood.size());
                    String food_d = "" + FOODID;
                    // The current FOODID is passed to the adapter as a string.
                    adpterSwapit = new AdpterSwapit(ActivityNutrition.this, list_swapFood, food_d);
                    lv_swap.setAdapter(adpterSwapit);
                    dialog.show();


                }


            }


            @Override
            public void failure(RetrofitError error) {

                // A failed request clears the stored target. The early returns in success leave it
                // set until the next swap or close.
                FOODCATEGORYID = 0;
                ATEITFOR = "";
                FOODID = 0;
                swapItFor = "";
                closeLoader();

                error.printStackTrace();
                error.getMessage();
                Log.e("error", "" + error.getMessage());

            }
        });

        txt_add_manually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank or whitespace-only input is rejected, but the untrimmed text is what gets
                // sent.
                if (edt_manual_food.getText().toString().trim().length() == 0) {
                    Toast.makeText(ActivityNutrition.this, "Please enter food name", Toast.LENGTH_SHORT).show();
                    return;
                }

                manual_food_name = edt_manual_food.getText().toString();
                showLoader();
                ApiHandler.getRecyclRefuelApi().swapSaveFoodManually(getSwapfoodmapManually(), new retrofit.Callback<SaveSwapFood>() {


                    @Override
                    public void success(SaveSwapFood loginClass, Response response) {
                        closeLoader();
                        if (loginClass == null) {
                            Toast.makeText(ActivityNutrition.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (loginClass.getStatus() == null) {
                            closeLoader();
                            Toast.makeText(ActivityNutrition.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!loginClass.getStatus().equals("success")) {

                            closeLoader();
                            Toast.makeText(ActivityNutrition.this, "Something went wrong...Please try again later", Toast.LENGTH_SHORT).show();

                            return;
                        }

                        // The saved custom food's id becomes swap_food_id, and the dialog closes
                        // before the swap is saved, so the swap goes out with the new food as its
                        // replacement.
                        if (loginClass.getStatus().equals("success")) {
                            swap_food_id = "" + loginClass.getFood_id();
                            dialog.dismiss();
                            foodSaveSwapItApi();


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
        });
        // Saves with whatever swap_food_id holds at that moment. In this class only the manual-add
        // response sets it to a non-empty value, but the field is public and static.
        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();
                foodSaveSwapItApi();

            }
        });
        // Closing clears every stored field, so a later ate-it or swap does not reuse this target.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                FOODID = 0;
                FOODCATEGORYID = 0;
                ATEITFOR = "";
                swap_food_id = "";
                swapItFor = "";
            }
        });
        dialog.setCancelable(false);


    }

    /**
     * Saves the stored swap and clears the stored fields as soon as any response arrives. On
     * success it reloads the plan through the same path the screen was opened with, so the
     * sections show the replaced food. It shows no loader of its own.
     */
    private void foodSaveSwapItApi() {
        Log.e("swapid", "" + swap_food_id);
        if (!UIUtil.checkNetwork(ActivityNutrition.this)) {
            Toast.makeText(ActivityNutrition.this, "There seems to be some problem with your internet connection. Please check.", Toast.LENGTH_SHORT).show();
            return;
        }


        ApiHandler.getRecyclRefuelApi().swapSaveFood(getSaveSwapfoodmap(), new retrofit.Callback<SaveSwapFood>() {


            @Override
            public void success(SaveSwapFood loginClass, Response response) {
                closeLoader();
                // The fields are cleared before the body is checked, so even an unsuccessful save
                // drops the stored swap.
                FOODID = 0;
                FOODCATEGORYID = 0;
                ATEITFOR = "";
                swap_food_id = "";
                swapItFor = "";
                if (loginClass == null) {
                    Toast.makeText(ActivityNutrition.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (loginClass.getStatus() == null) {
                    Toast.makeText(ActivityNutrition.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!loginClass.getStatus().equals("success")) {

                    Toast.makeText(ActivityNutrition.this, "Something went wrong...Please try again later", Toast.LENGTH_SHORT).show();

                    return;
                }

                if (loginClass.getStatus().equals("success")) {
                    Toast.makeText(context, "Food swapped successfully.", Toast.LENGTH_SHORT).show();

                    FOODID = 0;
                    FOODCATEGORYID = 0;
                    ATEITFOR = "";
                    swap_food_id = "";
                    swapItFor = "";
                    // The notification path returns before setNeedle, because
                    // setNotificationsData, reached through that reload, fetches readiness itself
                    // when UTC_DATE is present. The regular reload is followed by setNeedle here.
                    if (before_time != null) {
                        if (before_time.equals("notifications")) {
                            callFoodSuggestionApiFromNotifications();
                            return;
                        } else {
                            callFoodSuggestionApi();
                        }
                    } else {
                        callFoodSuggestionApi();
                    }
                    setNeedle();


                }


            }


            @Override
            public void failure(RetrofitError error) {
                FOODID = 0;
                FOODCATEGORYID = 0;
                ATEITFOR = "";
                swap_food_id = "";
                swapItFor = "";


                error.printStackTrace();
                error.getMessage();
                Log.e("error", "" + error.getMessage());

            }
        });
    }

    /**
     * Reports that the stored food was eaten. eat goes into eat_type, while FOODID and ATEITFOR
     * must already hold the food and its column, because getEatfoodmap reads all three. Any
     * response or failure resets the three fields, and a success refreshes the readiness needle.
     */
    public void ateItFood(Integer eat) {
        eat_type = eat;
        if (!UIUtil.checkNetwork(ActivityNutrition.this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", ActivityNutrition.this);
            return;
        }
        showLoader();

        ApiHandler.getRecyclRefuelApi().ateFood(getEatfoodmap(), new retrofit.Callback<AteFoodMainresponse>() {

            @Override
            public void success(AteFoodMainresponse loginClass, Response response) {
                closeLoader();
                // The fields are reset before the body is checked, so a rejected request also
                // drops the target.
                FOODID = 0;
                ATEITFOR = "";
                eat_type = 0;
                if (loginClass == null) {
                    Toast.makeText(ActivityNutrition.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (loginClass.getStatus() == null) {
                    closeLoader();
                    Toast.makeText(ActivityNutrition.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!loginClass.getStatus().equals("success")) {

                    closeLoader();
                    Toast.makeText(ActivityNutrition.this, "Something went wrong...Please try again later", Toast.LENGTH_SHORT).show();

                    return;
                }

                if (loginClass.getStatus().equals("success")) {
                    setNeedle();

                }


            }


            @Override
            public void failure(RetrofitError error) {
                FOODID = 0;
                ATEITFOR = "";
                eat_type = 0;
                closeLoader();

                error.printStackTrace();
                error.getMessage();
                Log.e("error", "" + error.getMessage());

            }
        });

    }

    private Map<String, String> getEatfoodmap() {

        // Concatenating with an empty string turns every value into text, including null, which is
        // sent as the word null. A reset FOODID is sent as 0.
        Map<String, String> map = new HashMap<>();
        map.put("col_to_update", "" + ATEITFOR);
        map.put("recommendations_id", "" + recommendations_id);
        map.put("food_id", "" + FOODID);
        map.put("eat_type", "" + eat_type);
        Log.e("getMap", "" + map);
        return map;
    }

    private Map<String, String> getSwapfoodmap() {

        Map<String, String> map = new HashMap<>();
        // col_to_update identifies the slot being swapped, and food_category_id is the category
        // whose alternatives the server returns.
        map.put("col_to_update", "" + ATEITFOR);
        map.put("recommendations_id", "" + recommendations_id);
        map.put("food_category_id", "" + FOODCATEGORYID);
        map.put("teamsnap_user_id", "" + UserDetail.user_id);
        map.put("team_id", "" + team_id);
        map.put("coach_id", "" + list_coach);


        // type is added only when the column matches a slot whose list is on screen (isShown needs
        // the view and all its ancestors to be visible) and that slot's header matches a known
        // title, ignoring case. The slot's own name gives 0 (Night Snack for snacks), Day Snack
        // gives 1 and Light Meal gives 2. For example, lunch_food_id with the lunch header Day
        // Snack sends type 1, and an unknown header sends no type.
        if (ATEITFOR.equals("breakfast_food_id") && listview_breakfast.isShown()) {
            if (txt_breakfast.getText().toString().equalsIgnoreCase("Breakfast")) {
                map.put("type", "0");
            } else if (txt_breakfast.getText().toString().equalsIgnoreCase("Day Snack")) {
                map.put("type", "1");
            } else if (txt_breakfast.getText().toString().equalsIgnoreCase("Light Meal")) {
                map.put("type", "2");
            }
        }
        if (ATEITFOR.equals("dinner_food_id") && listview_dinner.isShown()) {
            if (txt_dinner.getText().toString().equalsIgnoreCase("Dinner")) {
                map.put("type", "0");
            } else if (txt_dinner.getText().toString().equalsIgnoreCase("Day Snack")) {
                map.put("type", "1");
            } else if (txt_dinner.getText().toString().equalsIgnoreCase("Light Meal")) {
                map.put("type", "2");
            }
        }
        if (ATEITFOR.equals("lunch_food_id") && listview_lunch.isShown()) {
            if (txt_lunch.getText().toString().equalsIgnoreCase("Lunch")) {
                map.put("type", "0");
            } else if (txt_lunch.getText().toString().equalsIgnoreCase("Day Snack")) {
                map.put("type", "1");
            } else if (txt_lunch.getText().toString().equalsIgnoreCase("Light Meal")) {
                map.put("type", "2");
            }
        }
        if (ATEITFOR.equals("snack_food_id") && listview_snacks.isShown()) {
            if (txt_snacks.getText().toString().equalsIgnoreCase("Night Snack")) {
                map.put("type", "0");
            } else if (txt_snacks.getText().toString().equalsIgnoreCase("Day Snack")) {
                map.put("type", "1");
            } else if (txt_snacks.getText().toString().equalsIgnoreCase("Light Meal")) {
                map.put("type", "2");
            }
        }
        Log.e("getMap", "" + map);
        return map;
    }

    /**
     * FOODID is the food being replaced and swap_food_id is its replacement. Both must still be
     * stored when this runs; the map is built before the request goes out, so the callbacks
     * clearing them afterwards does not affect it.
     */
    private Map<String, String> getSaveSwapfoodmap() {

        Map<String, String> map = new HashMap<>();
        map.put("col_to_update", "" + ATEITFOR);
        map.put("recommendations_id", "" + recommendations_id);
        map.put("food_id", "" + FOODID);
        map.put("swap_food_id", "" + swap_food_id);
        Log.e("getMap", "" + map);
        return map;
    }


    /**
     * Sends the game details as they came from the intent or the notification response, so a value
     * that was missing arrives as the text null. username carries only the first name.
     */
    private Map<String, String> getSuggestionMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("start_time", "" + start_date_tosend);
        map.put("end_time", "" + end_date_tosend);
        map.put("previous_time", "" + previous_game_endtime);
        map.put("teamsnap_user_id", "" + UserDetail.user_id);
        map.put("teamsnap_event_id", "" + events_id);
        map.put("hours_since_previous_game", "" + hours_since_previous_game);
        map.put("next_game_hours", "" + next_game_hours);
        map.put("day_before_game", "" + day_before_game);
        map.put("time_zone", "" + time_zone_iana_name);
        map.put("coach_id", "" + list_coach);
        map.put("team_id", "" + team_id);
        map.put("opponent_name", "" + opponent_name);
        map.put("utc_date", "" + UTC_DATE);
        map.put("username", "" + UserDetail.first_name);
        Log.e("getMap", "" + map);
        return map;
    }

    /**
     * The notification path needs only the stored id; everything else comes back in the response.
     */
    private Map<String, String> getSuggestionMapNotifications() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("nutrition_id", "" + nutrition_id);
        Log.e("getMap", "" + map);
        return map;
    }


    /**
     * Readiness is keyed by user and event, so after a notification load it uses the event id from
     * that response.
     */
    private Map<String, String> getEnergymap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("teamsnap_user_id", "" + UserDetail.user_id);
        map.put("teamsnap_event_id", "" + events_id);
        Log.e("getMap", "" + map);
        return map;
    }

    /**
     * Adds the typed food under the same column and category as the item being swapped. user_name
     * is the first and last name joined by one space, and no type is sent on this path.
     */
    private Map<String, String> getSwapfoodmapManually() {

        Map<String, String> map = new HashMap<>();
        map.put("col_to_update", "" + ATEITFOR);
        map.put("teamsnap_user_id", "" + UserDetail.user_id);
        map.put("recommendations_id", "" + recommendations_id);
        map.put("food_category_id", "" + FOODCATEGORYID);
        map.put("food_name", "" + manual_food_name);
        map.put("coach_id", "" + list_coach);
        map.put("team_id", "" + team_id);
        map.put("user_name", "" + UserDetail.first_name + " " + UserDetail.last_name);
        Log.e("getMap", "" + map);
        return map;
    }

    /**
     * Returns true only when WRITE_CALENDAR is granted; the calendar button checks it before
     * writing any events.
     */
    private boolean iscameraallowed(){

        int result= ContextCompat.checkSelfPermission(ActivityNutrition.this, Manifest.permission.WRITE_CALENDAR);
        if(result== PackageManager.PERMISSION_GRANTED){
            return true;
        }
        return false;

    }

    /**
     * Asks for WRITE_CALENDAR with request code 24. The rationale check leads to no action, so the
     * prompt is requested on every call whatever it returns.
     */
    private void requestCamera(){
        if(ActivityCompat.shouldShowRequestPermissionRationale(ActivityNutrition.this,Manifest.permission.WRITE_CALENDAR))
        {}
        ActivityCompat.requestPermissions(ActivityNutrition.this,new String[]{Manifest.permission.WRITE_CALENDAR},CAM_PERMISSION_CODE);
    }

    /**
     * Only a denial is acted on, with a toast. A grant changes nothing on screen, and the calendar
     * write waits for the next tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(requestCode==CAM_PERMISSION_CODE){
            if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){}else
            {
                Toast.makeText(ActivityNutrition.this,  "Oops you just denied the permission",Toast.LENGTH_LONG).show();
            }

        }
    }

}
