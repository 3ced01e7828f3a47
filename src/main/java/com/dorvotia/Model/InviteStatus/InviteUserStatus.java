package com.dorvotia.Model.InviteStatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one player's invitation state.
 */
public class InviteUserStatus {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * "i" still to invite, "p" pending, "m" member.
     */
    @SerializedName("invite_status")
    @Expose
    private String inviteStatus;

    public String getStatus() {
        return status;
    }

    /**
     * Null when the key is absent. A JSON number or boolean still arrives here as its text.
     */
    public String getInviteStatus() {
        return inviteStatus;
    }
}
