package com.dorvotia.Model.NotificationsSatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the stored alert setting of a user.
 */
public class NotificationsGetStatus {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The saved alert setting, "yes" or "no".
     */
    @SerializedName("alert")
    @Expose
    private String alert;

    public String getStatus() {
        return status;
    }

    /**
     * Null when the key is absent; compare as "yes".equals(getAlert()).
     */
    public String getAlert() {
        return alert;
    }
}
