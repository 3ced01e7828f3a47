/*
 * Fills breakfast suggestion rows with the food name, picture, an eaten-status button and a swap
 * link, and manages a yes/no popup on each row. The checkState flags record which row's popup is
 * open, and the click handlers keep at most one flag set. Tapping the status button opens the
 * popup only while the activity's static breakfast timer label reads "Time to Eat!" or "00 : 00 :
 * 00"; otherwise it shows a toast. Opening the popup stores the food id and meal key on the
 * activity. Answering yes or no stores the eat type on the record, redraws the list and reports
 * the answer through the activity's static instance.
 */
package com.dorvotia.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvotia.Activities.ActivityNutrition;
import com.dorvotia.Fragment.MySampleDialogFragment;
import com.dorvotia.Model.FoodSuggestion.BreakfastFoodSuggestion;
import com.dorvotia.R;
import com.dorvotia.application.DorvoTia;

import java.util.ArrayList;
import java.util.List;

public class AdpterNutritionBreakfast extends BaseAdapter {

    List<BreakfastFoodSuggestion> data = new ArrayList<>();
    LayoutInflater inflater;
    Integer selected_position = -1;
    Context context;
    /**
     * Holds one flag per row; true means that row's yes/no popup is open. Its length is fixed from
     * data.size() at construction, and getView indexes it by position, so the list must never hold
     * more items than it did then.
     */
    boolean[] checkState;
    ActivityNutrition activity;
    int position;
    private ImageLoader imageLoader;
    private PopupWindow popup_window_filter;
    private MySampleDialogFragment mySampleDialogFragment;

    public AdpterNutritionBreakfast(Context context, List<BreakfastFoodSuggestion> data, ActivityNutrition activity) {
        this.context = context;
        // The caller's list is kept by reference, so setEat_type calls made from the popup change
        // records in that same list.
        this.data = data;
        this.activity = activity;
        imageLoader = ImageLoader.getInstance();
        checkState = new boolean[data.size()];

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position rather than the record.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new Holder is built on every bind and is not stored on the view, so all child lookups
        // repeat for recycled rows too.
        final Holder holder = new Holder();

        if (view == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_layout_nutrition, null);
        }

