/*
 * Declares the HTTP calls the app makes, as a Retrofit 1 interface that ApiHandler binds to three
 * adapters with different endpoints: sign-in, the team API and the app's own backend. Each method
 * returns void and takes a Callback as its last parameter, so every call runs asynchronously and
 * its outcome arrives through that callback's success or failure method. The paths are resolved
 * against the endpoint of whichever adapter the caller picked, and nothing here ties a method to a
 * host. That means the caller must pair each method with the right service object. Every parameter
 * map goes into the URL's query string, for GET and POST alike.
 */
package com.dorvotia.WebServices;

import com.dorvotia.Model.AteFood.AteFoodMainresponse;
import com.dorvotia.Model.COachSaveFoodMainResponse;
import com.dorvotia.Model.CoachPreferencesMain.CoachPreferencesMainResponse;
import com.dorvotia.Model.FoodSuggestion.FoodMainResponse;
import com.dorvotia.Model.FoodSuggestionsFromNotifications.FoodSuggestionsFromNotifications;
import com.dorvotia.Model.GetFoodDetail.GetFoodDetail;
import com.dorvotia.Model.InviteStatus.InviteUserStatus;
import com.dorvotia.Model.LoginUserForInvitation.LoginUserForInvitation;
import com.dorvotia.Model.MainResonse.MainCollection;
import com.dorvotia.Model.NotificationsSatus.NotificationsGetStatus;
import com.dorvotia.Model.NotificationsSatus.NotificationsStatus;
import com.dorvotia.Model.SaveSwapFood.SaveSwapFood;
import com.dorvotia.Model.SwapitMainResponse.SwapitMainResponse;
import com.dorvotia.Model.TeamSubsciptionInfo.TeamSubsciptionInfo;
import com.dorvotia.Model.TokenExchange.TokenExchange;
import com.dorvotia.Model.UserEnergyNeedle.UserEnergy;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.QueryMap;

/**
 * The methods fall into two families. The ones with an Authorization header and /v3 paths are
 * answered as MainCollection. The rest take only a query map and are answered with per-feature
 * model types.
 */
public interface WebServices {

    /**
     * Uses GET although it changes subscription state. All inputs are query parameters, and the
     * reply is parsed into the same NotificationsStatus shape that several other backend calls
     * return.
     */
    @GET("/revenue_payment")
    void renewSubscription(@QueryMap Map<String, String> params, Callback<NotificationsStatus> response);

    /**
     * Uses POST with no body. The query map carries the inputs, and Gson maps the reply onto
     * TeamSubsciptionInfo.
     */
    @POST("/getSubscriptionInfo")
    void checkTeamSubsciptionStatus(@QueryMap Map<String, String> params, Callback<TeamSubsciptionInfo> response);

    @POST("/teamSubscription")
    void payForTeams(@QueryMap Map<String, String> params, Callback<NotificationsStatus> response);


    /**
     * Mirrors renewSubscription: a GET whose query map carries the inputs and whose reply is a
     * NotificationsStatus.
     */
    @GET("/cancel_payment")
    void cancelSubscription(@QueryMap Map<String, String> params, Callback<NotificationsStatus> response);

    /*get user token*/
    @POST("/oauth/token")
    void exchangeToken(@QueryMap Map<String, String> params, Callback<TokenExchange> response);

    /*get user token*/
    @POST("/oauth/token")
    void refreshToken(@QueryMap Map<String, String> params, Callback<TokenExchange> response);

    /**
     * The JSON Content-Type is fixed by annotation, but no body parameter is declared. The
     * Authorization value and the query map are the only inputs that reach the server.
     */
    @Headers("Content-Type:application/json")
    @POST("/oauth/revoke")
    void revokeToken(@Header("Authorization") String authorization, @QueryMap Map<String, String> params, Callback<TokenExchange> response);

    /*Register user after login*/
    @GET("/v3/me")
    @Headers("Content-Type:application/json")
    void register(@Header("Authorization") String authtoken, Callback<MainCollection> response);

    /*Get my members */
    @GET("/v3/members/search")
    @Headers("Content-Type:application/json")
    void myMember(@Header("Authorization") String authtoken, @QueryMap Map<String, String> params, Callback<MainCollection> response);

    /*Get my teams*/
    @GET("/teams/search")
    @Headers("Content-Type:application/json")
    void myteam(@Header("Authorization") String authtoken, @QueryMap Map<String, String> params, Callback<MainCollection> response);

