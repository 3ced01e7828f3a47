/*
 * Binds a list of chocolate-milk food suggestions to rows that show a name, a picture, a fixed
 * "One Serving" quantity and an ate-it label, and lets the user record whether each item was
 * eaten. A per-row checkState flag array, sized when the adapter is built, records which single
 * row has its yes/no popup open, and getView reads it to show either the popup or the picture.
 * Tapping the label opens or closes that popup only while the static
 * ActivityNutrition.txt_chocolatetime text reads "Time to Drink!" or "00 : 00 : 00"; otherwise it
 * shows a toast. Opening the popup sets the activity's FOODID and ATEITFOR. The popup's yes and no
 * buttons then store eat_type 1 or 2 on the model, rebind the list and report the choice through
 * ActivityNutrition.activityNutrition.ateItFood.
 */
package com.dorvotia.Adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvotia.Activities.ActivityNutrition;
import com.dorvotia.Fragment.MySampleDialogFragment;
import com.dorvotia.Model.FoodSuggestion.chocolate_milkFoodSuggestion;
import com.dorvotia.R;
import com.dorvotia.application.DorvoTia;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row's click listeners capture the position and holder from the getView call that created
 * them, so they act on the item the row was bound to at that time.
 */
public class AdpterNutritionChocolateMilk extends BaseAdapter {
    Context context;
    /**
     * The constructor replaces this with the caller's list, so the initial empty list is
     * discarded.
     */
    List<chocolate_milkFoodSuggestion> data = new ArrayList<chocolate_milkFoodSuggestion>();

    LayoutInflater inflater;
    private ImageLoader imageLoader;
    int position;
    private MySampleDialogFragment mySampleDialogFragment;

    /**
     * Holds one flag per list position, true where the yes/no popup is open; the click handlers
     * keep at most one flag true. Its length is fixed at data.size() in the constructor, and
     * positions index it directly.
     */
    boolean checkState[];

    /**
     * Receives FOODID and ATEITFOR when a row's popup opens.
     */
    ActivityNutrition activity;

    /**
     * The list is kept by reference, not copied, so setEat_type calls from the yes and no buttons
     * change the caller's own model objects.
     */
    public AdpterNutritionChocolateMilk(Context context, List<chocolate_milkFoodSuggestion> data, ActivityNutrition activity) {
        this.context = context;
        this.data = data;
        this.activity = activity;
        imageLoader = ImageLoader.getInstance();
        // All flags start false, so every row first shows its picture with the popup hidden.
        checkState = new boolean[data.size()];

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the suggestion at that position; the
        // model is read from data directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its index.
        return position;
    }

