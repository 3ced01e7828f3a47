/*
 * Shows a single-choice list of events; each row's text is the event start as short month and day.
 * checkState holds one flag per entry for the row the user picked, whose text is drawn white while
 * the others are black. In "FIRST" mode, before any pick, row 0 is also drawn white as a default.
 * Tapping a row sets only its flag, sets first to "false" and redraws the list. checkState is
 * sized once in the constructor, so a list that grows later makes getView index past the array's
 * end.
 */
package com.dorvotia.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvotia.Model.MyGame.MyGameMainResponse;
import com.dorvotia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class PlayerReadinessEvents extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	int position;
	ArrayList<MyGameMainResponse> data = new ArrayList<MyGameMainResponse>();
	Integer selected_position = -1;

	private HashMap<Integer, View> my_view_map = new HashMap<Integer, View>();
	View row;
	/**
	 * A text flag, compared with equals, that holds "true" until the first tap sets it to "false".
	 */
	String first = "true";
	public PlayerReadinessEvents(Context context,
			ArrayList<MyGameMainResponse> data, String Event) {

		this.context = context;
		this.data = data;
		// One false flag per entry at construction, so no row starts out picked.
		checkState = new boolean[data.size()];
		this.FIRST = Event;
	}

	boolean[] checkState;
	/**
	 * Holds the constructor's Event argument. Only the exact text "FIRST" turns on the row 0
	 * default, and a null value throws at the equals in getView.
	 */
	String FIRST;

	public class Holder {

		TextView txt_start;

	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View rowview, ViewGroup parent) {

		final Holder holder = new Holder();
		if (rowview == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			rowview = inflater.inflate(R.layout.row_player_events, null);

		}

		holder.txt_start = (TextView) rowview.findViewById(R.id.txt_event);

		String startDate = data.get(position).getStartDate();
		if (checkState[position]) 
		{
			holder.txt_start.setTextColor(context.getResources().getColor(R.color.white));
		}
		else
		{
			holder.txt_start.setTextColor(context.getResources().getColor(R.color.black));
		}

		// in "FIRST" mode the first row is highlighted until the user picks an event
		if (checkState[position]) {
			holder.txt_start.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			// In FIRST mode with no tap yet, row 0 is white and the rest are black. After tapping
			// row 2, checkState[2] is true and first is "false", so only row 2 is white.
			if (FIRST.equals("FIRST")) {
				if(first.equals("true"))
				{
					if (position == 0) {
						holder.txt_start.setTextColor(context.getResources().getColor(R.color.white));
					} else {
						holder.txt_start.setTextColor(context.getResources().getColor(R.color.black));
					}	
				}
				else
				{
					holder.txt_start.setTextColor(context.getResources().getColor(R.color.black));
				}

				

			} else {

				holder.txt_start.setTextColor(context.getResources().getColor(R.color.black));
			
			}
		}

		if (startDate != null) {

			SimpleDateFormat sdf = null;
			try {
				sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}

			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date date = null;
			try {
				date = sdf.parse(startDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// "MMM d" in the device zone gives text such as "Mar 5".
			sdf = new SimpleDateFormat("MMM d");
			sdf.setTimeZone(TimeZone.getDefault());

			final String finalDate = sdf.format(date);

			Log.e("dt", "" + finalDate);

			holder.txt_start.setText("" + finalDate);

		}

		
		
		
		holder.txt_start.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// Every flag is rewritten, so exactly one ends up true. The colour calls here
				// touch only this row's text, and notifyDataSetChanged then recolours the other
				// rows from checkState.
				for(int i=0 ; i < checkState.length ; i++)
				{
					if (i == position)
					{
						checkState[i] = true;
						holder.txt_start.setTextColor(context.getResources().getColor(R.color.white));
						first="false";
					}
					else
					{
						checkState[i] = false;
						holder.txt_start.setTextColor(context.getResources().getColor(R.color.black));
					}
				}
				notifyDataSetChanged();
			}
		});
		
		
		
		return rowview;
	}

}