    /*Get teams photo*/
    @GET("/v3/team_photos/search")
    @Headers("Content-Type:application/json")
    void teamphoto(@Header("Authorization") String authtoken, @QueryMap Map<String, String> params, Callback<MainCollection> response);

    /**
     * The logo identifier is part of the literal path. Every call therefore fetches the same file,
     * and the only thing the caller supplies is the Authorization value.
     */
    @GET("/v3/photo_files/team_logo/923636-1425016527")
    @Headers("Content-Type:application/json")
    void Teamlogo(@Header("Authorization") String authtoken, Callback<MainCollection> response);


    /**
     * Search filters go in the query map, and the result comes back in the shared MainCollection
     * envelope.
     */
    @GET("/v3/member_email_addresses/search")
    @Headers("Content-Type:application/json")
    void emailAddress(@Header("Authorization") String authtoken, @QueryMap Map<String, String> params, Callback<MainCollection> response);


    @GET("/v3/team_media")
    @Headers("Content-Type:application/json")
    void media(@Header("Authorization") String authtoken, @QueryMap Map<String, String> params, Callback<MainCollection> response);

    /**
     * Same path as the teams/search call above but with the /v3 prefix, so the two methods reach
     * different URLs on the same host.
     */
    @GET("/v3/teams/search")
    @Headers("Content-Type:application/json")
    void TeamMedia(@Header("Authorization") String authtoken, @QueryMap Map<String, String> params, Callback<MainCollection> response);

    /**
     * The query map narrows which members are returned. No filter is fixed in the path.
     */
    @GET("/v3/members/managers")
    @Headers("Content-Type:application/json")
    void managerOrOwner(@Header("Authorization") String authtoken, @QueryMap Map<String, String> params, Callback<MainCollection> response);


    /**
     * The path fixes the search to games, while the query map supplies the remaining criteria.
     */
    @GET("/v3/events/search_games")
    @Headers("Content-Type:application/json")
    void events(@Header("Authorization") String authtoken, @QueryMap Map<String, String> params, Callback<MainCollection> response);


    @GET("/v3/messages")
    @Headers("Content-Type:application/json")
    void messages(@Header("Authorization") String authtoken, @QueryMap Map<String, String> params, Callback<MainCollection> response);

    @GET("/v3/member_photos/search")
    @Headers("Content-Type:application/json")
    void contact(@Header("Authorization") String authtoken, @QueryMap Map<String, String> params, Callback<MainCollection> response);


    /**
     * The location identifier is fixed in the path. Unlike LocationAll and Location below, this
     * call accepts no query parameters.
     */
    @GET("/v3/locations/22112125")
    @Headers("Content-Type:application/json")
    void locations(@Header("Authorization") String authtoken, Callback<MainCollection> response);

    /**
     * LocationAll and Location declare identical paths, parameters and response types, so both
     * send the same request for the same map.
     */
    @GET("/v3/locations/search")
    @Headers("Content-Type:application/json")
    void LocationAll(@Header("Authorization") String authtoken, @QueryMap Map<String, String> params, Callback<MainCollection> response);

    @GET("/v3/locations/search")
    @Headers("Content-Type:application/json")
    void Location(@Header("Authorization") String authtoken, @QueryMap Map<String, String> params, Callback<MainCollection> response);

    @GET("/v3/sports/search")
    @Headers("Content-Type:application/json")
    void Sportname(@Header("Authorization") String authtoken, @QueryMap Map<String, String> params, Callback<MainCollection> response);


    /**
     * Follows the same search pattern: an Authorization header, filters in the query map, and a
     * MainCollection reply.
     */
    @GET("/v3/opponents/search")
    @Headers("Content-Type:application/json")
    void opponents(@Header("Authorization") String authtoken, @QueryMap Map<String, String> params, Callback<MainCollection> response);

    /**
     * A GET that reports what was eaten. The reply type is specific to this call, unlike the
     * shared NotificationsStatus used by saveAllGames below.
     */
    @GET("/update_eat_status")
    void ateFood(@QueryMap Map<String, String> params, Callback<AteFoodMainresponse> response);

    @GET("/save_games")
    void saveAllGames(@QueryMap Map<String, String> params, Callback<NotificationsStatus> response);


