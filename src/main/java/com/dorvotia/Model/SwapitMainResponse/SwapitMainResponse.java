/*
 * Gson fills the inherited status and message along with the category name and the swap foods,
 * each SwapFood holding one id and name; foods stays null when the key is absent.
 */
package com.dorvotia.Model.SwapitMainResponse;

import com.dorvotia.Model.NotificationsSatus.NotificationsStatus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the foods a meal item can be swapped for.
 */
public class SwapitMainResponse extends NotificationsStatus {

    /**
     * The category name arrives once for the whole list, not per food.
     */
    @SerializedName("food_category_name")
    @Expose
    private String food_category_name;
    @SerializedName("foods")
    @Expose
    private List<SwapFood> foods = null;

    public String getFood_category_name() {
        return food_category_name;
    }

    public List<SwapFood> getFoods() {
        return foods;
    }
}
