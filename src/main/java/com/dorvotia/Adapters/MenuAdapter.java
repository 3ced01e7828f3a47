/*
 * Supplies the navigation drawer's six fixed entries, each a title and icon chosen by position in
 * getView.
 */
package com.dorvotia.Adapters;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvotia.R;

public class MenuAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	String[] result;
	int[] imageId;
	FragmentManager fragmentManager;

	/**
	 * Only the context is set here; the drawer text and icons come from getView, not from
	 * constructor arguments.
	 */
	public MenuAdapter(Context c) {
		this.context = c;

	}

	public class Holder {
		TextView tv;
		ImageView img;
	}

	@Override
	public int getCount() {

		// The count is fixed at 6 to match the branches below, where positions 0 to 5 each get a
		// title and icon; a larger count would show rows with the layout's own default contents.
		return 6;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		View rowView;
		// A new row is inflated on every call and convertView is never reused, so each row is
		// built from its position alone.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rowView = inflater.inflate(R.layout.row_layout_drawer_list, null);
		holder.tv = (TextView) rowView.findViewById(R.id.txt_title);
		holder.img = (ImageView) rowView.findViewById(R.id.iv_icon);

		// Set the title and icon for each drawer entry
		if (position == 0) {
			holder.tv.setText("Schedule & Nutrition");
			holder.img.setImageResource(R.drawable.schedule_nutrtion_icon);
		} else if (position == 1) {
			holder.tv.setText("Player Readiness");
			holder.img.setImageResource(R.drawable.playerreadiness_icon);
		} else if (position == 2) {
			holder.tv.setText("Food Preferences");
			holder.img.setImageResource(R.drawable.foodpreferences_icon);
		} else if (position == 3) {
			holder.tv.setText("Alerts");
			holder.img.setImageResource(R.drawable.alerts_icon);
		} else if (position == 4) {
			holder.tv.setText("Coach/Manager");
			holder.img.setImageResource(R.drawable.coach_manager_icon);
		} else if (position == 5) {
			holder.tv.setText("Invite Your Players");
			holder.img.setImageResource(R.drawable.invite_icon);
		}

		return rowView;
	}

}
