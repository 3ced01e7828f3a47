/*
 * Lists snack food suggestions for the nutrition screen and lets the user record whether each one
 * was eaten or drunk. getView binds a row from its SnackFoodSuggestion and from checkState, which
 * keeps at most one yes/no popup open at a time. Each click handler changes checkState or the
 * item's eat type and then calls notifyDataSetChanged, so every row is rebound. Tapping the eat
 * label opens the popup only while ActivityNutrition.txt_snacktime reads "Time to Eat!" or "00 :
 * 00 : 00", and it stores the food id in ActivityNutrition's static fields. The popup's yes or no
 * button then sets the eat type and calls ateItFood on the shared ActivityNutrition instance.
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
import com.dorvotia.Model.FoodSuggestion.SnackFoodSuggestion;
import com.dorvotia.R;
import com.dorvotia.application.DorvoTia;

import java.util.ArrayList;
import java.util.List;

public class AdpterNutritionSnack extends BaseAdapter {
	/**
	 * The caller's list itself is kept, not a copy, so eat types changed here through setEat_type
	 * are seen by the caller too.
	 */
	List<SnackFoodSuggestion> data = new ArrayList<SnackFoodSuggestion>();
	LayoutInflater inflater;
	int position;
	Context context;
	/**
	 * Used only to open the swap dialog; yes and no answers go through the static
	 * ActivityNutrition.activityNutrition instead.
	 */
	ActivityNutrition activity;
	private ImageLoader imageLoader;
	/**
	 * One popup flag per row, indexed by position. At most one flag is true, and a row whose flag
	 * is set shows the popup in place of its picture.
	 */
	boolean[] checkState;
	private MySampleDialogFragment mySampleDialogFragment;
	
	
	public AdpterNutritionSnack(Context c, List<SnackFoodSuggestion> data, ActivityNutrition act){
		this.context=c;	
		this.data=data;		
		this.activity=act;
		imageLoader = ImageLoader.getInstance();
		// The array is sized once here, so the list must not gain items later or getView would
		// index past its end.
		checkState = new boolean[data.size()];
	}
	
	@Override
	public int getCount() {	

		return  data.size();
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}
	public class Holder{		
		ImageView iv_food;
		TextView txt_quantity,txt_swap,txt_ate_it,txt_foodname,txt_yes,txt_no;
		LinearLayout ll_swap ,ll_popup,ll_temp;
		RelativeLayout rl_calender,rl_main;
		View view_swap;
		
}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new Holder is filled on every call and its views are looked up again even when
		// convertView is reused, so no references from an earlier row are carried over.
		final Holder holder=new Holder();		
		View view1=convertView;
		if(convertView==null){	
			inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view1=inflater.inflate(R.layout.row_layout_nutrition, null);
		}
		holder.iv_food=(ImageView)view1.findViewById(R.id.iv_food);
		holder.txt_swap=(TextView)view1.findViewById(R.id.txt_swap);
		holder.txt_ate_it=(TextView)view1.findViewById(R.id.txt_ate_it);
		holder.txt_quantity=(TextView)view1.findViewById(R.id.txt_quantity);
		holder.ll_swap=(LinearLayout)view1.findViewById(R.id.ll_swap);
		holder.rl_calender=(RelativeLayout)view1.findViewById(R.id.rl_calender);
		// The calendar block is hidden on every bind of a snack row.
		holder.rl_calender.setVisibility(View.GONE);
		
		holder.view_swap=view1.findViewById(R.id.view_swap);
		// Every snack shows this fixed quantity text rather than a value from the model.
		holder.txt_quantity.setText("One Serving");
		
		holder.ll_popup=(LinearLayout)view1.findViewById(R.id.ll_popup);
		holder.txt_no=(TextView)view1.findViewById(R.id.txt_no);
		holder.txt_yes=(TextView)view1.findViewById(R.id.txt_yes);
		holder.txt_foodname=(TextView)view1.findViewById(R.id.txt_foodname);
		holder.rl_main=(RelativeLayout)view1.findViewById(R.id.rl_main);
		
		
		if(data.get(position).getFoodName()!=null){
			holder.txt_foodname.setText(data.get(position).getFoodName());
		}else{
			holder.txt_foodname.setText("");
		}
		imageLoader.displayImage(data.get(position).getFoodPicture(),
				holder.iv_food, DorvoTia.getFoodPicture(context));

		holder.ll_temp=(LinearLayout)view1.findViewById(R.id.ll_temp);
		// Popup visibility is rebuilt from checkState on each bind; this is how
		// notifyDataSetChanged applies the toggles made in the click handlers.
		if (checkState[position]) {
			holder.ll_popup.setVisibility(View.VISIBLE);
			holder.iv_food.setVisibility(View.INVISIBLE);
		} else {
			holder.ll_popup.setVisibility(View.INVISIBLE);
			holder.iv_food.setVisibility(View.VISIBLE);
		}
		
		// 1 means eaten, 2 means not eaten, any other value, null included, asks the question.
		if(data.get(position).getEat_type()!=null && data.get(position).getEat_type()==1){
			holder.txt_ate_it.setText("YES");
			holder.txt_ate_it.setTextColor(context.getResources().getColor(R.color.yes_text));
			holder.txt_ate_it.setBackground(context.getResources().getDrawable(R.drawable.yes));
			holder.txt_swap.setTextColor(context.getResources().getColor(R.color.grey));
			holder.view_swap.setBackgroundColor(context.getResources().getColor(R.color.grey));
		
		}else if(data.get(position).getEat_type()!=null && data.get(position).getEat_type()==2){
			holder.txt_ate_it.setText("NO");
			holder.txt_ate_it.setTextColor(context.getResources().getColor(R.color.no_text));
			holder.txt_ate_it.setBackground(context.getResources().getDrawable(R.drawable.no));
			holder.txt_swap.setTextColor(context.getResources().getColor(R.color.grey));
			holder.view_swap.setBackgroundColor(context.getResources().getColor(R.color.grey));
		}else{
			holder.txt_swap.setTextColor(context.getResources().getColor(R.color.green));
			holder.view_swap.setBackgroundColor(context.getResources().getColor(R.color.green));
			holder.txt_ate_it.setTextColor(context.getResources().getColor(R.color.default_text));
			holder.txt_ate_it.setBackground(context.getResources().getDrawable(R.drawable.dotted_button));
			// Category id 6 gets drink wording here and in the toasts shown outside the snack
			// window.
			if(data.get(position).getFoodCategoryId()==6){
				holder.txt_ate_it.setText("Did You Drink it?");
			}else{
				holder.txt_ate_it.setText("Did You Eat it?");
			}
		}
		
		
		// The label text set above from the eat type picks one of three branches, but each branch
		// does the same thing: inside the snack window it toggles this row's popup, otherwise it
		// shows a toast. A row already answered can therefore reopen the popup and be answered
		// again.
		holder.txt_ate_it.setOnClickListener(new View.OnClickListener() {
			
			@Override

			public void onClick(View v) {
				
				
				if(holder.txt_ate_it.getText().equals("YES")){
					
					// the popup only opens once it is time to eat
					if(ActivityNutrition.txt_snacktime.getText().toString().equalsIgnoreCase("Time to Eat!") || ActivityNutrition.txt_snacktime.getText().toString().equalsIgnoreCase("00 : 00 : 00") ){
					// Example with three rows where row 0 is open: tapping row 2 inside the window
					// clears indexes 0 and 1 and sets index 2, giving [false,false,true]; tapping
					// row 2 again leaves every flag false. Opening also records the food id and
					// the "snack_food_id" key statically for the later yes/no call.
					for(int i=0;i<checkState.length;i++){
						if(i==position){
							
							if(checkState[position]==true){
								checkState[i] = false;
								holder.ll_popup.setVisibility(View.INVISIBLE);
								holder.iv_food.setVisibility(View.VISIBLE);
								
							}else{
								
								checkState[i] = true;
								holder.ll_popup.setVisibility(View.VISIBLE);
								holder.iv_food.setVisibility(View.INVISIBLE);
								ActivityNutrition.FOODID=data.get(position).getFoodId();
								ActivityNutrition.ATEITFOR="snack_food_id";
							}
							
						}else{
							checkState[i] = false;
							holder.ll_popup.setVisibility(View.INVISIBLE);
							holder.iv_food.setVisibility(View.VISIBLE);
							Log.e("if", "else");
						}
					}
					// notifyDataSetChanged rebinds every row from checkState, and that rebind sets
					// what finally shows; the loop's else branch also hides this same holder's
					// popup for each other index.
					notifyDataSetChanged();
					}
					else{
						 
						// Outside the window the toast depends on the snack timer text: "GAME
						// TIME" gets the game message, and anything else gets the not-yet message,
						// worded for drinking when the category id is 6.
						if(data.get(position).getFoodCategoryId()==6)
						{
							if(ActivityNutrition.txt_snacktime.getText().toString().equalsIgnoreCase("GAME TIME")){
								
								Toast.makeText(context, "You can't eat during the game. Make your selection after the game.", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(context, "It’s not time to drink yet!", Toast.LENGTH_SHORT).show();
							}
						}else{
						if(ActivityNutrition.txt_snacktime.getText().toString().equalsIgnoreCase("GAME TIME")){
							
							Toast.makeText(context, "You can't eat during the game. Make your selection after the game.", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, "It’s not time to eat yet!", Toast.LENGTH_SHORT).show();
						}
						}
					}
				}else if(holder.txt_ate_it.getText().equals("NO")){
					
					// Same toggle and toast logic as the YES branch.
					if(ActivityNutrition.txt_snacktime.getText().toString().equalsIgnoreCase("Time to Eat!") || ActivityNutrition.txt_snacktime.getText().toString().equalsIgnoreCase("00 : 00 : 00") ){
						for(int i=0;i<checkState.length;i++){
							if(i==position){
								
								if(checkState[position]==true){
									checkState[i] = false;
									holder.ll_popup.setVisibility(View.INVISIBLE);
									holder.iv_food.setVisibility(View.VISIBLE);
									
								}else{
									
									checkState[i] = true;
									holder.ll_popup.setVisibility(View.VISIBLE);
									holder.iv_food.setVisibility(View.INVISIBLE);
									ActivityNutrition.FOODID=data.get(position).getFoodId();
									ActivityNutrition.ATEITFOR="snack_food_id";
								}
								
							}else{
								checkState[i] = false;
								holder.ll_popup.setVisibility(View.INVISIBLE);
								holder.iv_food.setVisibility(View.VISIBLE);
								Log.e("if", "else");
							}
						}
						notifyDataSetChanged();
						}else{
							if(data.get(position).getFoodCategoryId()==6)
							{
								if(ActivityNutrition.txt_snacktime.getText().toString().equalsIgnoreCase("GAME TIME")){
									
									Toast.makeText(context, "You can't eat during the game. Make your selection after the game.", Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(context, "It’s not time to drink yet!", Toast.LENGTH_SHORT).show();
								}
							}else{
							if(ActivityNutrition.txt_snacktime.getText().toString().equalsIgnoreCase("GAME TIME")){
								
								Toast.makeText(context, "You can't eat during the game. Make your selection after the game.", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(context, "It’s not time to eat yet!", Toast.LENGTH_SHORT).show();
							}
							}
							
						}
				}else{
					
					// This only logs the breakfast timer; the decision below reads the snack timer
					// alone.
					Log.e("brtime", ""+ActivityNutrition.txt_breakfasttime.getText().toString());
					// Unanswered rows take this branch, with the same toggle as above.
					if(ActivityNutrition.txt_snacktime.getText().toString().equalsIgnoreCase("Time to Eat!") || ActivityNutrition.txt_snacktime.getText().toString().equalsIgnoreCase("00 : 00 : 00") ){
						for(int i=0;i<checkState.length;i++){
							if(i==position){
								
								if(checkState[position]==true){
									checkState[i] = false;
									holder.ll_popup.setVisibility(View.INVISIBLE);
									holder.iv_food.setVisibility(View.VISIBLE);
									
								}else{
									
									checkState[i] = true;
									holder.ll_popup.setVisibility(View.VISIBLE);
									holder.iv_food.setVisibility(View.INVISIBLE);
									ActivityNutrition.FOODID=data.get(position).getFoodId();
									ActivityNutrition.ATEITFOR="snack_food_id";
								}
								
							}else{
								checkState[i] = false;
								holder.ll_popup.setVisibility(View.INVISIBLE);
								holder.iv_food.setVisibility(View.VISIBLE);
								Log.e("if", "else");
							}
						}
						notifyDataSetChanged();
						}
					else{
						if(data.get(position).getFoodCategoryId()==6)
						{
							if(ActivityNutrition.txt_snacktime.getText().toString().equalsIgnoreCase("GAME TIME")){
								
								Toast.makeText(context, "You can't eat during the game. Make your selection after the game.", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(context, "It’s not time to drink yet!", Toast.LENGTH_SHORT).show();
							}
						}else{
						if(ActivityNutrition.txt_snacktime.getText().toString().equalsIgnoreCase("GAME TIME")){
							
							Toast.makeText(context, "You can't eat during the game. Make your selection after the game.", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, "It’s not time to eat yet!", Toast.LENGTH_SHORT).show();
						}
						}
					}
					}
			}
		});
		
		// Answering no closes every popup, stores eat type 2 on the item so the next bind shows
		// "NO" with grey swap styling, then reports 2 through ateItFood. ActivityNutrition.FOODID
		// and ATEITFOR are set in this class only when a popup is opened.
		holder.txt_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				for(int i=0;i<checkState.length;i++){
					checkState[i] = false;			
				}

				holder.ll_popup.setVisibility(View.INVISIBLE);
				holder.iv_food.setVisibility(View.VISIBLE);
				
				// The type must be set before notifyDataSetChanged so the rebind shows the answer.
				data.get(position).setEat_type(2);
				notifyDataSetChanged();
				ActivityNutrition.activityNutrition.ateItFood(2);
				
			}
		});
		
		// Mirrors the no handler with eat type 1, which rebinds the label as "YES".
		holder.txt_yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				for(int i=0;i<checkState.length;i++){
					checkState[i] = false;			
				}

				holder.ll_popup.setVisibility(View.INVISIBLE);
				holder.iv_food.setVisibility(View.VISIBLE);
				data.get(position).setEat_type(1);
				
				notifyDataSetChanged();
				ActivityNutrition.activityNutrition.ateItFood(1);
				
			}
		});
		
		// Tapping the row body closes any open popup without changing the eat type.
		holder.rl_main.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for(int i=0;i<checkState.length;i++){					
					checkState[i] = false;

				}

				holder.ll_popup.setVisibility(View.INVISIBLE);
				holder.iv_food.setVisibility(View.VISIBLE);
				notifyDataSetChanged();
			}
		});
		
		
		// Swap closes this row's popup, and it opens the swap dialog only while the item is
		// unanswered. The label check ignores case, so both "YES" and "NO" block the dialog, which
		// matches the grey swap styling given to answered items.
		holder.txt_swap.setOnClickListener(new View.OnClickListener() {
			
		@Override
		public void onClick(View v) {
		
		
		checkState[position] = false;
		holder.ll_popup.setVisibility(View.INVISIBLE);
		holder.iv_food.setVisibility(View.VISIBLE);
		
		if (!holder.txt_ate_it.getText().toString().equalsIgnoreCase("Yes")
				&& !holder.txt_ate_it.getText().toString()
				.equalsIgnoreCase("No")) {

			// Passes the food's name, category id and id, along with the "snack_food_id" key and
			// "Today", to the activity's swap dialog.
			activity.showSwapitDailog(data.get(position).getFoodName(),data.get(position).getFoodCategoryId(),"snack_food_id",data.get(position).getFoodId(),"Today");
	}
	
	}
		});
		
		return view1;
	}
	
}
