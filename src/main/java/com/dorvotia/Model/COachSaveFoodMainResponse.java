package com.dorvotia.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the answer to the food preference and selection saves; only the status is read.
 */
public class COachSaveFoodMainResponse {

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Null when the JSON has no status field; Gson leaves it unset.
     */
    public String getStatus() {
        return status;
    }
}
