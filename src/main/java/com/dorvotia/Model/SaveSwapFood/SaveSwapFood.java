package com.dorvotia.Model.SaveSwapFood;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the answer to a swap or a manually added food.
 */
public class SaveSwapFood {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Id of the saved food; kept as a String even when the JSON holds a number.
     */
    @SerializedName("food_id")
    @Expose
    private String food_id;

    /**
     * Null when the key is absent; compare as "success".equals(getStatus()).
     */
    public String getStatus() {
        return status;
    }

    public String getFood_id() {
        return food_id;
    }
}
