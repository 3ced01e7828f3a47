package com.dorvotia.Model.GetFoodDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for who added a food and how the coach chose to keep it.
 */
public class GetFoodDetail {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("teamsnap_user_id")
    @Expose
    private String teamsnap_user_id;
    @SerializedName("user_name")
    @Expose
    private String userName;
    /**
     * "0" keep for its author, "1" remove from the author's options, "2" for all players.
     */
    @SerializedName("food_selection")
    @Expose
    private String foodSelection;

    public String getStatus() {
        return status;
    }

    public String getTeamsnap_user_id() {
        return teamsnap_user_id;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Null when the answer has no food_selection key; compare from the literal side, e.g.
     * "2".equals(getFoodSelection()), so a missing key does not throw.
     */
    public String getFoodSelection() {
        return foodSelection;
    }
}