        holder.iv_food = (ImageView) view.findViewById(R.id.iv_food);
        holder.txt_swap = (TextView) view.findViewById(R.id.txt_swap);
        holder.txt_ate_it = (TextView) view.findViewById(R.id.txt_ate_it);
        holder.txt_quantity = (TextView) view.findViewById(R.id.txt_quantity);
        holder.ll_swap = (LinearLayout) view.findViewById(R.id.ll_swap);
        holder.rl_calender = (RelativeLayout) view.findViewById(R.id.rl_calender);
        // The calendar area is hidden on every bind, so it never shows in this list.
        holder.rl_calender.setVisibility(View.GONE);
        holder.view_swap = (View) view.findViewById(R.id.view_swap);
        holder.txt_foodname = (TextView) view.findViewById(R.id.txt_foodname);
        holder.ll_temp = (LinearLayout) view.findViewById(R.id.ll_temp);
        holder.ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        holder.ll_ate_it = (LinearLayout) view.findViewById(R.id.ll_ate_it);
        holder.txt_no = (TextView) view.findViewById(R.id.txt_no);
        holder.txt_yes = (TextView) view.findViewById(R.id.txt_yes);
        holder.rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);

        if (data.get(position).getFoodName() != null) {
            holder.txt_foodname.setText(data.get(position).getFoodName());
        } else {
            // Clearing the text on a null name keeps a recycled row from showing the previous
            // food.
            holder.txt_foodname.setText("");
        }
        holder.txt_quantity.setText("One Serving");
        imageLoader.displayImage(data.get(position).getFoodPicture(), holder.iv_food, DorvoTia.getFoodPicture(context));
        // The popup and the food picture share a spot, so exactly one of them is visible.
        // Restoring both from checkState keeps the popup open across redraws and recycling.
        if (checkState[position]) {
            holder.ll_popup.setVisibility(View.VISIBLE);
            holder.iv_food.setVisibility(View.INVISIBLE);
        } else {
            holder.ll_popup.setVisibility(View.INVISIBLE);
            holder.iv_food.setVisibility(View.VISIBLE);
        }
        // Eat type 1 means eaten (YES) and 2 means not eaten (NO); both grey out the swap
        // control. Any other value, null included, shows the question prompt.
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
            holder.txt_swap.setTextColor(context.getResources().getColor(R.color.green));
            holder.view_swap.setBackgroundColor(context.getResources().getColor(R.color.green));
            holder.txt_ate_it.setTextColor(context.getResources().getColor(R.color.default_text));
            holder.txt_ate_it.setBackground(context.getResources().getDrawable(R.drawable.dotted_button));
            // Category 6 gets drink wording; every other category gets eat wording.
            if (data.get(position).getFoodCategoryId() == 6) {
                holder.txt_ate_it.setText("Did You Drink it?");
            } else {
                holder.txt_ate_it.setText("Did You Eat it?");
            }
        }

        // The three branches on the current status text (YES, NO, anything else) run the same
        // steps. The only differences are an extra log line in the last branch and trailing spaces
        // in some toast texts.
        holder.txt_ate_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.txt_ate_it.getText().equals("YES")) {
                    // Answers are accepted only while the static timer label on the activity reads
                    // one of these two texts, compared without regard to case. Any other label
                    // falls through to a toast.
                    if (ActivityNutrition.txt_breakfasttime.getText().toString().equalsIgnoreCase("Time to Eat!") || ActivityNutrition.txt_breakfasttime.getText().toString().equalsIgnoreCase("00 : 00 : 00")) {
                        // Clears every other row's flag and toggles this row's. For example, with
                        // four rows, the popup open on row 1 and a tap on row 3, the flags become
                        // false, false, false, true. A second tap on row 3 closes it again.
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
                                    // Stores on the activity which food and which meal key the
                                    // next yes or no answer from this popup applies to. These are
                                    // set only when the popup opens.
                                    activity.FOODID = data.get(position).getFoodId();
                                    activity.ATEITFOR = "breakfast_food_id";
                                }
                            } else {
                                // These visibility calls act on the clicked row's own views, not
                                // on row i. When the clicked row comes before others, later passes
                                // hide its new popup again.
                                checkState[i] = false;
                                holder.ll_popup.setVisibility(View.INVISIBLE);
                                holder.iv_food.setVisibility(View.VISIBLE);
                                Log.e("if", "else");
                            }
                        }

                        // The redraw reapplies checkState to every visible row. This undoes the
                        // stray hiding above and closes popups on other rows.
                        notifyDataSetChanged();
                    } else {
                        // Outside the answer window, a timer reading "GAME TIME" gets the in-game
                        // message for any food. Otherwise, category 6 is told it is not time to
                        // drink and everything else that it is not time to eat.
                        if (data.get(position).getFoodCategoryId() == 6) {
                            if (ActivityNutrition.txt_breakfasttime.getText().toString().equalsIgnoreCase("GAME TIME")) {
                                Toast.makeText(context, "Hey, you can\'t eat during the game. " +
                                        "You\'re supposed to be playing right now. " +
                                        "Please make your selection after the game.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "It’s not time to drink yet!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (ActivityNutrition.txt_breakfasttime.getText().toString().equalsIgnoreCase("GAME TIME")) {
                                Toast.makeText(context, "Hey, you can\'t eat during the game. " +
                                        "You\'re supposed to be playing right now. " +
                                        "Please make your selection after the game.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "It’s not time to eat yet!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else if (holder.txt_ate_it.getText().equals("NO")) {
                    // Same window check, toggle and toast rules as the YES branch.
                    if (ActivityNutrition.txt_breakfasttime.getText().toString().equalsIgnoreCase("Time to Eat!") || ActivityNutrition.txt_breakfasttime.getText().toString().equalsIgnoreCase("00 : 00 : 00")) {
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
                                    activity.ATEITFOR = "breakfast_food_id";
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
                        if (data.get(position).getFoodCategoryId() == 6) {
                            if (ActivityNutrition.txt_breakfasttime.getText().toString().equalsIgnoreCase("GAME TIME")) {
                                Toast.makeText(context, "Hey, you can\'t eat during the game. " +
                                        "You\'re supposed to be playing right now. " +
                                        "Please make your selection after the game. ", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "It’s not time to drink yet!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (ActivityNutrition.txt_breakfasttime.getText().toString().equalsIgnoreCase("GAME TIME")) {
                                Toast.makeText(context, "Hey, you can\'t eat during the game. " +
                                        "You\'re supposed to be playing right now. " +
                                        "Please make your selection after the game. ", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "It’s not time to eat yet!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    Log.e("brtime", "" + ActivityNutrition.txt_breakfasttime.getText().toString());
                    // Same window check, toggle and toast rules as the YES branch. The timer text
                    // is logged first.
                    if (ActivityNutrition.txt_breakfasttime.getText().toString().equalsIgnoreCase("Time to Eat!") || ActivityNutrition.txt_breakfasttime.getText().toString().equalsIgnoreCase("00 : 00 : 00")) {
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
                                    activity.ATEITFOR = "breakfast_food_id";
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
                        if (data.get(position).getFoodCategoryId() == 6) {
                            if (ActivityNutrition.txt_breakfasttime.getText().toString().equalsIgnoreCase("GAME TIME")) {
                                Toast.makeText(context, "Hey, you can\'t eat during the game. " +
                                        "You\'re supposed to be playing right now. " +
                                        "Please make your selection after the game. ", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "It’s not time to drink yet!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (ActivityNutrition.txt_breakfasttime.getText().toString().equalsIgnoreCase("GAME TIME")) {
                                Toast.makeText(context, "Hey, you can\'t eat during the game. " +
                                        "You\'re supposed to be playing right now. " +
                                        "Please make your selection after the game.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "It’s not time to eat yet!", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }
            }
        });


        // No clears every flag, hides this popup, marks the record as not eaten (type 2) and
        // redraws so the status shows NO. It then reports 2 through the activity's static
        // instance, which relies on FOODID and ATEITFOR having been set when the popup opened.
        holder.txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < checkState.length; i++) {
                    checkState[i] = false;
                }
                holder.ll_popup.setVisibility(View.INVISIBLE);
                holder.iv_food.setVisibility(View.VISIBLE);
                data.get(position).setEat_type(2);
                notifyDataSetChanged();
                ActivityNutrition.activityNutrition.ateItFood(2);
            }
        });

        // Yes follows the same steps as No but stores and reports eat type 1, so the status shows
        // YES after the redraw.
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

        // Tapping the row body closes any open popup on every row without changing the eat type.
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

        holder.txt_swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is hidden and its flag cleared, so the next redraw does not show it
                // again.
                checkState[position] = false;
                holder.ll_popup.setVisibility(View.INVISIBLE);
                holder.iv_food.setVisibility(View.VISIBLE);
                // The swap dialog opens only while the status is neither yes nor no, ignoring
                // case. It receives the food's name, category and id, the breakfast meal key and
                // "Today".
                if (!holder.txt_ate_it.getText().toString().equalsIgnoreCase("Yes") && !holder.txt_ate_it.getText().toString().equalsIgnoreCase("No")) {
                    activity.showSwapitDailog(data.get(position).getFoodName(), data.get(position).getFoodCategoryId(), "breakfast_food_id", data.get(position).getFoodId(), "Today");
                }
            }
        });

        return view;
    }

    /**
     * Plain references to the row's child views, filled once per getView call.
     */
    public class Holder {
        ImageView iv_food;
        TextView txt_swap, txt_ate_it, txt_quantity, txt_foodname, txt_no, txt_yes;
        LinearLayout ll_swap, ll_temp, ll_popup, ll_ate_it;
        RelativeLayout rl_calender, rl_main;
        View view_swap;
    }
}
