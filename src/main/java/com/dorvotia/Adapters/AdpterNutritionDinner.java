/*
 * Binds a list of dinner food suggestions to list rows, each showing a name, a picture, a fixed
 * "One Serving" quantity, an answer badge and a swap link. The boolean array checkState records
 * which row has its yes/no popup open, and getView redraws every row from it. Tapping a badge
 * opens that row's popup and closes the others, but only while the activity's dinner timer label
 * reads a ready value; otherwise a toast explains why. Before the popup opens, the adapter writes
 * FOODID and ATEITFOR onto the activity. Picking yes or no then stores the answer in the item and
 * calls the activity's ateItFood with 1 or 2.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvotia.Activities.ActivityNutrition;
import com.dorvotia.Fragment.MySampleDialogFragment;
import com.dorvotia.Model.FoodSuggestion.DinnerFoodSuggestion;
import com.dorvotia.R;
import com.dorvotia.application.DorvoTia;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes public fields of ActivityNutrition directly, so it only works with that
 * activity.
 */
public class AdpterNutritionDinner extends BaseAdapter{

    Context context;
    /**
     * Replaced in the constructor by the caller's list reference, so the setEat_type calls below
     * change the caller's objects too.
     */
    List<DinnerFoodSuggestion> data = new ArrayList<DinnerFoodSuggestion>();
    private ImageLoader imageLoader;
    LayoutInflater inflater;
    /**
     * Sized once in the constructor to the list's length, with each index matching an adapter
     * position; index i is true while row i's yes/no popup is shown.
     */
    boolean[] checkState;
    int position;
    private MySampleDialogFragment mySampleDialogFragment;
    /**
     * Supplies the timer label txt_dinnertime, the FOODID and ATEITFOR fields, activityNutrition
     * and showSwapitDailog, all used from the click listeners.
     */
    ActivityNutrition activity;

    /**
     * Every flag starts false, so no popup is open on first display.
     */
    public AdpterNutritionDinner(Context context, List<DinnerFoodSuggestion> data, ActivityNutrition activity) {

        /********** Take passed values **********/
        this.context = context;
        this.data = data;
        this.activity = activity;
        imageLoader = ImageLoader.getInstance();
        checkState = new boolean[ data.size() ];
    }

    /******** What is the size of Passed Arraylist Size ************/
    public int getCount() {

        return data.size();
    }

    /**
     * Returns the index itself rather than the suggestion, as getItemId does; code that needs the
     * item reads data directly.
     */
    public Object getItem(int position) {

        return position;
    }

    public long getItemId(int position) {

        return position;
    }

    /**
     * Builds a new Holder and looks up every child view on each call; a recycled row is reused as
     * is, without a stored tag.
     */
    public View getView(final int position, View vi, ViewGroup parent) {
        final Holder holder = new Holder();
        /************ Layout inflator to call external xml layout () ***********************/
        if (vi == null) {
            inflater = ( LayoutInflater )context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflation happens only when the list offers no recycled row to reuse.
            vi = inflater.inflate(R.layout.row_layout_nutrition, null);
        }

        holder.iv_food  = (ImageView) vi.findViewById(R.id.iv_food);
        holder.txt_swap = (TextView) vi.findViewById(R.id.txt_swap);
        holder.txt_ate_it = (TextView) vi.findViewById(R.id.txt_ate_it);
        holder.txt_quantity = (TextView) vi.findViewById(R.id.txt_quantity);
        holder.ll_swap = (LinearLayout) vi.findViewById(R.id.ll_swap);
        holder.rl_calender = (RelativeLayout) vi.findViewById(R.id.rl_calender);
        // The calendar block in the shared row layout is always hidden in this list.
        holder.rl_calender.setVisibility(View.GONE);
        holder.ll_temp = (LinearLayout) vi.findViewById(R.id.ll_temp);
        holder.txt_foodname = (TextView) vi.findViewById(R.id.txt_foodname);
        holder.ll_popup = (LinearLayout) vi.findViewById(R.id.ll_popup);
        holder.txt_no = (TextView) vi.findViewById(R.id.txt_no);
        holder.txt_yes = (TextView) vi.findViewById(R.id.txt_yes);
        holder.rl_main  = (RelativeLayout) vi.findViewById(R.id.rl_main);
        // A null name is replaced by an empty string so a recycled row doesn't keep the previous
        // item's name.
        if (data.get(position).getFoodName() != null) {
            holder.txt_foodname.setText(data.get(position).getFoodName());
        } else {
            holder.txt_foodname.setText("");
        }
        holder.txt_quantity.setText("One Serving");

        holder.view_swap = (View) vi.findViewById(R.id.view_swap);
        // Loads the picture asynchronously into iv_food, using the display options returned by
        // DorvoTia.getFoodPicture.
        imageLoader.displayImage( data.get(position).getFoodPicture(), holder.iv_food, DorvoTia.getFoodPicture(context) );

        // The popup and the food picture take turns in the same spot: exactly one of them is
        // visible, chosen by this row's flag.
        if ( checkState[ position ] ) {
            holder.ll_popup.setVisibility(View.VISIBLE);
            holder.iv_food.setVisibility(View.INVISIBLE);
        } else {
            holder.ll_popup.setVisibility(View.INVISIBLE);
            holder.iv_food.setVisibility(View.VISIBLE);
        }
        // Type 1 means "YES", type 2 means "NO", and any other value, null included, means the
        // item is unanswered.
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
            // Only the prompt wording depends on category 6; colours and background match every
            // other unanswered item.
            if(data.get(position).getFoodCategoryId() == 6){
                holder.txt_ate_it.setText("Did You Drink it?");
            }else {
                holder.txt_ate_it.setText("Did You Eat it?");
            }

        }

