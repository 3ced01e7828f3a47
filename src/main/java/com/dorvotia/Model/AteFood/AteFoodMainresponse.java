package com.dorvotia.Model.AteFood;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the answer to an "ate it" mark; only the status is read.
 */
public class AteFoodMainresponse {

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Null when the JSON has no status field.
     */
    public String getStatus() {
        return status;
    }
}
