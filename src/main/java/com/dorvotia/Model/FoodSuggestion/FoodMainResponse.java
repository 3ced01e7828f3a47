package com.dorvotia.Model.FoodSuggestion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the meal plan of a game.
 */
public class FoodMainResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Day of the plan, "yyyy-MM-dd".
     */
    @SerializedName("food_date")
    @Expose
    private String food_date;
    @SerializedName("recommendations")
    @Expose
    private FoodSuggestionListingMainResponse recommendations;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getFood_date() {
        return food_date;
    }

    public FoodSuggestionListingMainResponse getRecommendations() {
        return recommendations;
    }
}
