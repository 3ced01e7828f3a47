/*
 * Shows a team's food list in six collapsible categories (drinks, carbohydrates, proteins,
 * vegetables, fruits, fats), loaded from the server either for a coach or for the signed-in player
 * depending on the "from" extra. onCreate reads the extras and binds the views, and idMappings
 * then starts the first load. Each success callback sorts every non-empty category by name and
 * gives it a new adapter. Adding a food uses the spinner and the name box, posts to the coach or
 * player endpoint, and reloads the list. Shared fields such as food_id, food_selection,
 * food_user_id and FOOD_STATUS carry values from the public entry points into the map builders, so
 * each must be set before its map is built.
 */
package com.dorvotia.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvotia.Adapters.PreferenceAdapterCarboHydrates;
import com.dorvotia.Adapters.PreferenceAdapterDrink;
import com.dorvotia.Adapters.PreferenceAdapterFats;
import com.dorvotia.Adapters.PreferenceAdapterFruits;
import com.dorvotia.Adapters.PreferenceAdapterProtiens;
import com.dorvotia.Adapters.PreferenceAdapterVegetables;
import com.dorvotia.Model.COachSaveFoodMainResponse;
import com.dorvotia.Model.CoachPreferencesMain.CarbohydratesArr;
import com.dorvotia.Model.CoachPreferencesMain.CoachPreferencesMainResponse;
import com.dorvotia.Model.CoachPreferencesMain.DrinksArr;
import com.dorvotia.Model.CoachPreferencesMain.FatsArr;
import com.dorvotia.Model.CoachPreferencesMain.FruitsArr;
import com.dorvotia.Model.CoachPreferencesMain.ProteinsArr;
import com.dorvotia.Model.CoachPreferencesMain.VegetablesArr;
import com.dorvotia.Model.GetFoodDetail.GetFoodDetail;
import com.dorvotia.R;
import com.dorvotia.Utils.Font;
import com.dorvotia.Utils.HorizontalListView;
import com.dorvotia.Utils.UIUtil;
import com.dorvotia.Utils.UserDetail;
import com.dorvotia.WebServices.ApiHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity listens to its own spinner through OnItemSelectedListener, and it passes itself
 * into every category adapter as both the context and the second constructor argument.
 */
public class ActivityCoachFoodPreferences extends ActBase implements AdapterView.OnItemSelectedListener {


    private RelativeLayout rl_vegetables, rl_fruits, rl_fats;

    private ImageView iv_drink, iv_carbo, iv_pro, iv_veg, iv_fruits, iv_fat;

    private LinearLayout ll_vegetables, ll_fruits, ll_fats;
    /**
     * Each adapter is rebuilt on every successful load rather than updated in place. A category
     * that comes back empty keeps its old adapter object in this field, but its list view is set
     * to no adapter.
     */
    PreferenceAdapterDrink preferenceAdapterDrink;
    PreferenceAdapterVegetables preferenceAdapterVegetables;
    PreferenceAdapterProtiens preferenceAdapterProtiens;
    PreferenceAdapterCarboHydrates preferenceAdapterCarboHydrates;
    PreferenceAdapterFruits preferenceAdapterFruits;
    PreferenceAdapterFats preferenceAdapterFats;
    private TextView txt_title, txt_cancel, txt_drink, txt_carbohydrates, txt_prot, txt_veg, txt_fruits, txt_fat;
    private EditText txt_foodname;
    private TextView txt_other_help;
    private TextView txt_faq;
    private TextView txt_cantfind_team;
    private TextView txt_faq_coach;
    private TextView txt_bottom;
    /**
     * Holds the help popup built by the latest showDailog call. That method dismisses it before
     * building a new one, and the popup's click handlers read this field at tap time.
     */
    private PopupWindow popup_window_filter;

