/*
 * Lists teams, one row each, with a logo loaded through Universal Image Loader, the team name and
 * the sport name. Rows come from the list handed to addAdll. Until that call, the field's initial
 * empty list gives a count of zero. addAdll does not notify the view, so a list already on screen
 * needs notifyDataSetChanged after it.
 */
package com.dorvotia.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvotia.Model.MyTeam.MyTeamMainResponse;
import com.dorvotia.R;
import com.dorvotia.application.DorvoTia;

import java.util.ArrayList;
import java.util.HashMap;

public class MyTeamAdapter extends BaseAdapter {
	
	
	Context context;
	LayoutInflater inflater;
	
	
	 /**
	  * The initial empty list keeps getCount at zero until addAdll runs.
	  */
	 ArrayList<MyTeamMainResponse> data=new ArrayList<MyTeamMainResponse>();
                    
                    private HashMap<Integer, View> my_view_map = new HashMap<Integer, View>();
                    View row;
                    private ImageLoader imageLoader;
                    
                    // the list is supplied later through addAdll
                    public MyTeamAdapter(Context context, ArrayList<MyTeamMainResponse> data) 
                    {
                           
                             this.context = context;
                             imageLoader = ImageLoader.getInstance();
                             
                    }
                    
                    public class Holder
                    {

                        ImageView team_logo;
                         TextView txt_teamname,txt_leageuame;
                    }
                           
                    /**
                     * Replaces the whole list rather than appending, keeping the caller's
                     * reference.
                     */
                    public void addAdll(ArrayList<MyTeamMainResponse> data)
                    {
                    	this.data=data;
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
                    public View getView(final int position, View rowview, ViewGroup parent) 
                    {
                           
                           
                             // A fresh Holder per call; child views are looked up again on each
                             // bind.
                             final Holder holder=new Holder();
                             if(rowview==null)
                             {
                                     inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                     
                                    
                                     // Inflated only when no recycled row is offered, with a null
                                     // parent so the root layout params are not applied.
                                     rowview=inflater.inflate(R.layout.list_myteam, null);
                                     
                             }
                                           
                             holder.txt_teamname = (TextView) rowview.findViewById(R.id.txt_teamname);
                             
                             holder.txt_leageuame = (TextView) rowview.findViewById(R.id.txt_leageuame);
                             
                             holder.team_logo = (ImageView) rowview.findViewById(R.id.team_logo);

                             // Loads the logo asynchronously into this row's image view, using the
                             // options from DorvoTia.getProductImageDisplayOption.
                             imageLoader.displayImage(data.get(position).getImage_Urll(), holder.team_logo,DorvoTia.getProductImageDisplayOption(context));
                             
                             // TextView shows a null team name as empty text.
                             holder.txt_teamname.setText(data.get(position).getTeamname());
                             
                             // The sport name is compared to the text "null", as sent by the
                             // server. A real null throws here. When the name is "null" the
                             // label is cleared, so a recycled row shows no other team's sport.
                             if (!data.get(position).getSportName().equalsIgnoreCase("null")) 
                             {
                            	 holder.txt_leageuame.setText(data.get(position).getSportName());
							}
                             else
                             {
                            	 holder.txt_leageuame.setText("");
							}
                           
                             // Recycled and new rows are returned alike.
                             return rowview;
                    }


}
