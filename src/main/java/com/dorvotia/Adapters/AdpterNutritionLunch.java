/*
 * Fills a list with one row per lunch food suggestion, showing its picture, name and eaten state,
 * and lets the user answer "did you eat it" or swap the item. getView binds each row from the data
 * list and from a per-row flag array that marks which row has its yes/no popup open. The tap
 * handlers change those flags or the row's eat type and then call notifyDataSetChanged, so every
 * row is redrawn from that shared state. The answer popup opens only while the host activity's
 * lunch timer label allows it; otherwise a toast explains why. Opening it stores the food id and
 * meal key on the activity before a yes or no tap calls back into it.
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
import com.dorvotia.Model.FoodSuggestion.LunchFoodSuggestion;
import com.dorvotia.R;
import com.dorvotia.application.DorvoTia;

import java.util.ArrayList;
import java.util.List;

public class AdpterNutritionLunch extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	/**
	 * Replaced by the caller's list in the constructor, and the yes and no handlers write eat_type
	 * into these same objects, so the caller's items see the answers.
	 */
	List<LunchFoodSuggestion> data = new ArrayList<LunchFoodSuggestion>();
	private ImageLoader imageLoader;
	/**
	 * One flag per row, true while that row's yes/no popup replaces its picture. Its length is
	 * fixed from data.size() at construction, so items added to the list later have no flag. The
	 * tap handlers keep at most one flag set.
	 */
	boolean[] checkState;
	private MySampleDialogFragment mySampleDialogFragment;
	ActivityNutrition activity;
	int position;

	/**
	 * The activity is taken apart from the context because the handlers read its lunch timer
	 * label, write its FOODID and ATEITFOR fields and open its swap dialog.
	 */
	public AdpterNutritionLunch(Context c, List<LunchFoodSuggestion> data,
			ActivityNutrition activity) {
		this.context = c;
		this.data = data;
		this.activity = activity;
		imageLoader = ImageLoader.getInstance();
		this.checkState = new boolean[data.size()];

	}

	@Override
	public int getCount() {
		// The row count follows the list's current size, not the flag array's length.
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

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A fresh holder is filled on every call, whether or not the view is recycled, so every
		// lookup below runs each time and the handlers capture this call's views and position.
		final Holder holder = new Holder();
		// Only a missing view is inflated. A recycled one keeps its old content, which is why each
		// field below is set on every path, including the empty name for a null food name.
		if (view == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.row_layout_nutrition, null);
		}
		holder.iv_food = (ImageView) view.findViewById(R.id.iv_food);
		holder.txt_swap = (TextView) view.findViewById(R.id.txt_swap);
		holder.txt_ate_it = (TextView) view.findViewById(R.id.txt_ate_it);
		holder.txt_quantity = (TextView) view.findViewById(R.id.txt_quantity);
		holder.ll_swap = (LinearLayout) view.findViewById(R.id.ll_swap);
		holder.rl_calender = (RelativeLayout) view
				.findViewById(R.id.rl_calender);
		// In this list the calendar area is always hidden and the quantity always reads "One
		// Serving".
		holder.rl_calender.setVisibility(View.GONE);
		holder.view_swap = (View) view.findViewById(R.id.view_swap);

		holder.txt_quantity.setText("One Serving");
		holder.txt_no = (TextView) view.findViewById(R.id.txt_no);
		holder.txt_yes = (TextView) view.findViewById(R.id.txt_yes);
		holder.ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		holder.txt_foodname = (TextView) view.findViewById(R.id.txt_foodname);
		holder.rl_main = (RelativeLayout) view.findViewById(R.id.rl_main);

		if (data.get(position).getFoodName() != null) {
			holder.txt_foodname.setText(data.get(position).getFoodName());
		} else {
			holder.txt_foodname.setText("");
		}
		holder.ll_temp = (LinearLayout) view.findViewById(R.id.ll_temp);
		// The image loader fills the picture asynchronously, using display options from the
		// application class.
		imageLoader.displayImage(data.get(position).getFoodPicture(),
				holder.iv_food,
				DorvoTia.getFoodPicture(context));
		// INVISIBLE rather than GONE keeps the hidden view's space in the layout, so switching
		// between popup and picture does not resize the row.
		if (checkState[position]) {
			holder.ll_popup.setVisibility(View.VISIBLE);
			holder.iv_food.setVisibility(View.INVISIBLE);
		} else {
			holder.ll_popup.setVisibility(View.INVISIBLE);
			holder.iv_food.setVisibility(View.VISIBLE);
		}
		// eat_type 1 means eaten and shows "YES", 2 means not eaten and shows "NO", and any other
		// value, null included, means no answer yet.
		if (data.get(position).getEat_type() != null && data.get(position).getEat_type() == 1) {
			holder.txt_ate_it.setText("YES");
			holder.txt_ate_it.setTextColor(context.getResources().getColor(
					R.color.yes_text));
			holder.txt_ate_it.setBackground(context.getResources()
					.getDrawable(R.drawable.yes));

			// An answered row greys out the swap label and its companion view. This matches the
			// swap handler, which will not open the dialog once the label reads YES or NO.
			holder.txt_swap.setTextColor(context.getResources().getColor(
					R.color.grey));
			holder.view_swap.setBackgroundColor(context.getResources()
					.getColor(R.color.grey));
		} else if (data.get(position).getEat_type() != null && data.get(position).getEat_type() == 2) {
			holder.txt_ate_it.setText("NO");
			holder.txt_ate_it.setTextColor(context.getResources().getColor(
					R.color.no_text));
			holder.txt_ate_it.setBackground(context.getResources()
					.getDrawable(R.drawable.no));
			holder.txt_swap.setTextColor(context.getResources().getColor(
					R.color.grey));
			holder.view_swap.setBackgroundColor(context.getResources()
					.getColor(R.color.grey));

		} else {
			holder.txt_swap.setTextColor(context.getResources().getColor(
					R.color.green));
			holder.view_swap.setBackgroundColor(context.getResources()
					.getColor(R.color.green));
			holder.txt_ate_it.setTextColor(context.getResources().getColor(
					R.color.default_text));
			holder.txt_ate_it.setBackground(context.getResources()
					.getDrawable(R.drawable.dotted_button));
			// Category id 6 gets the drink wording. The ate-it handler uses the same test to pick
			// drink or eat toasts.
			if (data.get(position).getFoodCategoryId() == 6) {
				holder.txt_ate_it.setText("Did You Drink it?");
			} else {
				holder.txt_ate_it.setText("Did You Eat it?");
			}
		}
		// The branch is chosen by the label set above, but all three branches run the same steps,
		// so an answered row can be reopened and answered again.
		holder.txt_ate_it.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (holder.txt_ate_it.getText().equals("YES")) {
					// The popup can open only when the activity's lunch timer label reads "Time to
					// Eat!" in any case, or exactly "00 : 00 : 00". Any other label leads to a
					// toast instead.
					if (activity.txt_lunchtime.getText().toString()
							.equalsIgnoreCase("Time to Eat!")
							|| activity.txt_lunchtime.getText().toString()
									.equals("00 : 00 : 00")) {
						// Walks every flag: the tapped row toggles and all others are cleared, so
						// at most one popup stays open. For example, with row 1 open and row 2
						// tapped, the flags go from [false, true, false] to [false, false, true],
						// and FOODID becomes row 2's food id.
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
									// These fields are stored only when the popup opens, so the
									// yes or no tap that follows reports on the row whose popup it
									// came from.
									activity.FOODID = data.get(position)
											.getFoodId();
									activity.ATEITFOR = "lunch_food_id";
								}
							} else {
								// These calls act on the tapped row's own holder, not on row i.
								// What ends up on screen is settled by the redraw below, which
								// rebuilds every row from checkState.
								checkState[i] = false;
								holder.ll_popup.setVisibility(View.INVISIBLE);
								holder.iv_food.setVisibility(View.VISIBLE);
								Log.e("if", "else");
							}
						}
						// Redraws all rows so that a popup left open on another row closes.
						notifyDataSetChanged();
					} else {
						// Outside the allowed window the message depends on the label and the
						// category. "GAME TIME" gets the game message for any category; otherwise
						// category 6 is told it is not time to drink, and every other category
						// that it is not time to eat.
						if (data.get(position).getFoodCategoryId() == 6) {
							if (activity.txt_lunchtime.getText().toString()
									.equalsIgnoreCase("GAME TIME")) {
								Toast.makeText(
										context,
										"Hey, you can't eat during the game. You're supposed to be playing right now. Please make your selection after the game.",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context,
										"It’s not time to drink yet!",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							if (activity.txt_lunchtime.getText().toString()
									.equalsIgnoreCase("GAME TIME")) {
								Toast.makeText(
										context,
										"Hey, you can't eat during the game. You're supposed to be playing right now. Please make your selection after the game.",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context,
										"It’s not time to eat yet!",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				} else if (holder.txt_ate_it.getText().equals("NO")) {
					if (activity.txt_lunchtime.getText().toString()
							.equalsIgnoreCase("Time to Eat!")
							|| activity.txt_lunchtime.getText().toString()
									.equals("00 : 00 : 00")) {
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
									activity.FOODID = data.get(position)
											.getFoodId();
									activity.ATEITFOR = "lunch_food_id";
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
							if (activity.txt_lunchtime.getText().toString()
									.equalsIgnoreCase("GAME TIME")) {
								Toast.makeText(
										context,
										"Hey, you can't eat during the game. You're supposed to be playing right now. Please make your selection after the game.",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context,
										"It’s not time to drink yet!",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							if (activity.txt_lunchtime.getText().toString()
									.equalsIgnoreCase("GAME TIME")) {
								Toast.makeText(
										context,
										"Hey, you can't eat during the game. You're supposed to be playing right now. Please make your selection after the game.",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context,
										"It’s not time to eat yet!",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				} else {

					if (activity.txt_lunchtime.getText().toString()
							.equalsIgnoreCase("Time to Eat!")
							|| activity.txt_lunchtime.getText().toString()
									.equals("00 : 00 : 00")) {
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
									activity.FOODID = data.get(position)
											.getFoodId();
									activity.ATEITFOR = "lunch_food_id";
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
							if (activity.txt_lunchtime.getText().toString()
									.equalsIgnoreCase("GAME TIME")) {
								Toast.makeText(
										context,
										"Hey, you can't eat during the game. You're supposed to be playing right now. Please make your selection after the game.",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context,
										"It’s not time to drink yet!",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							if (activity.txt_lunchtime.getText().toString()
									.equalsIgnoreCase("GAME TIME")) {
								Toast.makeText(
										context,
										"Hey, you can't eat during the game. You're supposed to be playing right now. Please make your selection after the game.",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context,
										"It’s not time to eat yet!",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		});
		holder.txt_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears every flag and records eat type 2 on the row's object before the redraw,
				// so the row is rebuilt showing NO. The activity is then told through its static
				// instance rather than through the activity field.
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
		holder.txt_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors the no handler with eat type 1, so the redrawn row shows YES and the
				// activity receives 1.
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
		holder.txt_swap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkState[position] = false;
				holder.ll_popup.setVisibility(View.INVISIBLE);
				holder.iv_food.setVisibility(View.VISIBLE);
				// Swapping is offered only while the item is still unanswered. The check ignores
				// case, so "YES" and "NO" both block it. The popup's flag is cleared with it, so a
				// redraw does not show it again.
				if (!holder.txt_ate_it.getText().toString()
						.equalsIgnoreCase("Yes")
						&& !holder.txt_ate_it.getText().toString()
								.equalsIgnoreCase("No")) {
					// Passes the row's name and category id, the "lunch_food_id" meal key also
					// used by the ate-it handler, the food id and the "Today" label to the
					// activity's swap dialog.
					activity.showSwapitDailog(data.get(position)
							.getFoodName(), data.get(position)
							.getFoodCategoryId(), "lunch_food_id", data
							.get(position).getFoodId(), "Today");
				}
			}
		});
		holder.rl_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the row body closes whichever popup is open in the list, not only this
				// row's.
				for (int i = 0; i < checkState.length; i++) {
					checkState[i] = false;
				}
				holder.ll_popup.setVisibility(View.INVISIBLE);
				holder.iv_food.setVisibility(View.VISIBLE);
				notifyDataSetChanged();
			}
		});
		return view;

	}

	/**
	 * Holds one row's views for a single getView call. It is not attached to the view as a tag, so
	 * nothing carries over between calls.
	 */
	public class Holder {
		ImageView iv_food;
		TextView txt_swap, txt_ate_it, txt_quantity, txt_no, txt_yes,
				txt_foodname;
		LinearLayout ll_swap, ll_popup, ll_temp;
		RelativeLayout rl_calender, rl_main;
		View view_swap;
	}

}
