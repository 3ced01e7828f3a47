package com.dorvotia.Model.SwapitMainResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the foods a meal item can be swapped for.
 */
public class SwapitMainResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("food_category_name")
    @Expose
    private String food_category_name;
    @SerializedName("foods")
    @Expose
    private List<SwapFood> foods = null;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getFood_category_name() {
        return food_category_name;
    }

    public List<SwapFood> getFoods() {
        return foods;
    }
}
