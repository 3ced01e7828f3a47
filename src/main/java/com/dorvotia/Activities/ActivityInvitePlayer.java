/*
 * Shows a team's roster for inviting players, then sends invites one player at a time or to all
 * pending players at once. Loading is a chain. The team id from the intent feeds a member-email
 * request, whose member ids and emails fill two parallel static lists. A roster request then
 * matches each roster id against those lists and sends one status request per match, and each
 * status reply adds a player to myteam and rebuilds the list adapter. The fields email_id,
 * playerid and player_name are shared scratch values that each request writes just before its
 * parameter map reads them.
 */
package com.dorvotia.Activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvotia.Adapters.MyPlayerAdapter;
import com.dorvotia.Model.InviteStatus.InviteUserStatus;
import com.dorvotia.Model.LoginUserForInvitation.LoginUserForInvitation;
import com.dorvotia.Model.MainResonse.MainCollection;
import com.dorvotia.Model.MyPlayers.MyPlayersResponse;
import com.dorvotia.Model.MyPlayers.MyPlayersResponseEmail;
import com.dorvotia.R;
import com.dorvotia.Utils.UIUtil;
import com.dorvotia.Utils.UserDetail;
import com.dorvotia.WebServices.ApiHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity whose list is filled only through the three chained network replies below; nothing is
 * shown until a status reply succeeds.
 */
public class ActivityInvitePlayer extends ActBase {

	/**
	 * Replaced from the intent extras and sent by getTeamMap as the team_id parameter of both
	 * loading requests.
	 */
	private String team_id = "";
	RelativeLayout rl_main;
	ImageView txt_help_header;

	// header
	private TextView txt_back, txt_title;

