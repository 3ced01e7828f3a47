package com.dorvotia.Model.SwapitMainResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One food offered as a swap.
 */
public class SwapFood {

    /**
     * Kept as a String even when the JSON holds a number.
     */
    @SerializedName("food_id")
    @Expose
    private String foodId;
    @SerializedName("food_name")
    @Expose
    private String foodName;

    public String getFoodId() {
        return foodId;
    }

    /**
     * Null when the key is absent; nothing here trims or checks the name.
     */
    public String getFoodName() {
        return foodName;
    }
}
