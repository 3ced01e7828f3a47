package com.dorvotia.Model.UserEnergyNeedle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a player's readiness for one game.
 */
public class UserEnergy {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Readiness from 0 to 100.
     */
    @SerializedName("readiness")
    @Expose
    private Integer readiness;

    public String getStatus() {
        return status;
    }

    /**
     * Boxed, so null when the key is absent; unboxing that into an int throws a
     * NullPointerException.
     */
    public Integer getReadiness() {
        return readiness;
    }
}