	private ListView ll_players;
	private LinearLayout ll_invite_all;
	/**
	 * Players whose invite status is known; filled only by successful checkStatus replies, and the
	 * only list the adapter and invite-all read.
	 */
	private ArrayList<MyPlayersResponse> myteam;
	/**
	 * Every roster player matched to a member email, added inside the roster loop, so its size is
	 * final before any status reply is handled.
	 */
	private ArrayList<MyPlayersResponseEmail> myteamEmail;
	/**
	 * Incremented beside each myteamEmail add, so after the roster loop it equals that list's
	 * size.
	 */
	int counter = 0;
	/**
	 * Index i of this list and of ArrayMemberEmailID describe the same member; the adapter
	 * receives both.
	 */
	public static ArrayList<String> ArrayMemberID;
	public static ArrayList<String> ArrayMemberEmailID;
	/**
	 * Scratch values read by getEmailStatusmap and getInviteMap; each caller assigns them just
	 * before a map is built.
	 */
	String email_id = "";
	String events_id = "";
	String playerid = "";
	String player_name = "";
	public static String all_pending_email_id = "";
	String team_name = "";
	String sport_name = "";
	public static ArrayList<String> ArrayMemberIDInvite;
	private TextView txt_cancel,txt_faq,txt_cantfind_team,txt_other_help;
	private PopupWindow popup_window_filter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inviteplayer);
		// hiding top bar by default--action bar
		getSupportActionBar().hide();
		//clearing static variable
		ArrayMemberIDInvite = new ArrayList<String>();
		// The list is brand new, so this leaves it empty; because it is static, each creation of
		// the screen starts from an empty list whatever an earlier instance left in it.
		ArrayMemberIDInvite.clear();
		// Views are bound first because setListeners attaches to them and the load replies later
		// set the adapter on ll_players.
		idMappings();
		getData();
		setListeners();
	}

	// ID mapping
	private void idMappings() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("Invite");

		txt_back = (TextView) findViewById(R.id.txt_back);
		txt_back.setText("Menu");
		txt_help_header=(ImageView)findViewById(R.id.txt_help_header);
		ll_players=(ListView)findViewById(R.id.ll_players);
		ll_invite_all=(LinearLayout)findViewById(R.id.ll_invite_all);
		rl_main=(RelativeLayout)findViewById(R.id.rl_main);
	}

	//get intent data
	private void getData() {
		Bundle bn=getIntent().getExtras();
		// With no extras nothing is requested and the list stays empty; a missing key gives null
		// from getString.
		if(bn!=null){
			team_id=bn.getString("team_id");
			team_name=bn.getString("team_name");
			sport_name=bn.getString("sport_name");
			//calling api to get member ids
			callEmailID();
		}
	}

	//api call for gettting emailid
	private void callEmailID() {
		// Without a connection the chain stops before it starts, and no loader has been shown yet.
		if (!UIUtil.checkNetwork(ActivityInvitePlayer.this)) {
			UIUtil.showCustomDialog(
					"Alert",
					"There seems to be some problem with your internet connection. Please check.",
					ActivityInvitePlayer.this);
			return;
		}
		// The token is trimmed so stray whitespace does not end up inside the Bearer header.
		ApiHandler.getApiService().emailAddress(
				"Bearer " + UserDetail.tokenforapi.trim(), getTeamMap(), new Callback<MainCollection>() {
					@Override
					public void success(MainCollection mainResponse, Response response) {

						Log.e("sizeaoll",""+mainResponse.getCollection().getItems().size());

						// Both lists are created fresh on every reply, so a new load replaces
						// earlier entries instead of appending to them.
						ArrayMemberID = new ArrayList<String>();
						ArrayMemberEmailID = new ArrayList<String>();

						for (int i = 0; i < mainResponse.getCollection().getItems().size(); i++) {
							String key = "";
							String email_id = "";
							String memberId = "";
							// Each item is a list of name and value pairs; other keys are ignored
							// and a missing key leaves its value empty.
							for (int j = 0; j < mainResponse.getCollection().getItems().get(i).getData().size(); j++) {
								key = mainResponse.getCollection().getItems().get(i).getData().get(j).getName();
								if (key.equals("member_id")) {
									memberId = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString();
									Log.e("member_id", "" + memberId);
								}
								else if (key.equals("email")) {
									// The regex strips one double quote at each end, so a value
									// whose text is "abc" in quotes becomes abc; member_id is kept
									// as raw text, the same form the roster loop uses for its id.
									email_id = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString().
											replaceAll("^\"|\"$", "");
									Log.e("email", "" + email_id);
								}
							}
							// Values are added even when empty so both lists keep equal length and
							// stay aligned by index.
							ArrayMemberID.add("" + memberId);
							ArrayMemberEmailID.add("" + email_id);
						}
						// The roster request starts only after both lists exist, because its
						// matching step reads them.
						Log.e("ArrayMemberID", "" + ArrayMemberID.size());
						Log.e("ArrayMemberEmailID", "" + ArrayMemberEmailID.size());
						//calling api to get plsyers info
						callRoastersApi();
					}

					@Override
					public void failure(RetrofitError error) {
						// On failure the chain ends here and the roster is never requested.
						closeLoader();

						error.printStackTrace();
						error.getMessage();
						Log.e("error", "" + error.getMessage());
					}
				});
	}

	// api call for getting player info
	private void callRoastersApi() {
		if (!UIUtil.checkNetwork(ActivityInvitePlayer.this)) {
			UIUtil.showCustomDialog(
					"Alert",
					"There seems to be some problem with your internet connection. Please check.",
					ActivityInvitePlayer.this);
			return;
		}
		// This loader is closed by setAdaapter, by a failure callback, or by the no-match branch
		// below.
		this.showLoader();
		ApiHandler.getApiService().myMember("Bearer " + UserDetail.tokenforapi.trim(), getTeamMap(),
				new Callback<MainCollection>() {
					@Override
					public void success(final MainCollection mainResponse, Response response) {
						Log.e("mainResponse", "" + mainResponse.getCollection().getItems().size());
						// Fresh lists per reply, so reloading does not duplicate players.
						myteam = new ArrayList<MyPlayersResponse>();
						myteamEmail =new ArrayList<MyPlayersResponseEmail>();
						/*
						  There are several keys
		                  [is_invitable] => 1
		                  [first_name] => "Alex"
		                  [last_name] => "Sample"
		                  [name] => "Alex Sample"
		                  [user_id] => 10000001*/

						for (int i = 0; i < mainResponse.getCollection().getItems().size(); i++) {

							String key="";
							String first_name="";
							String last_name="";
							String user_id="";
							String member_id="";
							// user_id comes from key user_id while member_id comes from key id;
							// is_invitable is read only for logging.
							for (int j = 0; j < mainResponse.getCollection().getItems().get(i).getData().size(); j++) {
								key=mainResponse.getCollection().getItems().get(i).getData().get(j).getName();
								Log.e("key", ""+key+""+mainResponse.getCollection().getItems().get(i).getData().get(j).getValue());
								if (key.equals("first_name")) {
									first_name = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString().
											replaceAll("^\"|\"$", "");
									Log.e("first_name", "" + first_name);
								}
								// This is a plain if rather than else-if, so a first_name key is
								// also tested against the later keys.
								if (key.equals("last_name")) {
									last_name = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString().
											replaceAll("^\"|\"$", "");
									Log.e("last_name", "" + last_name);
								}
								else if (key.equals("user_id")) {
									// The user id is kept as raw text, without quote stripping.
									user_id = mainResponse.getCollection().getItems().get(i).getData().get(j).getValue().toString();
									Log.e("user_id", "" + user_id);
								}
								else if (key.equals("is_invitable")) {
									String is_invitable = ""+mainResponse.getCollection().getItems().get(i).getData().get(j).getValue();
									Log.e("is_invitable", "" + is_invitable);
								}
								else if (key.equals("id")) {
									member_id = ""+mainResponse.getCollection().getItems().get(i).getData().get(j).getValue();
									Log.e("member_id", "" + member_id);
								}
							}
							String image="";
							// If several links have rel member_photo the last one wins; with none
							// the image stays empty.
							if (mainResponse.getCollection().getItems().get(i).getLinks() != null &&
									!mainResponse.getCollection().getItems().get(i).getLinks().isEmpty()) {
								for (int k = 0; k < mainResponse.getCollection().getItems().get(i).getLinks().size(); k++) {
									if (mainResponse.getCollection().getItems().get(i).getLinks().get(k).getRel().equals("member_photo")) {
										image = mainResponse.getCollection().getItems().get(i).getLinks().get(k).getHref();
										Log.e("image", "" + image);
									}
								}
							}

							// Roster "id" is matched, ignoring case, against the member ids from
							// the first call. check stops at the first match, so a member is added
							// at most once, and counted once.
							if (ArrayMemberID != null && ArrayMemberEmailID != null) {
								boolean check = false;
								for (int j = 0; j < ArrayMemberID.size(); j++) {
									if (!check) {
										if (ArrayMemberID.get(j).equalsIgnoreCase(member_id)) {
											Log.e("in", "" + j);
											// Same index j, so this is the email paired with the
											// matched member id.
											String ArrayMemberEmailID1 = ArrayMemberEmailID.get(j);
											myteamEmail.add(new MyPlayersResponseEmail(first_name, last_name, user_id, image,member_id, ArrayMemberEmailID1));
											// One status request goes out per match from inside
											// this loop; Retrofit delivers its replies on the main
											// thread after this callback returns, so myteamEmail
											// and counter are complete when they are compared.
											checkStatus(first_name, last_name, user_id, image, member_id, ArrayMemberEmailID1);
											check=true;
											counter++;
										}
									}
								}
							}
						}
						if (myteamEmail != null && !myteamEmail.isEmpty()) {
							Log.e("myteamsize", "" + myteamEmail.size());
						} else {
							// No roster item matched, so no status request will close the loader.
							closeLoader();
							Toast.makeText(ActivityInvitePlayer.this, "No players found for this team", Toast.LENGTH_SHORT).show();
						}
						Log.e("success", "success");
					}

					@Override
					public void failure(RetrofitError error) {
						closeLoader();

						error.printStackTrace();
						error.getMessage();
						Log.e("error", "" + error.getMessage());
					}
				});

	}

	//Api call for checking current status of member id
	private void checkStatus(final String first_name, final String last_name, final String user_id,
							 final String image, final String member_id, final String email) {
		// getEmailStatusmap reads these fields while the request below is built, in this same
		// call, so each request carries its own member's email and user id even though the next
		// loop pass overwrites them.
		email_id = email;
		playerid = user_id;
		if (!UIUtil.checkNetwork(ActivityInvitePlayer.this)) {
			UIUtil.showCustomDialog(
					"Alert",
					"There seems to be some problem with your internet connection. Please check.",
					ActivityInvitePlayer.this);
			return;
		}
		ApiHandler.getRecyclRefuelApi().inviteUserStatus(getEmailStatusmap(),
				new Callback<InviteUserStatus>() {
					@Override
					public void success(InviteUserStatus invite, Response response) {
						// A null reply, null status or any status other than success shows a toast
						// and returns, which also skips the adapter rebuild for this reply; a
						// later successful reply still rebuilds it.
						if (invite == null) {
							Toast.makeText(ActivityInvitePlayer.this,
									"Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
							return;
						} else {
							if (invite.getStatus() == null) {
								Toast.makeText(ActivityInvitePlayer.this,
										"Something went wrong...Please try again later.", Toast.LENGTH_SHORT).show();
								return;
							} else {
								if (!invite.getStatus().equals("success")) {
									Toast.makeText(ActivityInvitePlayer.this, "Something went wrong...Please try again later",
											Toast.LENGTH_SHORT).show();
									return;
								} else {
									if (invite.getStatus().equals("success")) {
										// This text is what invite-all compares with "i"; the ""
										// prefix turns a null status into the text null.
										String invitestatus = invite.getInviteStatus();
										myteam.add(new MyPlayersResponse(first_name, last_name, user_id, image,
												member_id, email, ""+invitestatus));
									}
								}
							}
						}
						if (myteamEmail != null && !myteamEmail.isEmpty()) {
							Log.e("myplayer", "" + myteamEmail.size());
							// counter holds the matched members, so the adapter is rebuilt after
							// each status response with the members answered so far. A member
							// whose status call fails or is not "success" is never added to myteam.
							if (myteamEmail.size() == counter) {
								setAdaapter();
							}
						}
					}

					@Override
					public void failure(RetrofitError error) {
						closeLoader();
						error.printStackTrace();
						error.getMessage();
						Log.e("error", "" + error.getMessage());
					}
				});
	}

	//seting adapter
	private void setAdaapter() {
		// The loader is closed on every rebuild, including the first, which is the usual way the
		// roster loader ends.
		closeLoader();
		if(myteam!=null&&!myteam.isEmpty()){
			// Sorted by player name ignoring case, so each rebuild keeps the list alphabetical as
			// players arrive.
			Collections.sort(myteam, new Comparator<MyPlayersResponse>() {
				@Override
				public int compare(MyPlayersResponse lhs, MyPlayersResponse rhs) {
					return lhs.getPlayername().compareToIgnoreCase(rhs.getPlayername());
				}
			});

			// The "single" mode string is passed to the adapter; the invite-all reply rebuilds it
			// with "ALL" instead.
			MyPlayerAdapter availAdapter = new MyPlayerAdapter(this,
					myteam,ArrayMemberID,ArrayMemberEmailID,ActivityInvitePlayer.this,"single");
			ll_players.setAdapter(availAdapter);
		}
	}

	/**
	 * Both loading requests send only the team id; the "" prefix turns a null id into the text
	 * null.
	 */
	private Map<String, String> getTeamMap() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("team_id", ""+team_id);
		Log.e("getMap", "" + map);
		return map;
	}

	private void setListeners() {
		txt_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		txt_help_header.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDailog();
			}
		});
		ll_invite_all.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty or unloaded roster the button does nothing, not even a toast.
				if (myteam != null && !myteam.isEmpty()) {
					// The three accumulators start empty so values left from a single invite or
					// status call are not joined in.
					email_id = "";
					playerid = "";
					player_name = "";
					// Sorting first makes the joined values follow the same alphabetical order as
					// the list.
					Collections.sort(myteam, new Comparator<MyPlayersResponse>() {
						@Override
						public int compare(MyPlayersResponse lhs, MyPlayersResponse rhs) {
							return lhs.getPlayername().compareToIgnoreCase(rhs.getPlayername());
						}
					});
					Log.e("my", "" + myteam.size());
					for (int i = 0; i < myteam.size(); i++) {
						// Only players whose status is "i", in any case, are collected; if none
						// are, the toast below reports everyone as already invited.
						if (myteam.get(i).getStatus().equalsIgnoreCase("i")) {
							Log.e("r", "" + i);
							// Each field gets a leading comma per player: for players with ids 5
							// and null, playerid becomes ",5," and is cut to "5," below, so
							// positions stay aligned with the emails.
							email_id = email_id + "," + myteam.get(i).getEmail();
							if (myteam.get(i).getPlayerid() != null) {
								playerid = playerid + "," + myteam.get(i).getPlayerid();
							}
							else {
								playerid = playerid + ",";
							}
							player_name = player_name + "," + myteam.get(i).getPlayername();
						}
					}
					// A length above 1 means at least one collected entry; a single player with an
					// empty email leaves just "," and counts as none.
					if (email_id.length() > 1) {
						// Each substring drops only the first character, the leading comma.
						email_id = email_id.substring(1);
						Log.e("value", "" + email_id);
						playerid = playerid.substring(1);
						player_name = player_name.substring(1);

						Log.e("value2", "" + playerid);
						Log.e("e", "" + email_id);
						Log.e("player_name", "" + player_name);

						callInviteALLAPI();
					} else {
						Toast.makeText(ActivityInvitePlayer.this, "All members are already invited..!!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}


	private void callInviteALLAPI() {
		if (!UIUtil.checkNetwork(ActivityInvitePlayer.this)) {
			UIUtil.showCustomDialog(
					"Alert",
					"There seems to be some problem with your internet connection. Please check.",
					ActivityInvitePlayer.this);
			return;
		}
		// Shown before the request and closed on both reply paths.
		this.showLoader();

		ApiHandler.getRecyclRefuelApi().inviteFriendsAll(getInviteMap(),
				new Callback<LoginUserForInvitation>() {

					@Override
					public void success(LoginUserForInvitation signup,
										Response response) {

						closeLoader();
						// The shared values are cleared on both outcomes, so a later status or
						// single invite starts from its own values.
						email_id = "";
						playerid= "";
						if (signup == null) {
							// something went wrong
							Toast.makeText(
									ActivityInvitePlayer.this,
									"Something went wrong...Please try again later.",
									Toast.LENGTH_SHORT).show();
						} else {
							if (signup.getStatus() == null) {
								// something went wrong
								Toast.makeText(
										ActivityInvitePlayer.this,
										"Something went wrong...Please try again later.",
										Toast.LENGTH_SHORT).show();
							} else {
								if (!signup.getStatus().equals("success")) {
									// something went wrong
									Toast.makeText(
											ActivityInvitePlayer.this,
											"Something went wrong...Please try again later",
											Toast.LENGTH_SHORT).show();

								} else {

									if (signup.getStatus().equals("success")) {

										Toast.makeText(ActivityInvitePlayer.this,
												"All Players Invited Successfully..!!",
												Toast.LENGTH_SHORT).show();
										// myteam is not fetched again; the adapter is rebuilt in
										// ALL mode over the same players.
										MyPlayerAdapter availAdapter = new MyPlayerAdapter(ActivityInvitePlayer.this,
												myteam,ArrayMemberID,ArrayMemberEmailID,ActivityInvitePlayer.this,"ALL");
										ll_players.setAdapter(availAdapter);
									}
								}
							}
						}
					}

					@Override
					public void failure(RetrofitError error) {
						closeLoader();
						email_id = "";
						playerid= "";
						error.printStackTrace();
						error.getMessage();
						Log.e("error", "" + error.getMessage());
					}
				});

	}

	/**
	 * Inflates a new help popup each time; a popup still showing is dismissed first so only one is
	 * open.
	 */
	private void showDailog() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// inflate the custom popup layout
		View popup_layout_status = inflater.inflate(R.layout.help_popup_invite, null,
				true);
		if (popup_window_filter != null && popup_window_filter.isShowing()) {
			popup_window_filter.dismiss();
		}

		txt_faq = (TextView) popup_layout_status
				.findViewById(R.id.txt_faq);
		txt_cantfind_team = (TextView) popup_layout_status
				.findViewById(R.id.txt_cantfind_team);
		txt_other_help = (TextView) popup_layout_status
				.findViewById(R.id.txt_other_help);
		txt_cancel = (TextView) popup_layout_status
				.findViewById(R.id.txt_cancel);



		txt_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				popup_window_filter.dismiss();

			}
		});
		// Each help row closes the popup and hands a web address to whatever app handles
		// ACTION_VIEW.
		txt_cantfind_team.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				popup_window_filter.dismiss();
				Intent in=new Intent(Intent.ACTION_VIEW, Uri.parse("https://go.teamsnap.com/login/find_my_team"));
				startActivity(in);
			}
		});
		txt_other_help.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				popup_window_filter.dismiss();
				Intent in=new Intent(Intent.ACTION_VIEW, Uri.parse("https://helpme.teamsnap.com/hc/en-us"));
				startActivity(in);
			}
		});
		txt_faq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				popup_window_filter.dismiss();
				Intent in=new Intent(Intent.ACTION_VIEW, Uri.parse("https://appsupport.example/index.php/support/"));
				startActivity(in);
			}
		});

		popup_window_filter = null;
		// Width is the full device width and height wraps its content; the true flag makes the
		// popup focusable.
		popup_window_filter = new PopupWindow(popup_layout_status,
				UIUtil.get_device_width(this) / 1,
				LayoutParams.WRAP_CONTENT, true);
		popup_window_filter.setBackgroundDrawable(new BitmapDrawable());
		popup_window_filter.setOutsideTouchable(false);

		// The invite-all view only supplies the window; gravity puts the popup at the bottom right
		// with no offset.
		popup_window_filter.showAtLocation(ll_invite_all, Gravity.BOTTOM| Gravity.RIGHT, 0, 0);
	}


	/**
	 * Sends one invite; the arguments are copied into the shared fields because getInviteMap
	 * builds its parameters from those fields, not from arguments.
	 */
	public void sendMail(final String email_id, final String playerid, final String player_name) {
		this.email_id=email_id;
		this.playerid = playerid;
		this.player_name = player_name;

		if (!UIUtil.checkNetwork(ActivityInvitePlayer.this)) {
			UIUtil.showCustomDialog(
					"Alert",
					"There seems to be some problem with your internet connection. Please check.",
					ActivityInvitePlayer.this);
			return;
		}
		this.showLoader();

		ApiHandler.getRecyclRefuelApi().inviteFriends(getInviteMap(),
				new Callback<LoginUserForInvitation>() {

					@Override
					public void success(LoginUserForInvitation signup,
										Response response) {

						// Loader and shared values are cleared before the reply is checked, so
						// every branch leaves them reset.
						closeLoader();
						ActivityInvitePlayer.this.email_id = "";
						ActivityInvitePlayer.this.playerid= "";
						ActivityInvitePlayer.this.player_name = "";
						if (signup == null) {
							// something went wrong
							Toast.makeText(
									ActivityInvitePlayer.this,
									"Something went wrong...Please try again later.",
									Toast.LENGTH_SHORT).show();
						} else {
							if (signup.getStatus() == null) {
								// something went wrong
								Toast.makeText(
										ActivityInvitePlayer.this,
										"Something went wrong...Please try again later.",
										Toast.LENGTH_SHORT).show();
							} else {
								if (!signup.getStatus().equals("success")) {
									// something went wrong
									Toast.makeText(
											ActivityInvitePlayer.this,
											"Something went wrong...Please try again later",
											Toast.LENGTH_SHORT).show();

								} else {

									// Only a toast follows a single invite; the list and statuses
									// are not reloaded.
									if (signup.getStatus().equals("success")) {
										Toast.makeText(ActivityInvitePlayer.this,
												"Player Invited Successfully..!!",
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// The failure path clears the email and user id but leaves player_name as
						// it was.
						closeLoader();
						ActivityInvitePlayer.this.email_id = "";
						ActivityInvitePlayer.this.playerid= "";
						error.printStackTrace();
						error.getMessage();
						Log.e("error", "" + error.getMessage());
					}
				});

	}



	/**
	 * Reads the shared email_id and playerid, so it is only correct right after they are set for
	 * the member in question.
	 */
	private Map<String, String> getEmailStatusmap() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("email", "" + email_id);
		map.put("teamsnap_user_id", ""+ playerid);
		Log.e("getMap", "" + map);
		return map;
	}

	/**
	 * Joins the shared invite fields with the team and sport names from the intent and the
	 * logged-in user's first name as coach name; for invite-all, email, user id and player name
	 * each hold comma-joined lists in the same player order.
	 */
	private Map<String, String> getInviteMap() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("email", "" + email_id);
		map.put("coach_name", ""+ UserDetail.first_name);
		map.put("player_name",""+player_name);
		map.put("sport_name", ""+sport_name);
		map.put("team_name", ""+team_name);
		map.put("teamsnap_user_id", ""+ playerid);
		Log.e("getMap", "" + map);
		return map;
	}
}