    /**
     * setNotificationsStatus and getNotificationsStatus both use POST but return different types:
     * a plain status for the write, and NotificationsGetStatus carrying the stored settings for
     * the read.
     */
    @POST("/saveAlert")
    void setNotificationsStatus(@QueryMap Map<String, String> params, Callback<NotificationsStatus> response);


    @POST("/getAlert")
    void getNotificationsStatus(@QueryMap Map<String, String> params, Callback<NotificationsGetStatus> response);


    @POST("/food_recommendations")
    void getFoodSuggestion(@QueryMap Map<String, String> params, Callback<FoodMainResponse> response);


    @POST("/food_info")
    void getFoodDetail(@QueryMap Map<String, String> params, Callback<GetFoodDetail> response);

    /**
     * swapFood returns the list of candidates (SwapitMainResponse), and swapSaveFood below stores
     * a choice and returns SaveSwapFood. The two are separate requests, so the caller sequences
     * them.
     */
    @POST("/swap_foods_list")
    void swapFood(@QueryMap Map<String, String> params, Callback<SwapitMainResponse> response);


    @POST("/swap_foods")
    void swapSaveFood(@QueryMap Map<String, String> params, Callback<SaveSwapFood> response);


    /**
     * setEatStatus and setEatStatusPlayer target different paths but share the
     * COachSaveFoodMainResponse reply type. The same type is reused by the selection and add-food
     * calls further down.
     */
    @POST("/coach_preferences")
    void setEatStatus(@QueryMap Map<String, String> params, Callback<COachSaveFoodMainResponse> response);


    @POST("/player_preferences")
    void setEatStatusPlayer(@QueryMap Map<String, String> params, Callback<COachSaveFoodMainResponse> response);

    /**
     * Registers a notification token with the backend. Its counterpart, unRegiseterToken, sits
     * further down and returns a plain NotificationsStatus instead.
     */
    @POST("/user_notification")
    void regiserToken(@QueryMap Map<String, String> params, Callback<LoginUserForInvitation> response);

    @POST("/login_register_email")
    void loginUsrForInvitation(@QueryMap Map<String, String> params, Callback<LoginUserForInvitation> response);

    /**
     * The invite calls reuse LoginUserForInvitation as their reply type, except this status query,
     * which has its own InviteUserStatus model.
     */
    @POST("/invite_status")
    void inviteUserStatus(@QueryMap Map<String, String> params, Callback<InviteUserStatus> response);

    @POST("/invite_friend")
    void inviteFriends(@QueryMap Map<String, String> params, Callback<LoginUserForInvitation> response);


    @POST("/invite_friend_all")
    void inviteFriendsAll(@QueryMap Map<String, String> params, Callback<LoginUserForInvitation> response);

    /**
     * getPlayerPreferences and getCoachPreferences hit different paths but both decode into
     * CoachPreferencesMainResponse.
     */
    @POST("/getAllPlayerFoods")
    void getPlayerPreferences(@QueryMap Map<String, String> params, Callback<CoachPreferencesMainResponse> response);


    @POST("/getAllFoods")
    void getCoachPreferences(@QueryMap Map<String, String> params, Callback<CoachPreferencesMainResponse> response);

    @POST("/save_food_selection")
    void setSelectionByCoach(@QueryMap Map<String, String> params, Callback<COachSaveFoodMainResponse> response);

    @POST("/add_food")
    void addFoodCoach(@QueryMap Map<String, String> params, Callback<COachSaveFoodMainResponse> response);

    @POST("/add_player_food")
    void addFoodPlayer(@QueryMap Map<String, String> params, Callback<COachSaveFoodMainResponse> response);


    /**
     * Despite the add_custom_food path, the reply is decoded as SaveSwapFood, the same type as
     * swapSaveFood.
     */
    @POST("/add_custom_food")
    void swapSaveFoodManually(@QueryMap Map<String, String> params, Callback<SaveSwapFood> response);

    @POST("/readiness")
    void userEnergy(@QueryMap Map<String, String> params, Callback<UserEnergy> response);

    @POST("/unRegisterUser")
    void unRegiseterToken(@QueryMap Map<String, String> params, Callback<NotificationsStatus> response);


    /**
     * Returns its own FoodSuggestionsFromNotifications model rather than the FoodMainResponse used
     * by getFoodSuggestion, so the two suggestion replies are parsed differently.
     */
    @POST("/notification_recommendations")
    void getFoodFromNotifications(@QueryMap Map<String, String> params, Callback<FoodSuggestionsFromNotifications> response);

}
