/*
 * Feeds a list view with one row per game, inflating list_mygame when the list offers no recycled
 * view and rebinding a recycled one in place. Each row gets an opponent label, prefixed by "vs."
 * or "at" depending on the game type. When a start date is present, the row also gets a day
 * number, a start time and a short weekday, all taken from the UTC timestamp and shown in the
 * device's zone. Whether the month band shows depends on comparing each game's getMonth value with
 * the row before it, so games of one month must sit next to each other in the list to share a
 * single header.
 */
package com.dorvotia.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvotia.Model.MyGame.MyGameMainResponse;
import com.dorvotia.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class MyGameAdapter extends BaseAdapter {
	
	
	/**
	 * Used only to fetch the LayoutInflater system service when a row has to be inflated.
	 */
	Context context;
	LayoutInflater inflater;
	
	
	/**
	 * The constructor swaps this empty list for the caller's list by reference, so later changes
	 * to that list show after notifyDataSetChanged.
	 */
	ArrayList<MyGameMainResponse> data=new ArrayList<MyGameMainResponse>();
                    
                    private HashMap<Integer, View> my_view_map = new HashMap<Integer, View>();
                    View row;
                    
                    ArrayList<String> locationdata=new ArrayList<String>();
                    ArrayList<String> allIDS=new ArrayList<String>();
                    ArrayList<String> allNames=new ArrayList<String>();
                    
                    
                    /**
                     * Keeps the caller's list itself, not a copy, so getCount and getView read
                     * whatever it holds at draw time.
                     */
                    public MyGameAdapter(Context context, ArrayList<MyGameMainResponse> data) 
                    {
                           
                             this.context = context;
                             this.data=data;
                             this.allIDS=allIDS;
                             this.allNames=allNames;
                             
                    }
                    
                    /**
                     * A fresh Holder is built on every getView call and is not stored on the row,
                     * so child views are looked up again on each bind.
                     */
                    public class Holder
                    {

                    	 ImageView   iv_albums_image;
                         
                         TextView  txt_date,txt_month,txt_day,txt_loc,txt_start;
                         
                         RelativeLayout rl_month;
                    }
                    

                    @Override
                    public int getCount() {
                           
                             // An empty list yields zero rows and getView is never called.
                             return data.size();
                    }

                    @Override
                    public Object getItem(int position) {
                           
                             return data.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                           
                             // The id is the position, so ids shift whenever entries are inserted
                             // or removed.
                             return position;
                    }

                    @Override
                    public View getView(final int position, View rowview, ViewGroup parent) 
                    {
                           
                           
                             final Holder holder=new Holder();
                             // Only a missing row is inflated; a recycled row still carries the
                             // previous game's texts and visibilities until the calls below
                             // overwrite them.
                             if(rowview==null)
                             {
                                     inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                     
                                    
                                     // Inflating with a null parent means the root layout params
                                     // declared in list_mygame are not applied against the list.
                                     rowview=inflater.inflate(R.layout.list_mygame, null);
                                     
                             }
                                           
                             holder.txt_loc = (TextView) rowview.findViewById(R.id.txt_loc);
                             
                             holder.txt_start = (TextView) rowview.findViewById(R.id.txt_start);
                             
                             holder.txt_date = (TextView) rowview.findViewById(R.id.txt_date);
                             
                             holder.txt_month = (TextView) rowview.findViewById(R.id.txt_month);
                             
                             holder.txt_day = (TextView) rowview.findViewById(R.id.txt_day);

                             holder.rl_month = (RelativeLayout) rowview.findViewById(R.id.rl_month);
                             
                             // A null game type is treated like "Home". Any other non-null type,
                             // compared ignoring case, reads as an away game: "Away" gives "at "
                             // plus the opponent name.
                             if(data.get(position).getGame_type()!=null)
                             {
                            	 if (data.get(position).getGame_type().equalsIgnoreCase("Home")) 
                            	 {
                            		  holder.txt_loc.setText("vs. "+data.get(position).getOpponent_name());
								 }
                            	 else 
                            	 {
                            		 holder.txt_loc.setText("at "+data.get(position).getOpponent_name());
								 }
							}
                             else
                             {
                            	
                            	 holder.txt_loc.setText("vs. "+data.get(position).getOpponent_name());
                            	
                             }
                             
                               
                                 String startDate=data.get(position).getStartDate();
                               
                               // With no start date, the date texts and the month band keep what
                               // the recycled row last showed.
                               if(startDate!=null)
                               {
                            	   
                            	   SimpleDateFormat sdf=null;
									try {
										// The pattern has no zone field, so the zone set on the
										// formatter decides how the text is read.
										sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
									} catch (android.net.ParseException e) {
										e.printStackTrace();
									}

									// start dates arrive in UTC and are shown in the device's time zone
									sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
									Date date = null;
									try {
										date = sdf.parse(startDate);
									} catch (ParseException e) {
										e.printStackTrace();
									}
									// From here on each formatter uses the device zone. A start of
									// 02:30 UTC on the 1st, on a device at UTC-5, becomes 9:30 PM
									// on the last day of the previous month, so the day shown can
									// differ from the raw text.
									sdf = new SimpleDateFormat("d");
									sdf.setTimeZone(TimeZone.getDefault());
				
									final String finalDate = sdf.format(date);
									
								
									
									// "h:mm aa" gives 12-hour time with a marker: 14:05 local
									// becomes "2:05 PM".
									sdf = new SimpleDateFormat("h:mm aa");
									sdf.setTimeZone(TimeZone.getDefault());
				
									final String finaltime = sdf.format(date);
									
									// Only the date part of dt is used. It is re-parsed below with
									// "yyyy-MM-dd", and DateFormat.parse(String) ignores the
									// trailing time text, so date2 is local midnight of the local
									// day.
									sdf = new SimpleDateFormat("yyyy-MM-dd hh:mmaa");
									sdf.setTimeZone(TimeZone.getDefault());
				
									final String dt = sdf.format(date);
									
									// "MMMM " yields the full month name followed by a space, e.g.
									// "March ".
									sdf = new SimpleDateFormat("MMMM ");
									sdf.setTimeZone(TimeZone.getDefault());
				
									final String finalMonth = sdf.format(date);
									
									sdf = new SimpleDateFormat("yyyy-MM-dd");
									
									Date date2 = null;
									try {
										date2 = sdf.parse(dt);
									} catch (ParseException e) {
										e.printStackTrace();
									}

									// "EE" gives the short weekday name in the default locale,
									// such as "Tue", for the local day found above.
									sdf = new SimpleDateFormat("EE");
									final String finalDay=sdf.format(date2);
									
									Log.e("finalDay", ""+finalDay);
									Log.e("dt", ""+dt);

									holder.txt_start.setText(""+finaltime);
									holder.txt_date.setText(finalDate);
									holder.txt_day.setText(finalDay);
									
									// month header is shown only on the first row of each month
									if (position==0)
									{
										holder.txt_month.setText(""+finalMonth);
										holder.txt_month.setVisibility(View.VISIBLE);
										holder.rl_month.setVisibility(View.VISIBLE);

									}
									else
									{
										
										// Grouping compares the model's getMonth strings, not the
										// locally formatted finalMonth. With months M1, M1, M2 the
										// band shows on rows 0 and 2 only. A null month on this
										// row throws NullPointerException at equals.
										if (data.get(position).getMonth().equals(data.get(position-1).getMonth()))
										{
											holder.txt_month.setVisibility(View.GONE);
											holder.rl_month.setVisibility(View.GONE);

										}
										else
											if (!data.get(position).getMonth().equals(data.get(position-1).getMonth()))
											{
												holder.txt_month.setText(""+finalMonth);
												holder.txt_month.setVisibility(View.VISIBLE);
												holder.rl_month.setVisibility(View.VISIBLE);

											}
									}

									
								 
                               }  // end if date !=null
                                 
                           
                             
                             // The same view object is returned whether it was inflated or
                             // recycled.
                             return rowview;
                    }


}
