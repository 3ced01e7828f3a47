package com.dorvotia.Model.FoodSuggestionsFromNotifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the meal plan opened from a notification, with the game's details.
 */
public class FoodSuggestionsFromNotifications {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("recommendations")
    @Expose
    private FoodSuggestionListingMainResponseNotifications recommendations;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public FoodSuggestionListingMainResponseNotifications getRecommendations() {
        return recommendations;
    }
}
