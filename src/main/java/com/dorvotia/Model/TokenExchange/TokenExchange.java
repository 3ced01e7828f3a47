package com.dorvotia.Model.TokenExchange;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the OAuth token answer of the sign-in service; only the access token is read.
 */
public class TokenExchange {

    @SerializedName("access_token")
    @Expose
    private String accessToken;

    /**
     * Null when the answer has no access_token key; check before using it.
     */
    public String getAccessToken() {
        return accessToken;
    }
}