    /**
     * setBackground, used below on the ate-it label, needs API level 16, which this annotation
     * marks.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh Holder is created on every call, and its views are looked up again from the row
        // whether or not convertView was recycled.
        final Holder holder = new Holder();

        // Only a null convertView inflates a new row. A recycled row keeps its old state, so each
        // view state below is set explicitly on every call to clear what was left from the row's
        // previous position.
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_layout_nutrition, null);
        }

        holder.iv_food = (ImageView) convertView.findViewById(R.id.iv_food);
        holder.txt_swap = (TextView) convertView.findViewById(R.id.txt_swap);
        holder.txt_ate_it = (TextView) convertView.findViewById(R.id.txt_ate_it);
        holder.txt_quantity = (TextView) convertView.findViewById(R.id.txt_quantity);
        holder.ll_swap = (LinearLayout) convertView.findViewById(R.id.ll_swap);
        holder.rl_calender = (RelativeLayout) convertView.findViewById(R.id.rl_calender);
        // The calendar section is always hidden in this list.
        holder.rl_calender.setVisibility(View.GONE);
        holder.ll_temp = (LinearLayout) convertView.findViewById(R.id.ll_temp);
        holder.txt_foodname = (TextView) convertView.findViewById(R.id.txt_foodname);

        // A null name is shown as blank, so a recycled row does not keep the previous item's name.
        if (data.get(position).getFoodName() != null) {
            holder.txt_foodname.setText(data.get(position).getFoodName());
        } else {
            holder.txt_foodname.setText("");
        }

        // The quantity is the same fixed label for every item.
        holder.txt_quantity.setText("One Serving");

        holder.view_swap = (View) convertView.findViewById(R.id.view_swap);

        // Loads the picture asynchronously from the item's picture URI, using display options from
        // DorvoTia.getFoodPicture.
        imageLoader.displayImage(data.get(position).getFoodPicture(), holder.iv_food, DorvoTia.getFoodPicture(context));
        // The swap label and its underline are greyed for every row, and the eat_type branches
        // below apply the same grey again.
        holder.txt_swap.setTextColor(context.getResources().getColor(R.color.grey));
        holder.view_swap.setBackgroundColor(context.getResources().getColor(R.color.grey));
        holder.txt_no = (TextView) convertView.findViewById(R.id.txt_no);
        holder.txt_yes = (TextView) convertView.findViewById(R.id.txt_yes);

        holder.ll_popup = (LinearLayout) convertView.findViewById(R.id.ll_popup);
        holder.rl_main = (RelativeLayout) convertView.findViewById(R.id.rl_main);

        //swap code hide
        holder.ll_swap.setVisibility(View.GONE);

        // The popup and the picture share the row's image area, so exactly one of them is visible,
        // chosen by this row's flag.
        if (checkState[position]) {
            holder.ll_popup.setVisibility(View.VISIBLE);
            holder.iv_food.setVisibility(View.INVISIBLE);
        } else {
            holder.ll_popup.setVisibility(View.INVISIBLE);
            holder.iv_food.setVisibility(View.VISIBLE);

        }

        // eat_type 1 means YES and 2 means NO; any other value, null included, shows the question
        // prompt.
        if (data.get(position).getEat_type() != null && data.get(position).getEat_type() == 1) {
            holder.txt_ate_it.setText("YES");
            holder.txt_ate_it.setTextColor(context.getResources().getColor(R.color.yes_text));
            holder.txt_ate_it.setBackground(context.getResources().getDrawable(R.drawable.yes));

            holder.txt_swap.setTextColor(context.getResources().getColor(R.color.grey));
            holder.view_swap.setBackgroundColor(context.getResources().getColor(R.color.grey));
        } else if (data.get(position).getEat_type() != null && data.get(position).getEat_type() == 2) {
            holder.txt_ate_it.setText("NO");
            holder.txt_ate_it.setTextColor(context.getResources().getColor(R.color.no_text));
            holder.txt_ate_it.setBackground(context.getResources().getDrawable(R.drawable.no));

            holder.txt_swap.setTextColor(context.getResources().getColor(R.color.grey));
            holder.view_swap.setBackgroundColor(context.getResources().getColor(R.color.grey));
        } else {
            holder.txt_ate_it.setTextColor(context.getResources().getColor(R.color.default_text));
            holder.txt_ate_it.setBackground(context.getResources().getDrawable(R.drawable.dotted_button));
            // Category 6 gets drink wording and every other category gets food wording; for
            // example, an unanswered item in category 6 reads "Did You Drink it?".
            if (data.get(position).getFoodCategoryId() == 6) {
                holder.txt_ate_it.setText("Did You Drink it?");
            } else {
                holder.txt_ate_it.setText("Did You Eat it?");
            }

        }

        // On a label tap, the YES, NO and prompt branches below behave the same, and the current
        // text only decides which branch runs. Each branch either toggles this row's popup or uses
        // a toast to say why it cannot.
        holder.txt_ate_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.txt_ate_it.getText().equals("YES")) {

                    // Answers are accepted only while the shared timer text reads "Time to Drink!"
                    // or "00 : 00 : 00", compared ignoring case; any other text falls through to a
                    // toast.
                    if (ActivityNutrition.txt_chocolatetime.getText().toString().equalsIgnoreCase("Time to Drink!") || ActivityNutrition.txt_chocolatetime.getText().toString().equalsIgnoreCase("00 : 00 : 00")) {

                        // Walks every flag so that only the tapped row can end up open. Example
                        // with three rows and flags [false, true, false], tapping row 0: row 0
                        // flips to true and records its food id, and rows 1 and 2 become false,
                        // giving [true, false, false]. Tapping row 0 again gives [false, false,
                        // false].
                        for (int i = 0; i < checkState.length; i++) {
                            if (i == position) {
                                if (checkState[position]) {

                                    checkState[i] = false;
                                    holder.ll_popup.setVisibility(View.INVISIBLE);
                                    holder.iv_food.setVisibility(View.VISIBLE);


                                } else {

                                    checkState[i] = true;

                                    holder.ll_popup.setVisibility(View.VISIBLE);
                                    holder.iv_food.setVisibility(View.INVISIBLE);
                                    // Opening the popup records which food, and which meal field,
                                    // the later yes or no answer applies to.
                                    activity.FOODID = data.get(position).getFoodId();
                                    activity.ATEITFOR = "chocolate_milk_id";
                                }

                            } else {
                                checkState[i] = false;

                                // These calls change the tapped row's views, not row i's views.
                                // The row's final look comes from the rebind after the loop, which
                                // reads checkState.
                                holder.ll_popup.setVisibility(View.INVISIBLE);
                                holder.iv_food.setVisibility(View.VISIBLE);
                                Log.e("if", "else");
                            }

                        }
                        // Rebinds every visible row, so a popup open on another row closes and
                        // each row matches its flag.
                        notifyDataSetChanged();

                    } else {
                        // For any category, the "GAME TIME" text gets the same game warning; only
                        // the toast for other closed-window text switches between drink and eat
                        // wording.
                        if (data.get(position).getFoodCategoryId() == 6) {
                            if (ActivityNutrition.txt_chocolatetime.getText().toString().equalsIgnoreCase("GAME TIME")) {
                                Toast.makeText(context, "Hey, you can't eat during the game. You're supposed to be playing right now. Please make your selection after the game.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "It’s not time to drink yet!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (ActivityNutrition.txt_chocolatetime.getText().toString().equalsIgnoreCase("GAME TIME")) {
                                Toast.makeText(context, "Hey, you can't eat during the game. You're supposed to be playing right now. Please make your selection after the game.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "It’s not time to eat yet!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                } else if (holder.txt_ate_it.getText().equals("NO")) {

                    // Uses the same timer check and toggle as the YES branch for a row already
                    // answered NO, so the answer can be changed.
                    if (ActivityNutrition.txt_chocolatetime.getText().toString().equalsIgnoreCase("Time to Drink!") || ActivityNutrition.txt_chocolatetime.getText().toString().equalsIgnoreCase("00 : 00 : 00")) {

                        for (int i = 0; i < checkState.length; i++) {
                            if (i == position) {
                                if (checkState[position]) {

                                    checkState[i] = false;
                                    holder.ll_popup.setVisibility(View.INVISIBLE);
                                    holder.iv_food.setVisibility(View.VISIBLE);


                                } else {

                                    checkState[i] = true;

                                    holder.ll_popup.setVisibility(View.VISIBLE);
                                    holder.iv_food.setVisibility(View.INVISIBLE);
                                    activity.FOODID = data.get(position).getFoodId();
                                    activity.ATEITFOR = "chocolate_milk_id";
                                }

                            } else {
                                checkState[i] = false;

                                holder.ll_popup.setVisibility(View.INVISIBLE);
                                holder.iv_food.setVisibility(View.VISIBLE);
                                Log.e("if", "else");
                            }

                        }
                        notifyDataSetChanged();

                    } else {

                        if(data.get(position).getFoodCategoryId() == 6){
                            if (ActivityNutrition.txt_chocolatetime.getText().toString().equalsIgnoreCase("GAME TIME")) {
                                Toast.makeText(context, "Hey, you can't eat during the game. You're supposed to be playing right now. Please make your selection after the game.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "It’s not time to drink yet!", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            if (ActivityNutrition.txt_chocolatetime.getText().toString().equalsIgnoreCase("GAME TIME")) {
                                Toast.makeText(context, "Hey, you can't eat during the game. You're supposed to be playing right now. Please make your selection after the game.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "It’s not time to eat yet!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    // Unanswered rows use the same timer check and the same toggle.
                    if (ActivityNutrition.txt_chocolatetime.getText().toString().equalsIgnoreCase("Time to Drink!") || ActivityNutrition.txt_chocolatetime.getText().toString().equalsIgnoreCase("00 : 00 : 00")) {

                        for (int i = 0; i < checkState.length; i++) {
                            if (i == position) {
                                if (checkState[position]) {

                                    checkState[i] = false;
                                    holder.ll_popup.setVisibility(View.INVISIBLE);
                                    holder.iv_food.setVisibility(View.VISIBLE);


                                } else {

                                    checkState[i] = true;

                                    holder.ll_popup.setVisibility(View.VISIBLE);
                                    holder.iv_food.setVisibility(View.INVISIBLE);
                                    activity.FOODID = data.get(position).getFoodId();
                                    activity.ATEITFOR = "chocolate_milk_id";
                                }

                            } else {
                                checkState[i] = false;

                                holder.ll_popup.setVisibility(View.INVISIBLE);
                                holder.iv_food.setVisibility(View.VISIBLE);
                                Log.e("if", "else");
                            }

                        }
                        notifyDataSetChanged();

                    } else {

                        if(data.get(position).getFoodCategoryId() == 6){
                            if (ActivityNutrition.txt_chocolatetime.getText().toString().equalsIgnoreCase("GAME TIME")) {
                                Toast.makeText(context, "Hey, you can't eat during the game. You're supposed to be playing right now. Please make your selection after the game.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "It’s not time to drink yet!", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            if (ActivityNutrition.txt_chocolatetime.getText().toString().equalsIgnoreCase("GAME TIME")) {
                                Toast.makeText(context, "Hey, you can't eat during the game. You're supposed to be playing right now. Please make your selection after the game.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "It’s not time to eat yet!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }
            }
        });

        // The no answer closes every popup and stores eat_type 2 on this row. It then rebinds, so
        // the label reads "NO", and reports 2 through the activity's static instance.
        holder.txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < checkState.length; i++) {
                    checkState[i] = false;
                }
                holder.ll_popup.setVisibility(View.INVISIBLE);
                holder.iv_food.setVisibility(View.VISIBLE);

                // Set before notifyDataSetChanged so that the rebind applies the NO styling.
                data.get(position).setEat_type(2);
                notifyDataSetChanged();
                // The activity's FOODID and ATEITFOR were set when this row's popup was opened.
                ActivityNutrition.activityNutrition.ateItFood(2);

            }
        });

        // The yes answer mirrors the no answer with eat_type 1, so the rebound label reads "YES".
        holder.txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < checkState.length; i++) {
                    checkState[i] = false;
                }
                holder.ll_popup.setVisibility(View.INVISIBLE);
                holder.iv_food.setVisibility(View.VISIBLE);

                data.get(position).setEat_type(1);
                notifyDataSetChanged();

                ActivityNutrition.activityNutrition.ateItFood(1);

            }
        });

        // Tapping elsewhere on the row closes any open popup in the list without recording an
        // answer.
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < checkState.length; i++) {
                    checkState[i] = false;
                }
                holder.ll_popup.setVisibility(View.INVISIBLE);
                holder.iv_food.setVisibility(View.VISIBLE);
                notifyDataSetChanged();


            }
        });
        return convertView;
    }

    /**
     * Holds one row's views for a single getView call and for the click listeners that capture it
     * as final.
     */
    public class Holder {
        ImageView iv_food;
        TextView txt_swap, txt_ate_it, txt_quantity, txt_yes, txt_no, txt_foodname;
        LinearLayout ll_swap, ll_popup;
        RelativeLayout rl_calender;
        LinearLayout ll_temp;
        View view_swap;
        RelativeLayout rl_main;
    }
}
