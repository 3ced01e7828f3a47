/*
 * Shows one row per player, with a picture loaded through Universal Image Loader, a full name and
 * a status label. The label's text also decides what a click on the status area does. The label
 * comes from the static MenuListing.ArrayUserId list, which marks coaches and managers, and
 * otherwise from the player's status code p, i or m. The number string picks the mode: in "ALL"
 * mode an "i" reads as pending, and in other modes it reads as a clickable "Send Invite". Clicking
 * "Send Invite" asks ActivityInvitePlayer to send mail and marks the entry pending in the shared
 * list. The redraw then shows that row as "Pending...".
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvotia.Activities.ActivityInvitePlayer;
import com.dorvotia.Activities.MenuListing;
import com.dorvotia.Model.MyPlayers.MyPlayersResponse;
import com.dorvotia.R;
import com.dorvotia.application.DorvoTia;

import java.util.ArrayList;

public class MyPlayerAdapter extends BaseAdapter {
	
	
	Context context;
	LayoutInflater inflater;
	

	/**
	 * The constructor replaces this list with the caller's list by reference, and the click
	 * handler writes status changes straight into its entries.
	 */
	ArrayList<MyPlayersResponse> data=new ArrayList<MyPlayersResponse>();
    
    View row;
    /**
     * getInstance returns the library's single shared loader, which must be initialised with a
     * configuration before the first displayImage call.
     */
    private ImageLoader imageLoader;
    ArrayList<String> allMembers=new ArrayList<String>();
    ArrayList<String> allEmails=new ArrayList<String>();
    
    ActivityInvitePlayer activity;
    /**
     * "ALL", in any case, shows invited players as pending. Any other value turns them into
     * clickable "Send Invite" rows.
     */
    String number="";
    
    
    /**
     * Every argument is kept by reference; sendMail is later called on the given activity.
     */
    public MyPlayerAdapter(Context context, ArrayList<MyPlayersResponse> data,ArrayList<String> allMembers,ArrayList<String> allEmails,ActivityInvitePlayer activity,String number) 
    {
           
             this.context = context;
             this.data=data;
             imageLoader = ImageLoader.getInstance();
             this.allMembers=allMembers;
             this.allEmails=allEmails;
             this.activity=activity;
             this.number=number;
    }
    
    /**
     * Rebuilt on every getView call; the click listener captures it to read the row's current
     * label.
     */
    public class Holder
    {

        ImageView iv_profile;
         TextView txt_name,txt_status;
         LinearLayout player_status;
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
           
             // The position doubles as the id, so ids are not stable across list changes.
             return position;
    }

    @Override
    public View getView(final int position, View rowview, ViewGroup parent) 
    {
           
           
             final Holder holder=new Holder();
             // Only a missing row is inflated; a recycled row is rebound below.
             if(rowview==null)
             {
                     inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                     
                    
                     // A null parent means the root layout params of list_players are not applied.
                     rowview=inflater.inflate(R.layout.list_players, null);
                     
             }
                           
             holder.txt_name = (TextView) rowview.findViewById(R.id.txt_name);
             holder.player_status  = (LinearLayout) rowview.findViewById(R.id.player_status);             
             holder.iv_profile = (ImageView) rowview.findViewById(R.id.iv_profile);            
             holder.txt_status = (TextView) rowview.findViewById(R.id.txt_status);
             
             // Loads the picture asynchronously into this row's image view, using the display
             // options from DorvoTia.getUserPicture.
             imageLoader.displayImage(data.get(position).getImage(), holder.iv_profile,DorvoTia.getUserPicture(context));
             
             // If only the last name is present, or neither name is, txt_name is cleared, so a
             // recycled row shows no other player's name.
             if(data.get(position).getLast_name()!=null && data.get(position).getPlayername()!=null )
             {
            	 holder.txt_name.setText(""+data.get(position).getPlayername() + " "+data.get(position).getLast_name());
             }
             else
            	 if(data.get(position).getPlayername()!=null )
            	 {
                	 holder.txt_name.setText(""+data.get(position).getPlayername());

            	 }
            	 else
            	 {
            		 holder.txt_name.setText("");
            	 }
             
             // A recycled row's label is cleared first, so a row that none of the branches below
             // labels shows no stale "Send Invite" to click.
             holder.txt_status.setText("");
             holder.txt_status.setBackground(context.getResources().getDrawable(R.drawable.button_grey));
             // players who are also coaches/managers are labelled as such instead of by their status
             if(number.equalsIgnoreCase("ALL"))
             {
            	// The label is set only inside the loop, so a null or empty ArrayUserId leaves the
            	// blank grey label.
            	if (MenuListing.ArrayUserId!=null) 
            	{
 					boolean playerfind=false;
 					// Each id checked before a match rewrites the status label, and a match
 					// replaces it with "Coach/Manager" and sets playerfind. With ids [a, b] and
 					// player b, pass 0 sets the status text and pass 1 overwrites it.
 					for (int i = 0; i < MenuListing.ArrayUserId.size(); i++) 
 					{
 						if (!playerfind) 
 						{
 							if (MenuListing.ArrayUserId.get(i).equalsIgnoreCase(data.get(position).getPlayerid()))
 							{
 								Log.e("in", ""+i);
 								holder.txt_status.setBackground(context.getResources().getDrawable(R.drawable.button_grey));
 								holder.txt_status.setText("Coach/Manager");
 								playerfind=true;
 							}
 							else
 								if (data.get(position).getStatus()!=null) 
 								{
 									// Statuses other than p, i and m leave the label blank.
 									if (data.get(position).getStatus().equalsIgnoreCase("p")) 
 									{
 										holder.txt_status.setBackground(context.getResources().getDrawable(R.drawable.button_grey));
 										holder.txt_status.setText("Pending...");
 									}
 									else
 										if (data.get(position).getStatus().equalsIgnoreCase("i")) 
 										{
 											holder.txt_status.setBackground(context.getResources().getDrawable(R.drawable.button_grey));
 											holder.txt_status.setText("Pending...");
 										}
 										else
 											if (data.get(position).getStatus().equalsIgnoreCase("m")) 
 											{
 												holder.txt_status.setBackground(context.getResources().getDrawable(R.drawable.button_green));
 												holder.txt_status.setText("Member");
 											}
 								}
 						}

 					}
 				}
             }
             else
            	 if(data.get(position).getStatus()!=null)
            	 {
            		 if (MenuListing.ArrayUserId!=null) 
            		 {
            			    boolean playerfind=false;
            				for (int i = 0; i < MenuListing.ArrayUserId.size(); i++) 
            				{
            					if (!playerfind) {
            						
            					
            					if (MenuListing.ArrayUserId.get(i).equalsIgnoreCase(data.get(position).getPlayerid())) 
            					{
            						Log.e("in", ""+i);
            						holder.txt_status.setBackground(context.getResources().getDrawable(R.drawable.button_grey));
            						holder.txt_status.setText("Coach/Manager");
            						playerfind=true;
							}
            					else
            						if (data.get(position).getStatus().equalsIgnoreCase("p")) 
            						{
            						holder.txt_status.setBackground(context.getResources().getDrawable(R.drawable.button_grey));
            						holder.txt_status.setText("Pending...");
            						}
            						else
            							if (data.get(position).getStatus().equalsIgnoreCase("i")) 
            							{
            							// The orange "Send Invite" label is the only text the
            							// click listener below acts on.
            							holder.txt_status.setBackground(context.getResources().getDrawable(R.drawable.button_orange));
            							holder.txt_status.setText("Send Invite");
            							}
            							else
            								if (data.get(position).getStatus().equalsIgnoreCase("m")) 
            								{
            								holder.txt_status.setBackground(context.getResources().getDrawable(R.drawable.button_green));
            								holder.txt_status.setText("Member");
            								}
            				}

            				}
						}
            		 
            	 }
             
             // A new listener is set on every bind, so it always closes over this call's position
             // and holder.
             holder.player_status.setOnClickListener(new View.OnClickListener() 
             {
				
				@Override
				public void onClick(View v) 
				{
					// Decides from the label currently shown rather than from the model, so
					// "Pending...", "Member" and "Coach/Manager" rows ignore clicks.
					if (holder.txt_status.getText().toString().equalsIgnoreCase("Send Invite")) 
					{
						activity.sendMail(data.get(position).getEmail(),data.get(position).getPlayerid(),data.get(position).getPlayername());
						// Setting status "p" before notifyDataSetChanged makes the rebind show
						// "Pending...", so a second click sends no further mail. The static
						// all_pending_email_id on the activity is also emptied here.
						data.get(position).setStatus("p");
						ActivityInvitePlayer.all_pending_email_id="";
						notifyDataSetChanged();
					}
					
				}
			});
             
             
             return rowview;
    }


}
