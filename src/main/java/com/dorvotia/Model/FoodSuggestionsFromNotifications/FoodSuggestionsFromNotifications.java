package com.dorvotia.Model.FoodSuggestionsFromNotifications;

import com.dorvotia.Model.NotificationsSatus.NotificationsStatus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the meal plan opened from a notification, with the game's details.
 */
public class FoodSuggestionsFromNotifications extends NotificationsStatus {

    @SerializedName("recommendations")
    @Expose
    private FoodSuggestionListingMainResponseNotifications recommendations;

    /**
     * Status and message come from NotificationsStatus; the meals use the notification-specific
     * listing type.
     */
    public FoodSuggestionListingMainResponseNotifications getRecommendations() {
        return recommendations;
    }
}
