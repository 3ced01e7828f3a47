package com.dorvotia.Model.NotificationsSatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the backend's plain status answer ("success" or another text) and its message;
 * the answers that carry more extend it.
 */
public class NotificationsStatus {

    /**
     * Subclasses such as SwapitMainResponse inherit these keys, so renaming one changes their
     * parsing too.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
