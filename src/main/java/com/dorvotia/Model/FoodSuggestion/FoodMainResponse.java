package com.dorvotia.Model.FoodSuggestion;

import com.dorvotia.Model.NotificationsSatus.NotificationsStatus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the meal plan of a game.
 */
public class FoodMainResponse extends NotificationsStatus {

    /**
     * Day of the plan, "yyyy-MM-dd".
     */
    @SerializedName("food_date")
    @Expose
    private String food_date;
    @SerializedName("recommendations")
    @Expose
    private FoodSuggestionListingMainResponse recommendations;

    /**
     * Kept as the text received; it is not parsed into a date here.
     */
    public String getFood_date() {
        return food_date;
    }

    /**
     * Null when the JSON has no recommendations; status and message come from NotificationsStatus.
     */
    public FoodSuggestionListingMainResponse getRecommendations() {
        return recommendations;
    }
}
