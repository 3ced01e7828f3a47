package com.dorvotia.Model.LoginUserForInvitation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the answer to the invitation login, token and invite calls; only the status is read.
 */
public class LoginUserForInvitation {

    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Null when the answer has no status key, so compare from the literal side.
     */
    public String getStatus() {
        return status;
    }
}