        // The branch is picked from the badge's current label ("YES", "NO", or a prompt), but all
        // three branches run the same steps, so answered items can be reopened and changed.
        holder.txt_ate_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.txt_ate_it.getText().equals("YES")){
                    // Input is allowed only when the activity's timer label equals "Time to Eat!"
                    // or "00 : 00 : 00", ignoring case; any other label leads to a toast instead.
                    if (activity.txt_dinnertime.getText().toString().equalsIgnoreCase("Time to Eat!") || activity.txt_dinnertime.getText().toString().equalsIgnoreCase("00 : 00 : 00")) {
                    // Toggles this row's flag and clears every other flag, so at most one popup
                    // stays open. Example: flags [false, true, false] and a tap on row 0 give
                    // [true, false, false]; another tap on row 0 gives all false. The visibility
                    // calls inside the loop touch only this row's views; other rows pick up their
                    // cleared flags from the redraw below.
                    for(int i=0; i < checkState.length; i++) {
                        if(i==position) {
                            if(checkState[position]){
                                checkState[ i ] = false;
                                holder.ll_popup.setVisibility(View.INVISIBLE);
                                holder.iv_food.setVisibility(View.VISIBLE);

                            }else{
                                checkState[ i ] = true;
                                holder.ll_popup.setVisibility(View.VISIBLE);
                                holder.iv_food.setVisibility(View.INVISIBLE);
                                // Recorded only when the popup opens, so the activity knows which
                                // food and meal slot the coming yes/no answer belongs to.
                                activity.FOODID=data.get(position).getFoodId();
                                activity.ATEITFOR="dinner_food_id";
                            }
                        } else {
                            checkState[ i ] = false;
                            holder.ll_popup.setVisibility(View.INVISIBLE);
                            holder.iv_food.setVisibility(View.VISIBLE);
                            Log.e("if","else");
                        }
                    }


                    // Redraws every visible row so each one reapplies its flag from checkState.
                    notifyDataSetChanged();
                    } else {
                        // A "GAME TIME" label gives the game message for any category. Otherwise
                        // category 6 gets the "drink" wording and every other category gets the
                        // "eat" wording.
                        if(data.get(position).getFoodCategoryId() == 6){
                            if(activity.txt_dinnertime.getText().toString().equalsIgnoreCase("GAME TIME")) {
                                Toast.makeText(context, "Hey, you can't eat during the game. You're supposed to be playing right now. Please make your selection after the game." , Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(context, "It’s not time to drink yet!" , Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            if (activity.txt_dinnertime.getText().toString().equalsIgnoreCase("GAME TIME")) {
                                Toast.makeText(context, "Hey, you can't eat during the game. You're supposed to be playing right now. Please make your selection after the game.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "It’s not time to eat yet!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }else if(holder.txt_ate_it.getText().equals("NO")){
                    // Same gate, toggle and toasts as the "YES" branch.
                    if (activity.txt_dinnertime.getText().toString().equalsIgnoreCase("Time to Eat!") || activity.txt_dinnertime.getText().toString().equalsIgnoreCase("00 : 00 : 00")) {
                        for(int i=0; i < checkState.length; i++) {
                            if(i==position) {
                                if(checkState[position]){
                                    checkState[ i ] = false;
                                    holder.ll_popup.setVisibility(View.INVISIBLE);
                                    holder.iv_food.setVisibility(View.VISIBLE);

                                }else{
                                    checkState[ i ] = true;
                                    holder.ll_popup.setVisibility(View.VISIBLE);
                                    holder.iv_food.setVisibility(View.INVISIBLE);
                                    activity.FOODID=data.get(position).getFoodId();
                                    activity.ATEITFOR="dinner_food_id";
                                }
                            } else {
                                checkState[ i ] = false;
                                holder.ll_popup.setVisibility(View.INVISIBLE);
                                holder.iv_food.setVisibility(View.VISIBLE);
                                Log.e("if","else");
                            }
                        }


                        notifyDataSetChanged();
                    } else {
                        if(data.get(position).getFoodCategoryId() == 6){
                            if(activity.txt_dinnertime.getText().toString().equalsIgnoreCase("GAME TIME")) {
                                Toast.makeText(context, "Hey, you can't eat during the game. You're supposed to be playing right now. Please make your selection after the game." , Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(context, "It’s not time to drink yet!" , Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            if (activity.txt_dinnertime.getText().toString().equalsIgnoreCase("GAME TIME")) {
                                Toast.makeText(context, "Hey, you can't eat during the game. You're supposed to be playing right now. Please make your selection after the game.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "It’s not time to eat yet!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }else{
                    // Same steps again, reached while the badge still shows its unanswered prompt.
                    if (activity.txt_dinnertime.getText().toString().equalsIgnoreCase("Time to Eat!") || activity.txt_dinnertime.getText().toString().equalsIgnoreCase("00 : 00 : 00")) {
                        for(int i=0; i < checkState.length; i++) {
                            if(i==position) {
                                if(checkState[position]){
                                    checkState[ i ] = false;
                                    holder.ll_popup.setVisibility(View.INVISIBLE);
                                    holder.iv_food.setVisibility(View.VISIBLE);

                                }else{
                                    checkState[ i ] = true;
                                    holder.ll_popup.setVisibility(View.VISIBLE);
                                    holder.iv_food.setVisibility(View.INVISIBLE);
                                    activity.FOODID=data.get(position).getFoodId();
                                    activity.ATEITFOR="dinner_food_id";
                                }
                            } else {
                                checkState[ i ] = false;
                                holder.ll_popup.setVisibility(View.INVISIBLE);
                                holder.iv_food.setVisibility(View.VISIBLE);
                                Log.e("if","else");
                            }
                        }


                        notifyDataSetChanged();
                    } else {
                        if(data.get(position).getFoodCategoryId() == 6){
                            if(activity.txt_dinnertime.getText().toString().equalsIgnoreCase("GAME TIME")) {
                                Toast.makeText(context, "Hey, you can't eat during the game. You're supposed to be playing right now. Please make your selection after the game." , Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(context, "It’s not time to drink yet!" , Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            if (activity.txt_dinnertime.getText().toString().equalsIgnoreCase("GAME TIME")) {
                                Toast.makeText(context, "Hey, you can't eat during the game. You're supposed to be playing right now. Please make your selection after the game.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "It’s not time to eat yet!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
         }
        });
        // Answers "no": closes every popup and stores type 2 on the item. The stored type is set
        // before the redraw so the badge shows "NO". The activity is then told about it, using the
        // FOODID and ATEITFOR set when the popup opened.
        holder.txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int j=0;j<checkState.length;j++)
                    checkState[j]=false;
                holder.ll_popup.setVisibility(View.INVISIBLE);
                holder.iv_food.setVisibility(View.VISIBLE);
                data.get(position).setEat_type(2);
                notifyDataSetChanged();
                activity.activityNutrition.ateItFood(2);
            }
        });
        // Answers "yes" the same way with type 1, so the redraw shows the "YES" badge.
        holder.txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int j=0;j<checkState.length;j++)
                    checkState[j]=false;
                holder.ll_popup.setVisibility(View.INVISIBLE);
                holder.iv_food.setVisibility(View.VISIBLE);
                data.get(position).setEat_type(1);
                notifyDataSetChanged();
                activity.activityNutrition.ateItFood(1);
            }
        });
        // Tapping the row body only dismisses any open popup; no answer is stored and nothing is
        // sent to the activity.
        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int j=0;j<checkState.length;j++)
                    checkState[j]=false;
                holder.ll_popup.setVisibility(View.INVISIBLE);
                holder.iv_food.setVisibility(View.VISIBLE);
                notifyDataSetChanged();
            }
        });
        // Clears only this row's flag and does not redraw, so other rows keep their state.
        holder.txt_swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkState[position] = false;
                holder.ll_popup.setVisibility(View.INVISIBLE);
                holder.iv_food.setVisibility(View.VISIBLE);
                // Swapping is only offered while the item hasn't been answered yet
                if(holder.txt_ate_it.getText().toString().equalsIgnoreCase("Yes") || holder.txt_ate_it.getText().toString().equalsIgnoreCase("No")) {

                } else {
                        // Passes the food's name, category and id, the meal-slot key
                        // "dinner_food_id" and the label "Today" to the activity, which builds the
                        // swap dialog.
                        activity.showSwapitDailog(data.get(position).getFoodName(),data.get(position).getFoodCategoryId(),"dinner_food_id" , data.get(position).getFoodId(), "Today");
                }
            }
        });
        // Returns the same view that was passed in, or the newly inflated one, now bound to this
        // position.
        return vi;
    }

    /**
     * Holds plain view references for a single getView call; it is never attached to the row, so
     * nothing carries over between calls.
     */
    public class Holder {
        RelativeLayout rl_calender, rl_main;
        ImageView iv_food;
        TextView txt_foodname, txt_yes,txt_no, txt_ate_it, txt_quantity, txt_swap;
        LinearLayout ll_swap, ll_temp, ll_popup;
        View view_swap;
    }

}
