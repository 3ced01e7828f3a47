/*
 * Shows the foods the user can swap to as checkbox rows, keeps a single selection in checkState
 * and publishes the chosen id to ActivityNutrition.swap_food_id. The food passed in as fdid starts
 * selected until the user taps any row. After that first tap the flag first is "false", and only
 * taps decide the selection.
 */
package com.dorvotia.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvotia.Activities.ActivityNutrition;
import com.dorvotia.Model.SwapitMainResponse.SwapFood;
import com.dorvotia.R;

import java.util.ArrayList;
import java.util.List;

public class AdpterSwapit extends BaseAdapter {
	List<SwapFood> data = new ArrayList<SwapFood>();
	LayoutInflater inflater;
	Integer selected_position = -1;
	int position;
	Context context;

	boolean[] checkState;
	/**
	 * A string flag that stays "true" until the first row tap; while it is "true", the row whose
	 * id equals FOODID is shown checked and selected.
	 */
	String first = "true";
	String FOODID;

	/**
	 * fdid is compared with each row's id through FOODID.equals, so it must not be null.
	 */
	public AdpterSwapit(Context c, List<SwapFood> data, String fdid) {
		this.context = c;
		this.data = data;
		checkState = new boolean[data.size()];
		this.FOODID = fdid;
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	public class Holder {

		RelativeLayout rl_swap;
		TextView txt_food;
		CheckBox cb_swap;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder = new Holder();
		View v = convertView;
		if (convertView == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = inflater.inflate(R.layout.row_layout_swapit, null);

		}

		holder.txt_food = (TextView) v.findViewById(R.id.txt_food);
		holder.txt_food.setText(data.get(position).getFoodName());
		holder.cb_swap = (CheckBox) v.findViewById(R.id.cb_swap);
		holder.rl_swap = (RelativeLayout) v.findViewById(R.id.rl_swap);
		final String foodId = data.get(position).getFoodId();

		// Order matters: a set flag wins first, then the current-food rule. Example: with FOODID
		// "12" and rows "7" and "12", the first bind checks row 1 and sets swap_food_id to "12".
		// After row 0 is tapped, first is "false" and the flags are [true,false], so row 1 renders
		// unchecked.
		if (checkState[position]) {
			holder.cb_swap.setChecked(true);
			holder.rl_swap.setBackgroundColor(context.getResources().getColor(
					R.color.green_selected));

		} else if (FOODID.equals(foodId)) {

			// the current food starts selected until the user picks another one
			if (first.equals("true")) {
				holder.cb_swap.setChecked(true);
				checkState[position] = true;
				Log.e("pos", "" + position);
				holder.rl_swap.setBackgroundColor(context.getResources()
						.getColor(R.color.green_selected));
				ActivityNutrition.swap_food_id = data.get(position).getFoodId();
			} else {
				holder.cb_swap.setChecked(false);
				checkState[position] = false;
				Log.e("pos", "" + position);

				holder.rl_swap.setBackgroundColor(context.getResources()
						.getColor(R.color.white));
			}

		} else {
			holder.cb_swap.setChecked(false);
			holder.rl_swap.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}

		holder.rl_swap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.e("posit", "" + position);
				// Only this row's flag is set and the rest are cleared, then notifyDataSetChanged
				// redraws every row from the flags. The direct checkbox and colour calls hit this
				// row's holder on every pass, so the redraw decides what shows.
				for (int i = 0; i < checkState.length; i++) {
					if (i == position) {
						checkState[i] = true;
						holder.cb_swap.setChecked(true);
						ActivityNutrition.swap_food_id = data.get(position).getFoodId();
						first = "false";
						holder.rl_swap.setBackgroundColor(context
								.getResources().getColor(R.color.green_selected));

					} else {
						checkState[i] = false;
						holder.cb_swap.setChecked(false);
						holder.rl_swap.setBackgroundColor(context
								.getResources().getColor(R.color.white));

					}
				}

				notifyDataSetChanged();

			}
		});

		return v;
	}

}