    private LinearLayout ll_drink, ll_carbohydreates, ll_protiens;
    private RelativeLayout rl_drink, rl_carbohydreates, rl_protiens;
    private HorizontalListView lv_carbo, lv_drink, lv_fruits, lv_fat, lv_pro, lv_veg;
    private TextView txt_back, txt_add_food;
    private ImageView txt_help_header;
    /**
     * All three default to empty strings when the intent carries no extras. Only the exact value
     * "coach" in from selects the coach title, help icon, load, add and reload paths; every other
     * value selects the player paths.
     */
    private String team_id = "", list_coach = "", from = "";
    /**
     * Each list is the server's own list for that category, sorted in place by food name. A field
     * is replaced only when the response has at least one item for that category, so after a
     * reload with an empty category it still holds the older list.
     */
    List<DrinksArr> list_drink;
    List<CarbohydratesArr> list_CarbohydratesArrs;
    List<ProteinsArr> list_protiens;
    List<VegetablesArr> list_vegetables;
    List<FruitsArr> list_fruits;
    List<FatsArr> list_fats;
    /**
     * Status sent with the next eat-status save. The two public save methods set it just before
     * their map is built, because the map reads this field and not a parameter.
     */
    int FOOD_STATUS;
    /**
     * Option chosen in the food-info dialog: 0 is the "keep it as is" row, 1 is the "remove it"
     * row and 2 is the third row. Closing the dialog resets it to 0, and so does any reply to a
     * save.
     */
    int food_selection = 0;
    /**
     * food_id is the item the current detail, selection or eat-status request is about.
     * food_user_id is the id of the user who added that item, taken from the detail response. Both
     * are cleared back to empty after the related request or dialog finishes.
     */
    String food_id = "", food_user_id = "";
    /**
     * Text of the spinner's current row. The add button compares it with the prompt text to refuse
     * adding without a type.
     */
    String category;
    Spinner spinner;
    /**
     * Spinner index: 0 for the prompt and 1 to 6 for the listed types. The add-food map builders
     * turn it into a category id.
     */
    int category_posotion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodpreferences);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().hide();
        getData();
        idMappings();
        setListeners();
    }


    /**
     * Binds every view, sets the title and help icon by role, fills the spinner and then starts
     * the first load. It must run after getData, because both the title choice and the load choice
     * test from.
     */
    private void idMappings() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_help_header = (ImageView) findViewById(R.id.txt_help_header);
        txt_bottom = (TextView) findViewById(R.id.txt_bottom);

        // Only "coach" shows the help icon. Any other value, including the empty default, gives
        // the "Food Preferences" title with the icon removed from the layout.
        if (from.equals("coach")) {
            txt_title.setText("Coach Preferences");
            txt_help_header.setVisibility(View.VISIBLE);
        } else {
            txt_title.setText("Food Preferences");
            txt_help_header.setVisibility(View.GONE);
        }
        // The back control is labelled "Menu" here, whatever the layout holds, and setListeners
        // makes it close the activity.
        txt_back = (TextView) findViewById(R.id.txt_back);
        txt_back.setText("Menu");
        iv_drink = (ImageView) findViewById(R.id.iv_drink);
        lv_drink = (HorizontalListView) findViewById(R.id.lv_drink);
        ll_drink = (LinearLayout) findViewById(R.id.ll_drink);
        txt_drink = (TextView) findViewById(R.id.txt_drink);
        rl_drink = (RelativeLayout) findViewById(R.id.rl_drink);

        iv_carbo = (ImageView) findViewById(R.id.iv_carbo);
        lv_carbo = (HorizontalListView) findViewById(R.id.lv_carbo);
        ll_carbohydreates = (LinearLayout) findViewById(R.id.ll_carbohydreates);
        txt_carbohydrates = (TextView) findViewById(R.id.txt_carbohydrates);
        rl_carbohydreates = (RelativeLayout) findViewById(R.id.rl_carbohydreates);

        iv_pro = (ImageView) findViewById(R.id.iv_pro);
        lv_pro = (HorizontalListView) findViewById(R.id.lv_pro);
        ll_protiens = (LinearLayout) findViewById(R.id.ll_protiens);
        txt_prot = (TextView) findViewById(R.id.txt_prot);
        rl_protiens = (RelativeLayout) findViewById(R.id.rl_protiens);

        iv_veg = (ImageView) findViewById(R.id.iv_veg);
        lv_veg = (HorizontalListView) findViewById(R.id.lv_veg);
        ll_vegetables = (LinearLayout) findViewById(R.id.ll_vegetables);
        txt_veg = (TextView) findViewById(R.id.txt_veg);
        rl_vegetables = (RelativeLayout) findViewById(R.id.rl_vegetables);

        iv_fruits = (ImageView) findViewById(R.id.iv_fruits);
        lv_fruits = (HorizontalListView) findViewById(R.id.lv_fruits);
        ll_fruits = (LinearLayout) findViewById(R.id.ll_fruits);
        txt_fruits = (TextView) findViewById(R.id.txt_fruits);
        rl_fruits = (RelativeLayout) findViewById(R.id.rl_fruits);

        iv_fat = (ImageView) findViewById(R.id.iv_fat);
        lv_fat = (HorizontalListView) findViewById(R.id.lv_fat);
        ll_fats = (LinearLayout) findViewById(R.id.ll_fats);
        txt_fat = (TextView) findViewById(R.id.txt_fat);
        rl_fats = (RelativeLayout) findViewById(R.id.rl_fats);

        txt_foodname = (EditText) findViewById(R.id.txt_foodname);
        txt_add_food = (TextView) findViewById(R.id.txt_add_food);
        // The activity itself is the listener, so onItemSelected keeps category and
        // category_posotion in step with whatever row the spinner shows.
        spinner = (Spinner) findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);

        //Creating the ArrayAdapter instance having the food type list
        List<String> list = new ArrayList<String>();
        // Index 0 is a prompt, not a type. Its text is the exact string the add button checks for,
        // so changing one without the other lets an untyped food through or blocks every add.
        list.add("Please set food type");
        list.add("Drinks");
        list.add("Proteins");
        list.add("Carbohydrates");
        list.add("Vegetables");
        list.add("Fruits");
        list.add("Fats");
        // The closed spinner shows the simple item layout, and the open list uses the platform's
        // dropdown layout.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Setting the ArrayAdapter data on the Spinner
        spinner.setAdapter(dataAdapter);

        setListAdapter();
        // The first load follows the role: the coach request sends the team and coach ids from the
        // intent, and the player request sends the team id and the stored user id.
        if (from.equals("coach")) {
            callCoachPreferencesApi();
        } else {
            callPlayerPreferencesApi();
        }
    }


    /**
     * Reads the three extras. With no extras at all the fields keep their empty defaults and the
     * screen opens in player mode. If extras exist but a key is absent, getString returns null, so
     * from must be present because idMappings and the add button call from.equals on it.
     */
    private void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            team_id = bundle.getString("team_id");
            list_coach = bundle.getString("list_coach");
            from = bundle.getString("from");
        }
    }

    /**
     * Fetches the coach's list for this team. With no network it shows an alert and sends nothing,
     * so the lists already on screen stay as they are. Otherwise the loader stays up until one of
     * the two callbacks runs.
     */
    private void callCoachPreferencesApi() {
        if (!UIUtil.checkNetwork(ActivityCoachFoodPreferences.this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", ActivityCoachFoodPreferences.this);
            return;
        }
        showLoader();
        // Retrofit 1 delivers these callbacks on the main thread on Android, so the list views can
        // be changed directly inside success.
        ApiHandler.getRecyclRefuelApi().getCoachPreferences(getPreferencesMap(), new Callback<CoachPreferencesMainResponse>() {
            @Override
            public void success(CoachPreferencesMainResponse resposneModel, Response response) {
                closeLoader();
                // The checks run in order. A null body or a null status gives the generic error
                // toast. A missing food list or a status other than "success" gives the "no food
                // found" toast. Only a "success" status with a food list reaches the rebuild.
                if (resposneModel == null) {
                    Toast.makeText(ActivityCoachFoodPreferences.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                } else if (resposneModel.getStatus() == null) {
                    closeLoader();
                    Toast.makeText(ActivityCoachFoodPreferences.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                } else if (resposneModel.getFoodArr() == null) {
                    closeLoader();
                    Toast.makeText(ActivityCoachFoodPreferences.this, "No food  found for this...!!", Toast.LENGTH_SHORT).show();
                } else if (!resposneModel.getStatus().equals("success")) {
                    closeLoader();
                    Toast.makeText(ActivityCoachFoodPreferences.this, "No food  found for this...!!", Toast.LENGTH_SHORT).show();
                } else {
                    if (resposneModel.getStatus().equals("success")) {
                        // Every list starts empty, then each category with items gets a new
                        // adapter. A null or empty category is skipped and so stays empty after a
                        // reload.
                        lv_drink.setAdapter(null);
                        lv_pro.setAdapter(null);
                        lv_carbo.setAdapter(null);
                        lv_veg.setAdapter(null);
                        lv_fruits.setAdapter(null);
                        lv_fat.setAdapter(null);
                        // A category is used only when it is present and non-empty. Its list is
                        // sorted in place with compareToIgnoreCase, so "apple" comes before
                        // "Banana" and "Cola" before "juice". A new adapter in "coach" mode is
                        // then attached.
                        if (resposneModel.getFoodArr().getDrinksArr() != null && !resposneModel.getFoodArr().getDrinksArr().isEmpty()) {
                            list_drink = resposneModel.getFoodArr().getDrinksArr();
                            Log.e("list_drink", "" + list_drink.size());
                            Collections.sort(list_drink, new Comparator<DrinksArr>() {
                                @Override
                                public int compare(DrinksArr drinksArr, DrinksArr t1) {
                                    return drinksArr.getFoodName().compareToIgnoreCase(t1.getFoodName());
                                }
                            });
                            // The activity is passed twice, once as the context and once as the
                            // second argument. "coach" is the mode string here, where the player
                            // load passes "member" instead.
                            preferenceAdapterDrink = new PreferenceAdapterDrink(ActivityCoachFoodPreferences.this, list_drink, ActivityCoachFoodPreferences.this, "coach");
                            lv_drink.setAdapter(preferenceAdapterDrink);
                        }

                        // Carbohydrates follow the same present, non-empty, sort, adapter pattern.
                        // Each comparator compares food names of its own element type, even though
                        // the parameter names are shared across all six.
                        if (resposneModel.getFoodArr().getCarbohydratesArr() != null && !resposneModel.getFoodArr().getCarbohydratesArr().isEmpty()) {
                            list_CarbohydratesArrs = resposneModel.getFoodArr().getCarbohydratesArr();
                            Collections.sort(list_CarbohydratesArrs, new Comparator<CarbohydratesArr>() {
                                @Override
                                public int compare(CarbohydratesArr drinksArr, CarbohydratesArr t1) {
                                    return drinksArr.getFoodName().compareToIgnoreCase(t1.getFoodName());
                                }
                            });
                            preferenceAdapterCarboHydrates = new PreferenceAdapterCarboHydrates(ActivityCoachFoodPreferences.this, list_CarbohydratesArrs, ActivityCoachFoodPreferences.this, "coach");
                            lv_carbo.setAdapter(preferenceAdapterCarboHydrates);
                        }

                        // Proteins go to lv_pro. As with every category, the adapter sees the list
                        // already in alphabetical order, so row positions follow that order and
                        // not the server's order.
                        if (resposneModel.getFoodArr().getProteinsArr() != null && !resposneModel.getFoodArr().getProteinsArr().isEmpty()) {
                            list_protiens = resposneModel.getFoodArr().getProteinsArr();
                            Collections.sort(list_protiens, new Comparator<ProteinsArr>() {
                                @Override
                                public int compare(ProteinsArr drinksArr, ProteinsArr t1) {
                                    return drinksArr.getFoodName().compareToIgnoreCase(t1.getFoodName());
                                }
                            });
                            preferenceAdapterProtiens = new PreferenceAdapterProtiens(ActivityCoachFoodPreferences.this, list_protiens, ActivityCoachFoodPreferences.this, "coach");
                            lv_pro.setAdapter(preferenceAdapterProtiens);
                        }
                        // Vegetables are handled the same way; a vegetable list that is null or
                        // empty leaves lv_veg with no adapter after the reset above.
                        if (resposneModel.getFoodArr().getVegetablesArr() != null && !resposneModel.getFoodArr().getVegetablesArr().isEmpty()) {
                            list_vegetables = resposneModel.getFoodArr().getVegetablesArr();
                            Collections.sort(list_vegetables, new Comparator<VegetablesArr>() {
                                @Override
                                public int compare(VegetablesArr drinksArr, VegetablesArr t1) {
                                    return drinksArr.getFoodName().compareToIgnoreCase(t1.getFoodName());
                                }
                            });
                            preferenceAdapterVegetables = new PreferenceAdapterVegetables(ActivityCoachFoodPreferences.this, list_vegetables, ActivityCoachFoodPreferences.this, "coach");
                            lv_veg.setAdapter(preferenceAdapterVegetables);
                        }

                        // Fruits are handled the same way and fill lv_fruits.
                        if (resposneModel.getFoodArr().getFruitsArr() != null && !resposneModel.getFoodArr().getFruitsArr().isEmpty()) {
                            list_fruits = resposneModel.getFoodArr().getFruitsArr();
                            Collections.sort(list_fruits, new Comparator<FruitsArr>() {
                                @Override
                                public int compare(FruitsArr drinksArr, FruitsArr t1) {
                                    return drinksArr.getFoodName().compareToIgnoreCase(t1.getFoodName());
                                }
                            });
                            preferenceAdapterFruits = new PreferenceAdapterFruits(ActivityCoachFoodPreferences.this, list_fruits, ActivityCoachFoodPreferences.this, "coach");
                            lv_fruits.setAdapter(preferenceAdapterFruits);
                        }

                        // Fats come last and fill lv_fat. The six categories do not depend on each
                        // other, so their order here only decides the order of the adapter
                        // assignments.
                        if (resposneModel.getFoodArr().getFatsArr() != null && !resposneModel.getFoodArr().getFatsArr().isEmpty()) {
                            list_fats = resposneModel.getFoodArr().getFatsArr();
                            Collections.sort(list_fats, new Comparator<FatsArr>() {
                                @Override
                                public int compare(FatsArr drinksArr, FatsArr t1) {
                                    return drinksArr.getFoodName().compareToIgnoreCase(t1.getFoodName());
                                }
                            });
                            preferenceAdapterFats = new PreferenceAdapterFats(ActivityCoachFoodPreferences.this, list_fats, ActivityCoachFoodPreferences.this, "coach");
                            lv_fat.setAdapter(preferenceAdapterFats);
                        }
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
     * Player version of the load. It uses the same network check, reply checks and rebuild, but
     * sends the team id with the signed-in user's id from UserDetail and builds every adapter in
     * "member" mode.
     */
    private void callPlayerPreferencesApi() {
        if (!UIUtil.checkNetwork(ActivityCoachFoodPreferences.this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", ActivityCoachFoodPreferences.this);
            return;
        }
        showLoader();
        ApiHandler.getRecyclRefuelApi().getPlayerPreferences(getPlayerPreferencesMap(), new Callback<CoachPreferencesMainResponse>() {
            @Override
            public void success(CoachPreferencesMainResponse resposneModel, Response response) {
                closeLoader();
                if (resposneModel == null) {
                    Toast.makeText(ActivityCoachFoodPreferences.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                } else if (resposneModel.getStatus() == null) {
                    closeLoader();
                    Toast.makeText(ActivityCoachFoodPreferences.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                } else if (resposneModel.getFoodArr() == null) {
                    closeLoader();
                    Toast.makeText(ActivityCoachFoodPreferences.this, "No food  found for this...!!", Toast.LENGTH_SHORT).show();
                } else if (!resposneModel.getStatus().equals("success")) {
                    closeLoader();
                    Toast.makeText(ActivityCoachFoodPreferences.this, "No food  found for this...!!", Toast.LENGTH_SHORT).show();
                } else {
                    if (resposneModel.getStatus().equals("success")) {
                        // Same reset before refill as the coach load, so a category that is now
                        // empty for the player ends up with no adapter instead of the old rows.
                        lv_drink.setAdapter(null);
                        lv_pro.setAdapter(null);
                        lv_carbo.setAdapter(null);
                        lv_veg.setAdapter(null);
                        lv_fruits.setAdapter(null);
                        lv_fat.setAdapter(null);
                        // As in the coach load, the list comes from the response and is sorted in
                        // place before any adapter sees it.
                        if (resposneModel.getFoodArr().getDrinksArr() != null && !resposneModel.getFoodArr().getDrinksArr().isEmpty()) {
                            list_drink = resposneModel.getFoodArr().getDrinksArr();
                            Log.e("list_drink", "" + list_drink.size());
                            Collections.sort(list_drink, new Comparator<DrinksArr>() {
                                @Override
                                public int compare(DrinksArr drinksArr, DrinksArr t1) {
                                    return drinksArr.getFoodName().compareToIgnoreCase(t1.getFoodName());
                                }
                            });
                            // "member" is the mode string for every category on the player path.
                            // It is the only argument that differs from the coach path.
                            preferenceAdapterDrink = new PreferenceAdapterDrink(ActivityCoachFoodPreferences.this, list_drink, ActivityCoachFoodPreferences.this, "member");
                            lv_drink.setAdapter(preferenceAdapterDrink);
                        }

                        if (resposneModel.getFoodArr().getCarbohydratesArr() != null && !resposneModel.getFoodArr().getCarbohydratesArr().isEmpty()) {
                            list_CarbohydratesArrs = resposneModel.getFoodArr().getCarbohydratesArr();
                            Collections.sort(list_CarbohydratesArrs, new Comparator<CarbohydratesArr>() {
                                @Override
                                public int compare(CarbohydratesArr drinksArr, CarbohydratesArr t1) {
                                    return drinksArr.getFoodName().compareToIgnoreCase(t1.getFoodName());
                                }
                            });
                            preferenceAdapterCarboHydrates = new PreferenceAdapterCarboHydrates(ActivityCoachFoodPreferences.this, list_CarbohydratesArrs, ActivityCoachFoodPreferences.this, "member");
                            lv_carbo.setAdapter(preferenceAdapterCarboHydrates);
                        }

                        if (resposneModel.getFoodArr().getProteinsArr() != null && !resposneModel.getFoodArr().getProteinsArr().isEmpty()) {
                            list_protiens = resposneModel.getFoodArr().getProteinsArr();
                            Collections.sort(list_protiens, new Comparator<ProteinsArr>() {
                                @Override
                                public int compare(ProteinsArr drinksArr, ProteinsArr t1) {
                                    return drinksArr.getFoodName().compareToIgnoreCase(t1.getFoodName());
                                }
                            });
                            preferenceAdapterProtiens = new PreferenceAdapterProtiens(ActivityCoachFoodPreferences.this, list_protiens, ActivityCoachFoodPreferences.this, "member");
                            lv_pro.setAdapter(preferenceAdapterProtiens);
                        }
                        if (resposneModel.getFoodArr().getVegetablesArr() != null && !resposneModel.getFoodArr().getVegetablesArr().isEmpty()) {
                            list_vegetables = resposneModel.getFoodArr().getVegetablesArr();
                            Collections.sort(list_vegetables, new Comparator<VegetablesArr>() {
                                @Override
                                public int compare(VegetablesArr drinksArr, VegetablesArr t1) {
                                    return drinksArr.getFoodName().compareToIgnoreCase(t1.getFoodName());
                                }
                            });
                            preferenceAdapterVegetables = new PreferenceAdapterVegetables(ActivityCoachFoodPreferences.this, list_vegetables, ActivityCoachFoodPreferences.this, "member");
                            lv_veg.setAdapter(preferenceAdapterVegetables);
                        }

                        if (resposneModel.getFoodArr().getFruitsArr() != null && !resposneModel.getFoodArr().getFruitsArr().isEmpty()) {
                            list_fruits = resposneModel.getFoodArr().getFruitsArr();
                            Collections.sort(list_fruits, new Comparator<FruitsArr>() {
                                @Override
                                public int compare(FruitsArr drinksArr, FruitsArr t1) {
                                    return drinksArr.getFoodName().compareToIgnoreCase(t1.getFoodName());
                                }
                            });
                            preferenceAdapterFruits = new PreferenceAdapterFruits(ActivityCoachFoodPreferences.this, list_fruits, ActivityCoachFoodPreferences.this, "member");
                            lv_fruits.setAdapter(preferenceAdapterFruits);
                        }

                        if (resposneModel.getFoodArr().getFatsArr() != null && !resposneModel.getFoodArr().getFatsArr().isEmpty()) {
                            list_fats = resposneModel.getFoodArr().getFatsArr();
                            Collections.sort(list_fats, new Comparator<FatsArr>() {
                                @Override
                                public int compare(FatsArr drinksArr, FatsArr t1) {
                                    return drinksArr.getFoodName().compareToIgnoreCase(t1.getFoodName());
                                }
                            });
                            preferenceAdapterFats = new PreferenceAdapterFats(ActivityCoachFoodPreferences.this, list_fats, ActivityCoachFoodPreferences.this, "member");
                            lv_fat.setAdapter(preferenceAdapterFats);
                        }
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


    private void setListeners() {
        // Back simply finishes the activity; nothing on this screen is saved or discarded on the
        // way out.
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hides the soft keyboard first, using the name box's window token, so the keyboard is
        // gone when the popup opens at the bottom of the screen.
        txt_help_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(txt_foodname.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                showDailog();
            }
        });
        // Each header toggles its own list. isShown is true only when the list and every parent
        // are visible, so a hidden list expands with a bold font, minus icon, green frame and
        // green title. A shown list collapses back to the regular font, plus icon, grey frame and
        // black title.
        rl_drink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lv_drink.isShown()) {
                    Font.setupFont(ActivityCoachFoodPreferences.this, txt_drink, "MyriadPro_Regular.otf");
                    lv_drink.setVisibility(View.GONE);
                    iv_drink.setImageResource(R.drawable.plus_green);
                    ll_drink.setBackground(getResources().getDrawable(R.drawable.min_grey_square));
                    txt_drink.setTextColor(getResources().getColor(R.color.black));
                } else {
                    Font.setupFont(ActivityCoachFoodPreferences.this, txt_drink, "MyriadPro_Bold.otf");
                    lv_drink.setVisibility(View.VISIBLE);
                    iv_drink.setImageResource(R.drawable.minus_green);
                    ll_drink.setBackground(getResources().getDrawable(R.drawable.expand_green_square));
                    txt_drink.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });

        // The other five headers repeat this toggle for their own list, icon, frame and title. The
        // four visual changes must stay paired with the visibility change, or the expanded and
        // collapsed looks get mixed.
        rl_carbohydreates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lv_carbo.isShown()) {
                    Font.setupFont(ActivityCoachFoodPreferences.this, txt_carbohydrates, "MyriadPro_Regular.otf");
                    lv_carbo.setVisibility(View.GONE);
                    iv_carbo.setImageResource(R.drawable.plus_green);
                    ll_carbohydreates.setBackground(getResources().getDrawable(R.drawable.min_grey_square));
                    txt_carbohydrates.setTextColor(getResources().getColor(R.color.black));
                } else {
                    Font.setupFont(ActivityCoachFoodPreferences.this, txt_carbohydrates, "MyriadPro_Bold.otf");
                    lv_carbo.setVisibility(View.VISIBLE);
                    iv_carbo.setImageResource(R.drawable.minus_green);
                    ll_carbohydreates.setBackground(getResources().getDrawable(R.drawable.expand_green_square));
                    txt_carbohydrates.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });

        // The sections toggle independently: opening proteins does not close drinks or any other
        // open section.
        rl_protiens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lv_pro.isShown()) {
                    Font.setupFont(ActivityCoachFoodPreferences.this, txt_prot, "MyriadPro_Regular.otf");
                    lv_pro.setVisibility(View.GONE);
                    iv_pro.setImageResource(R.drawable.plus_green);
                    ll_protiens.setBackground(getResources().getDrawable(R.drawable.min_grey_square));
                    txt_prot.setTextColor(getResources().getColor(R.color.black));
                } else {
                    Font.setupFont(ActivityCoachFoodPreferences.this, txt_prot, "MyriadPro_Bold.otf");
                    lv_pro.setVisibility(View.VISIBLE);
                    iv_pro.setImageResource(R.drawable.minus_green);
                    ll_protiens.setBackground(getResources().getDrawable(R.drawable.expand_green_square));
                    txt_prot.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });

        // Vegetables use the same two states, keyed on whether lv_veg is currently shown.
        rl_vegetables.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lv_veg.isShown()) {
                    Font.setupFont(ActivityCoachFoodPreferences.this, txt_veg, "MyriadPro_Regular.otf");
                    lv_veg.setVisibility(View.GONE);
                    iv_veg.setImageResource(R.drawable.plus_green);
                    ll_vegetables.setBackground(getResources().getDrawable(R.drawable.min_grey_square));
                    txt_veg.setTextColor(getResources().getColor(R.color.black));
                } else {
                    Font.setupFont(ActivityCoachFoodPreferences.this, txt_veg, "MyriadPro_Bold.otf");
                    lv_veg.setVisibility(View.VISIBLE);
                    iv_veg.setImageResource(R.drawable.minus_green);
                    ll_vegetables.setBackground(getResources().getDrawable(R.drawable.expand_green_square));
                    txt_veg.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });

        // Fruits use the same two states, keyed on whether lv_fruits is currently shown.
        rl_fruits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lv_fruits.isShown()) {
                    Font.setupFont(ActivityCoachFoodPreferences.this, txt_fruits, "MyriadPro_Regular.otf");
                    lv_fruits.setVisibility(View.GONE);
                    iv_fruits.setImageResource(R.drawable.plus_green);
                    ll_fruits.setBackground(getResources().getDrawable(R.drawable.min_grey_square));
                    txt_fruits.setTextColor(getResources().getColor(R.color.black));
                } else {
                    Font.setupFont(ActivityCoachFoodPreferences.this, txt_fruits, "MyriadPro_Bold.otf");
                    lv_fruits.setVisibility(View.VISIBLE);
                    iv_fruits.setImageResource(R.drawable.minus_green);
                    ll_fruits.setBackground(getResources().getDrawable(R.drawable.expand_green_square));
                    txt_fruits.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });

        // Fats use the same two states, keyed on whether lv_fat is currently shown.
        rl_fats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lv_fat.isShown()) {
                    Font.setupFont(ActivityCoachFoodPreferences.this, txt_fat, "MyriadPro_Regular.otf");
                    lv_fat.setVisibility(View.GONE);
                    iv_fat.setImageResource(R.drawable.plus_green);
                    ll_fats.setBackground(getResources().getDrawable(R.drawable.min_grey_square));
                    txt_fat.setTextColor(getResources().getColor(R.color.black));
                } else {
                    Font.setupFont(ActivityCoachFoodPreferences.this, txt_fat, "MyriadPro_Bold.otf");
                    lv_fat.setVisibility(View.VISIBLE);
                    iv_fat.setImageResource(R.drawable.minus_green);
                    ll_fats.setBackground(getResources().getDrawable(R.drawable.expand_green_square));
                    txt_fat.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });
        // The checks run in order. A type must be picked, and then the trimmed name must be
        // non-empty; for example, "   " counts as empty. Only then does it call the coach or
        // player add, chosen by from just as at load time.
        txt_add_food.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category.equals("Please set food type")) {
                    Toast.makeText(ActivityCoachFoodPreferences.this, "Please set food type", Toast.LENGTH_SHORT).show();
                } else if (txt_foodname.getText().toString().trim().length() == 0) {
                    Toast.makeText(ActivityCoachFoodPreferences.this, "Please enter food name", Toast.LENGTH_SHORT).show();
                } else {
                    if (from.equals("coach")) {
                        callAddFoodApi();
                    } else {
                        callAddFoodApiPlayer();
                    }
                }
            }
        });
    }


    /**
     * Builds a fresh help popup on every call. It inflates the layout, closes any popup still
     * showing, wires the rows and then shows a focusable popup as wide as the device at the bottom
     * right.
     */
    private void showDailog() {
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.help_popup_invite, null, true);
        if (popup_window_filter != null && popup_window_filter.isShowing()) {
            popup_window_filter.dismiss();
        }
        txt_faq = (TextView) popupView.findViewById(R.id.txt_faq);
        txt_cantfind_team = (TextView) popupView.findViewById(R.id.txt_cantfind_team);
        txt_other_help = (TextView) popupView.findViewById(R.id.txt_other_help);
        txt_cancel = (TextView) popupView.findViewById(R.id.txt_cancel);

        txt_faq_coach = (TextView) popupView.findViewById(R.id.txt_faq_coach);
        // The coach FAQ row is made visible here, and tapping it only closes the popup.
        txt_faq_coach.setVisibility(View.VISIBLE);

        // Each handler reads popup_window_filter when tapped, not when it is attached, so it
        // closes the window assigned further down in this method.
        txt_faq_coach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_window_filter.dismiss();
            }
        });
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_window_filter.dismiss();
            }
        });
        // The three link rows each close the popup and then open a web address through an
        // ACTION_VIEW intent, which the system passes to an app that handles it.
        txt_cantfind_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_window_filter.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://go.teamsnap.com/login/find_my_team"));
                startActivity(intent);
            }
        });
        txt_other_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_window_filter.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://helpme.teamsnap.com/hc/en-us"));
                startActivity(intent);
            }
        });
        txt_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_window_filter.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://app-support.example/index.php/support/"));
                startActivity(intent);
            }
        });

        // The old reference is dropped before the new window replaces it; the dismiss above has
        // already closed any visible one.
        popup_window_filter = null;
        // Width is the device width from UIUtil, height wraps the content, and the true flag makes
        // the popup focusable, so it takes touches and keys ahead of the activity while it is
        // open.
        popup_window_filter = new PopupWindow(
                popupView,
                UIUtil.get_device_width(ActivityCoachFoodPreferences.this) / 1,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup_window_filter.setBackgroundDrawable(new BitmapDrawable());
        popup_window_filter.setOutsideTouchable(false);
        // showAtLocation uses txt_bottom only for its window. RIGHT|BOTTOM gravity with zero
        // offsets places the popup in the bottom-right corner of that window.
        popup_window_filter.showAtLocation(txt_bottom, Gravity.RIGHT | Gravity.BOTTOM, 0, 0);

    }


    /**
     * Posts the new food for the coach. On success it reloads the coach list, clears the name box
     * and moves the spinner back to the prompt. A failure or a non-success reply leaves the typed
     * name and the chosen type in place for another try.
     */
    private void callAddFoodApi() {
        if (!UIUtil.checkNetwork(ActivityCoachFoodPreferences.this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", ActivityCoachFoodPreferences.this);
            return;
        }
        showLoader();
        ApiHandler.getRecyclRefuelApi().addFoodCoach(getaddFoodMap(), new Callback<COachSaveFoodMainResponse>() {
            @Override
            public void success(COachSaveFoodMainResponse resposneModel, Response response) {
                closeLoader();
                if (resposneModel == null) {
                    Toast.makeText(ActivityCoachFoodPreferences.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                } else if (resposneModel.getStatus() == null) {
                    Toast.makeText(ActivityCoachFoodPreferences.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                } else if (!resposneModel.getStatus().equals("success")) {
                    Toast.makeText(ActivityCoachFoodPreferences.this, "No food  found for this...!!", Toast.LENGTH_SHORT).show();
                } else {
                    if (resposneModel.getStatus().equals("success")) {
                        // callCoachPreferencesApi builds its map before returning, and that map
                        // uses only the team and coach ids, so clearing the form right after
                        // starting the reload does not change the request.
                        callCoachPreferencesApi();
                        txt_foodname.setText("");
                        // setSelection(0) makes the spinner report the prompt through
                        // onItemSelected, which resets category. category_posotion is zeroed here
                        // as well so it is right at once, before that callback runs.
                        spinner.setSelection(0);
                        category_posotion = 0;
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
     * Player version of the add. Its map carries the user's id and full name instead of a coach
     * id, and a success reloads the player list rather than the coach list.
     */
    private void callAddFoodApiPlayer() {
        if (!UIUtil.checkNetwork(ActivityCoachFoodPreferences.this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", ActivityCoachFoodPreferences.this);
            return;
        }
        showLoader();
        ApiHandler.getRecyclRefuelApi().addFoodPlayer(getaddFoodMapPlayer(), new Callback<COachSaveFoodMainResponse>() {
            @Override
            public void success(COachSaveFoodMainResponse resposneModel, Response response) {
                closeLoader();
                if (resposneModel == null) {
                    Toast.makeText(ActivityCoachFoodPreferences.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                } else if (resposneModel.getStatus() == null) {
                    Toast.makeText(ActivityCoachFoodPreferences.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                } else if (!resposneModel.getStatus().equals("success")) {
                    Toast.makeText(ActivityCoachFoodPreferences.this, "No food  found for this...!!", Toast.LENGTH_SHORT).show();
                } else {
                    if (resposneModel.getStatus().equals("success")) {
                        // The reload uses the player map, which reads only the team id and
                        // UserDetail, so clearing the name and spinner afterwards does not affect
                        // it.
                        callPlayerPreferencesApi();
                        txt_foodname.setText("");
                        spinner.setSelection(0);
                        category_posotion = 0;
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

    private void setListAdapter() {
    }


    /**
     * Public entry that loads one food's details and opens a dialog to choose how the item is
     * treated for the user who added it. food_id is stored before the network check because
     * getFoodInfoMap reads it, and it stays set while the dialog is open so the later save can
     * send it.
     */
    public void showFoodInfoDailog(String foodId) {
        food_id = foodId;
        if (!UIUtil.checkNetwork(ActivityCoachFoodPreferences.this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", ActivityCoachFoodPreferences.this);
            return;
        }
        showLoader();
        ApiHandler.getRecyclRefuelApi().getFoodDetail(getFoodInfoMap(), new Callback<GetFoodDetail>() {
            @Override
            public void success(GetFoodDetail resposneModel, Response response) {
                closeLoader();
                if (resposneModel == null) {
                    Toast.makeText(ActivityCoachFoodPreferences.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                } else if (resposneModel.getStatus() == null) {
                    Toast.makeText(ActivityCoachFoodPreferences.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                } else if (!resposneModel.getStatus().equals("success")) {
                    Toast.makeText(ActivityCoachFoodPreferences.this, "No details available...!!", Toast.LENGTH_SHORT).show();
                } else {
                    if (resposneModel.getStatus().equals("success")) {
                        // The adding user's id from the response is kept in a field because the
                        // save request, built later when save is tapped, needs it.
                        food_user_id = resposneModel.getTeamsnap_user_id();
                        // The dialog has no title and a transparent window background, so only the
                        // layout's own shape shows. setCancelable(false) means back and outside
                        // taps do nothing, leaving close and save as the only ways out.
                        final Dialog dialog = new Dialog(ActivityCoachFoodPreferences.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.food_info_dailog);
                        dialog.show();
                        dialog.setCancelable(false);
                        TextView txt_food = (TextView) dialog.findViewById(R.id.txt_food);
                        TextView txt_save = (TextView) dialog.findViewById(R.id.txt_save);
                        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
                        final TextView txt_onlyplayer = (TextView) dialog.findViewById(R.id.txt_onlyplayer);
                        final TextView txt_removeplayer = (TextView) dialog.findViewById(R.id.txt_removeplayer);
                        final CheckBox cb_only_player = (CheckBox) dialog.findViewById(R.id.cb_only_player);
                        final CheckBox cb_remove_player = (CheckBox) dialog.findViewById(R.id.cb_remove_player);
                        final CheckBox cb_all_player = (CheckBox) dialog.findViewById(R.id.cb_all_player);

                        final RelativeLayout rl_only_player = (RelativeLayout) dialog.findViewById(R.id.rl_only_player);
                        final RelativeLayout rl_remove_player = (RelativeLayout) dialog.findViewById(R.id.rl_remove_player);
                        final RelativeLayout rl_all_player = (RelativeLayout) dialog.findViewById(R.id.rl_all_player);
                        // Without a user name the three labels keep the text from the layout.
                        if (resposneModel.getUserName() != null) {
                            txt_food.setText("This item was added by " + resposneModel.getUserName());
                            txt_onlyplayer.setText("Keep it as is for " + resposneModel.getUserName());
                            txt_removeplayer.setText("Remove it from  " + resposneModel.getUserName() + "'s Food Options ");
                        }

                        // The server value "0", "1" or "2" picks the starting row. For example,
                        // "1" makes the remove row green, checks only its box and sets
                        // food_selection to 1. Any other value changes neither the rows nor
                        // food_selection.
                        if (resposneModel.getFoodSelection().equals("0")) {
                            food_selection = 0;
                            rl_only_player.setBackgroundColor(getResources().getColor(R.color.green_selected));
                            rl_remove_player.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_all_player.setBackgroundColor(getResources().getColor(R.color.white));
                            cb_only_player.setChecked(true);
                            cb_remove_player.setChecked(false);
                            cb_all_player.setChecked(false);
                        } else if (resposneModel.getFoodSelection().equals("1")) {
                            food_selection = 1;
                            rl_only_player.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_remove_player.setBackgroundColor(getResources().getColor(R.color.green_selected));
                            rl_all_player.setBackgroundColor(getResources().getColor(R.color.white));
                            cb_only_player.setChecked(false);
                            cb_remove_player.setChecked(true);
                            cb_all_player.setChecked(false);

                        }
                        // This test is a separate if rather than a third else-if. Since the three
                        // values are distinct strings, it gives the same result as one chain.
                        if (resposneModel.getFoodSelection().equals("2")) {
                            food_selection = 2;
                            rl_only_player.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_remove_player.setBackgroundColor(getResources().getColor(R.color.white));
                            rl_all_player.setBackgroundColor(getResources().getColor(R.color.green_selected));
                            cb_only_player.setChecked(false);
                            cb_remove_player.setChecked(false);
                            cb_all_player.setChecked(true);

                        }
                        // Closing clears the three shared fields so that a later detail or
                        // selection request does not reuse this food's values.
                        iv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                food_id = "";
                                food_user_id = "";
                                food_selection = 0;
                            }
                        });

                        // Row and checkbox handlers set the same state, so tapping either part of
                        // a row has the same effect: one green row, one checked box and the
                        // matching food_selection.
                        rl_only_player.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                food_selection = 0;
                                rl_only_player.setBackgroundColor(getResources().getColor(R.color.green_selected));
                                rl_remove_player.setBackgroundColor(getResources().getColor(R.color.white));
                                rl_all_player.setBackgroundColor(getResources().getColor(R.color.white));
                                cb_only_player.setChecked(true);
                                cb_remove_player.setChecked(false);
                                cb_all_player.setChecked(false);
                            }
                        });

                        rl_remove_player.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                food_selection = 1;
                                rl_only_player.setBackgroundColor(getResources().getColor(R.color.white));
                                rl_remove_player.setBackgroundColor(getResources().getColor(R.color.green_selected));
                                rl_all_player.setBackgroundColor(getResources().getColor(R.color.white));
                                cb_only_player.setChecked(false);
                                cb_remove_player.setChecked(true);
                                cb_all_player.setChecked(false);
                            }
                        });

                        rl_all_player.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                food_selection = 2;
                                rl_only_player.setBackgroundColor(getResources().getColor(R.color.white));
                                rl_remove_player.setBackgroundColor(getResources().getColor(R.color.white));
                                rl_all_player.setBackgroundColor(getResources().getColor(R.color.green_selected));
                                cb_only_player.setChecked(false);
                                cb_remove_player.setChecked(false);
                                cb_all_player.setChecked(true);
                            }
                        });
                        // A click on a CheckBox toggles it before this listener runs, and
                        // setChecked(true) puts it back. Tapping the already checked box therefore
                        // cannot leave all three unchecked.
                        cb_only_player.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                food_selection = 0;
                                rl_only_player.setBackgroundColor(getResources().getColor(R.color.green_selected));
                                rl_remove_player.setBackgroundColor(getResources().getColor(R.color.white));
                                rl_all_player.setBackgroundColor(getResources().getColor(R.color.white));
                                cb_only_player.setChecked(true);
                                cb_remove_player.setChecked(false);
                                cb_all_player.setChecked(false);
                            }
                        });
                        cb_remove_player.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                food_selection = 1;
                                rl_only_player.setBackgroundColor(getResources().getColor(R.color.white));
                                rl_remove_player.setBackgroundColor(getResources().getColor(R.color.green_selected));
                                rl_all_player.setBackgroundColor(getResources().getColor(R.color.white));
                                cb_only_player.setChecked(false);
                                cb_remove_player.setChecked(true);
                                cb_all_player.setChecked(false);
                            }
                        });
                        cb_all_player.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                food_selection = 2;
                                rl_only_player.setBackgroundColor(getResources().getColor(R.color.white));
                                rl_remove_player.setBackgroundColor(getResources().getColor(R.color.white));
                                rl_all_player.setBackgroundColor(getResources().getColor(R.color.green_selected));
                                cb_only_player.setChecked(false);
                                cb_remove_player.setChecked(false);
                                cb_all_player.setChecked(true);
                            }
                        });
                        // Dismisses first, so the dialog is gone whether or not the request is
                        // sent. With no network it shows the alert and returns, and the shared
                        // fields keep this food's values.
                        txt_save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (!UIUtil.checkNetwork(ActivityCoachFoodPreferences.this)) {
                                    UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", ActivityCoachFoodPreferences.this);
                                    return;
                                }
                                // Sends the team, coach, food id, chosen selection and the adding
                                // user's id. No loader is shown for this request.
                                ApiHandler.getRecyclRefuelApi().setSelectionByCoach(getCoachSelectionMap(), new Callback<COachSaveFoodMainResponse>() {
                                    @Override
                                    public void success(COachSaveFoodMainResponse resposneModel, Response response) {
                                        // The shared fields are cleared before the reply is
                                        // examined, so every reply, good or bad, ends the dialog's
                                        // state.
                                        food_id = "";
                                        food_user_id = "";
                                        food_selection = 0;
                                        if (resposneModel == null) {
                                            Toast.makeText(ActivityCoachFoodPreferences.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                                        } else if (resposneModel.getStatus() == null) {
                                            Toast.makeText(ActivityCoachFoodPreferences.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                                        } else if (!resposneModel.getStatus().equals("success")) {
                                            Toast.makeText(ActivityCoachFoodPreferences.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (resposneModel.getStatus().equals("success")) {
                                                // On success the coach list is reloaded so the
                                                // change shows up. This reload uses the coach path
                                                // whatever the value of from.
                                                callCoachPreferencesApi();
                                            }
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        // A failed request also clears the shared fields, so the
                                        // next dialog starts from the defaults.
                                        food_id = "";
                                        food_user_id = "";
                                        food_selection = 0;
                                        closeLoader();
                                        error.printStackTrace();
                                        error.getMessage();
                                        Log.e("error", "" + error.getMessage());
                                    }
                                });
                            }
                        });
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

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        category = parent.getItemAtPosition(position).toString();
        category_posotion = position;
        Log.e("pos", "" + position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Public entry that saves an eat status for one food as the coach; nothing in this class calls
     * it. Both arguments go into fields first because getsaveFoodMapCoach reads FOOD_STATUS and
     * food_id, not parameters. No loader is shown and the lists are not reloaded.
     */
    public void callSaveFoodApiCoach(int status, String food_id_status) {
        FOOD_STATUS = status;
        food_id = food_id_status;
        if (!UIUtil.checkNetwork(ActivityCoachFoodPreferences.this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", ActivityCoachFoodPreferences.this);
            return;
        }
        ApiHandler.getRecyclRefuelApi().setEatStatus(getsaveFoodMapCoach(), new Callback<COachSaveFoodMainResponse>() {
            @Override
            public void success(COachSaveFoodMainResponse resposneModel, Response response) {
                if (resposneModel == null) {
                    Toast.makeText(ActivityCoachFoodPreferences.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                } else if (resposneModel.getStatus() == null) {
                    Toast.makeText(ActivityCoachFoodPreferences.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                } else if (!resposneModel.getStatus().equals("success")) {
                    // A non-success status shows the "no food found" toast and leaves food_id
                    // holding this item.
                    Toast.makeText(ActivityCoachFoodPreferences.this, "No food  found for this...!!", Toast.LENGTH_SHORT).show();
                } else {
                    if (resposneModel.getStatus().equals("success")) {
                        // Only food_id is cleared after a successful save; FOOD_STATUS keeps the
                        // last value sent until the next save overwrites it.
                        food_id = "";
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                food_id = "";
                closeLoader();
                error.printStackTrace();
                error.getMessage();
                Log.e("error", "" + error.getMessage());
            }
        });
    }

    /**
     * Player version of the eat-status save. It stores the same two fields, but its map sends the
     * signed-in user's id from UserDetail in place of the coach id.
     */
    public void callSaveFoodApiPlayer(int status, String food_id_status) {
        FOOD_STATUS = status;
        food_id = food_id_status;
        if (!UIUtil.checkNetwork(ActivityCoachFoodPreferences.this)) {
            UIUtil.showCustomDialog("Alert", "There seems to be some problem with your internet connection. Please check.", ActivityCoachFoodPreferences.this);
            return;
        }
        ApiHandler.getRecyclRefuelApi().setEatStatusPlayer(getsaveFoodMapPlayer(), new Callback<COachSaveFoodMainResponse>() {
            @Override
            public void success(COachSaveFoodMainResponse resposneModel, Response response) {
                if (resposneModel == null) {
                    Toast.makeText(ActivityCoachFoodPreferences.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                } else if (resposneModel.getStatus() == null) {
                    Toast.makeText(ActivityCoachFoodPreferences.this, "Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
                } else if (!resposneModel.getStatus().equals("success")) {
                    Toast.makeText(ActivityCoachFoodPreferences.this, "No food  found for this...!!", Toast.LENGTH_SHORT).show();
                } else {
                    if (resposneModel.getStatus().equals("success")) {
                        food_id = "";
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed player save clears food_id and logs the error, with no toast and no
                // reload.
                food_id = "";
                closeLoader();
                error.printStackTrace();
                error.getMessage();
                Log.e("error", "" + error.getMessage());
            }
        });
    }


    /**
     * Request fields for the coach load. Each value is joined to "" so a null becomes the text
     * "null" instead of throwing; for example, a missing team_id extra is sent as "null".
     */
    private Map<String, String> getPreferencesMap() {
        Map<String, String> map = new HashMap<>();
        map.put("team_id", "" + team_id);
        map.put("coach_id", "" + list_coach);
        Log.e("getMap", "" + map);
        return map;
    }

    /**
     * For the player load the user id comes from the static UserDetail rather than from the
     * intent, so it must be filled before this screen loads.
     */
    private Map<String, String> getPlayerPreferencesMap() {
        Map<String, String> map = new HashMap<>();
        map.put("team_id", "" + team_id);
        map.put("teamsnap_user_id", "" + UserDetail.user_id);
        Log.e("getMap", "" + map);
        return map;
    }

    /**
     * Built when save is tapped, so it carries food_selection as the user left it; for example,
     * picking the third row sends "2". food_user_id is the adding user from the detail reply, not
     * the coach.
     */
    private Map<String, String> getCoachSelectionMap() {
        Map<String, String> map = new HashMap<>();
        map.put("team_id", "" + team_id);
        map.put("coach_id", "" + list_coach);
        map.put("food_id", "" + food_id);
        map.put("food_selection", "" + food_selection);
        map.put("teamsnap_user_id", "" + food_user_id);
        Log.e("getMap", "" + map);
        return map;
    }

    /**
     * The status goes out as text; for example, a call with status 1 sends "1" together with the
     * food id stored by the same call.
     */
    private Map<String, String> getsaveFoodMapCoach() {
        Map<String, String> map = new HashMap<>();
        map.put("team_id", "" + team_id);
        map.put("coach_id", "" + list_coach);
        map.put("status", "" + FOOD_STATUS);
        map.put("food_id", "" + food_id);
        Log.e("getMap", "" + map);
        return map;
    }

    /**
     * Same fields as the coach save, with the signed-in user's id from UserDetail taking the place
     * of the coach id.
     */
    private Map<String, String> getsaveFoodMapPlayer() {
        Map<String, String> map = new HashMap<>();
        map.put("team_id", "" + team_id);
        map.put("teamsnap_user_id", "" + UserDetail.user_id);
        map.put("status", "" + FOOD_STATUS);
        map.put("food_id", "" + food_id);
        Log.e("getMap", "" + map);
        return map;
    }

    /**
     * Only the food id is sent, so food_id must already hold the tapped item, as
     * showFoodInfoDailog arranges before calling this.
     */
    private Map<String, String> getFoodInfoMap() {
        Map<String, String> map = new HashMap<>();
        map.put("food_id", "" + food_id);
        return map;
    }


    private Map<String, String> getaddFoodMap() {
        // Maps the spinner position to the server's food category id
        String food_category_id = "";
        // Positions follow the spinner list. For example, position 3 (Carbohydrates) sends "1" and
        // position 1 (Drinks) sends "6". Position 0 would leave the id empty, but the add button's
        // prompt check keeps that case from being sent.
        if (category_posotion == 1) {
            food_category_id = 6 + "";
        } else if (category_posotion == 2) {
            food_category_id = 2 + "";
        } else if (category_posotion == 3) {
            food_category_id = 1 + "";
        } else if (category_posotion == 4) {
            food_category_id = 4 + "";
        } else if (category_posotion == 5) {
            food_category_id = 5 + "";
        } else if (category_posotion == 6) {
            food_category_id = 3 + "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("team_id", "" + team_id);
        map.put("coach_id", "" + list_coach);
        // The raw text is sent, not the trimmed text that the add button checks, so any
        // surrounding spaces reach the server.
        map.put("food_name", "" + txt_foodname.getText().toString());
        map.put("food_category_id", "" + food_category_id);
        Log.e("getMap", "" + map);
        return map;
    }

    private Map<String, String> getaddFoodMapPlayer() {
        // Maps the spinner position to the server's food category id
        String food_category_id = "";
        // Same position-to-id table as the coach add. The two tables must be changed together, or
        // coach and player adds file the same spinner choice under different categories.
        if (category_posotion == 1) {
            food_category_id = 6 + "";
        } else if (category_posotion == 2) {
            food_category_id = 2 + "";
        } else if (category_posotion == 3) {
            food_category_id = 1 + "";
        } else if (category_posotion == 4) {
            food_category_id = 4 + "";
        } else if (category_posotion == 5) {
            food_category_id = 5 + "";
        } else if (category_posotion == 6) {
            food_category_id = 3 + "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("team_id", "" + team_id);
        map.put("teamsnap_user_id", "" + UserDetail.user_id);
        // The display name is the first and last names from UserDetail joined by one space; a null
        // part appears as the text "null".
        map.put("user_name", UserDetail.first_name + " " + UserDetail.last_name);
        map.put("food_name", "" + txt_foodname.getText().toString());
        map.put("food_category_id", "" + food_category_id);
        Log.e("getMap", "" + map);
        return map;
    }
}
