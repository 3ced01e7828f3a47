/*
 * Shows carbohydrate food choices as rows with a name, a picture and a toggle, and saves each
 * toggle at once through the given ActivityCoachFoodPreferences. A tap flips the entry's status
 * between 0 and 1 in the shared list and sets the toggle to match. It then passes the new value
 * and the food id to the coach or player save method, chosen by role, and redraws. For role
 * "coach" the row also shows or hides a player marker from is_player. When is_player is "1", a tap
 * on the row opens food info.
 */
package com.dorvotia.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvotia.Activities.ActivityCoachFoodPreferences;
import com.dorvotia.Model.CoachPreferencesMain.CarbohydratesArr;
import com.dorvotia.R;
import com.dorvotia.application.DorvoTia;

import java.util.ArrayList;
import java.util.List;

public class PreferenceAdapterCarboHydrates extends BaseAdapter {


	Context context;
	LayoutInflater inflater;
	/**
	 * The caller's list is kept by reference, and taps write their status changes into its
	 * entries.
	 */
	List<? extends CarbohydratesArr> data=new ArrayList<CarbohydratesArr>();
	ActivityCoachFoodPreferences activity;
	int position;
	private ImageLoader imageLoader;
	/**
	 * Compared with equals("coach"), case-sensitive; any other text takes the player paths.
	 */
	String role="";

	public PreferenceAdapterCarboHydrates(Context context, List<? extends CarbohydratesArr> data,ActivityCoachFoodPreferences activity,String role)
	{

		this.context = context;
		this.data=data;
		this.activity=activity;
		imageLoader = ImageLoader.getInstance();
		this.role=role;

	}

	public class Holder
	{
		TextView txt_foodname,iv_player;
		ToggleButton toogle_food;
		ImageView  iv_food;
		LinearLayout ll_food_top;

	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, not the list entry.
		return position;		
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View rowview, ViewGroup parent)
	{


		final Holder holder=new Holder();
		// Only a missing row is inflated, with a null parent; a recycled row is rebound below.
		if(rowview==null)
		{
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);



			rowview=inflater.inflate(R.layout.row_layout_food_preferences, null);

		}


		holder.ll_food_top = (LinearLayout) rowview.findViewById(R.id.ll_food_top);

		holder.iv_food = (ImageView) rowview.findViewById(R.id.iv_food);
		holder.iv_player = (TextView) rowview.findViewById(R.id.iv_player);

		holder.toogle_food = (ToggleButton) rowview.findViewById(R.id.toogle_food);	
		holder.txt_foodname = (TextView) rowview.findViewById(R.id.txt_foodname);

		if(data.get(position).getFoodName()!=null)
		{
			holder.txt_foodname.setText(""+data.get(position).getFoodName());
		}

		// Loads the food picture asynchronously, using the options from DorvoTia.getFoodPicture.
		imageLoader.displayImage(data.get(position).getFoodPicture(), holder.iv_food,
				DorvoTia.getFoodPicture(context));


		// status 0 means the food is selected
		if(data.get(position).getStatus()==0)
		{
			holder.toogle_food.setChecked(true);
		}
		else
		{
			holder.toogle_food.setChecked(false);
		}
		if(role.equals("coach"))
		{ 
			// is_player "0" hides the marker but keeps its space; any other value, not just "1",
			// shows it. A null value throws at equals.
			if(data.get(position).getIs_player().equals("0"))
			{
				holder.iv_player.setVisibility(View.INVISIBLE);

			}
			else
			{


				holder.iv_player.setVisibility(View.VISIBLE);


			}

		}

		if(role.equals("coach"))
		{
			if(data.get(position).getIs_player().equals("1"))
			{

				// Only coach rows with is_player "1" get this listener. Other rows clear it below,
				// so a recycled view keeps no listener from another row.
				holder.ll_food_top.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.showFoodInfoDailog(data.get(position).getFoodId());
					}
				});
			}
			else
			{
				holder.ll_food_top.setOnClickListener(null);
			}
		}
		// Replaced on every bind, so it always acts on this call's position and holder.
		holder.toogle_food.setOnClickListener(new View.OnClickListener()
		{			 
			@Override
			public void onClick(View view)
			{

				// Decides from the model rather than the toggle's own state: status 0 becomes 1
				// and the save call gets 1, and any other status becomes 0 and the save call gets
				// 0.
				if(data.get(position).getStatus()==0)
				{


					data.get(position).setStatus(1);
					// Sets the toggle explicitly to match the new status, whatever state the click
					// left it in.
					holder.toogle_food.setChecked(false);
					if(role.equals("coach")) 
					{
						activity.callSaveFoodApiCoach(1,data.get(position).getFoodId());
					}
					else
					{
						activity.callSaveFoodApiPlayer(1,data.get(position).getFoodId());
					}


				}

				else

				{


					data.get(position).setStatus(0);
					holder.toogle_food.setChecked(true);
					if(role.equals("coach")) 
					{
						activity.callSaveFoodApiCoach(0,data.get(position).getFoodId());
					}
					else
					{
						activity.callSaveFoodApiPlayer(0,data.get(position).getFoodId());
					}


				}

				// Redraws every row from the model statuses, so toggles on other rows stay in step
				// with the list.
				notifyDataSetChanged();
			}
		});

		return rowview;
	}

}
