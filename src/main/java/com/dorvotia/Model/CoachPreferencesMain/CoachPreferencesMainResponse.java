package com.dorvotia.Model.CoachPreferencesMain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the food lists of a coach's or player's preferences.
 */
public class CoachPreferencesMainResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("food_arr")
    @Expose
    private FoodArrCoachPreferences foodArr;

    public String getStatus() {
        return status;
    }

    /**
     * Null when the JSON has no food_arr; check it before reading any category.
     */
    public FoodArrCoachPreferences getFoodArr() {
        return foodArr;
    }
}
