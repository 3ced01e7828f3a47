/*
 * Gson fills rel and href from one link object in a collection item; either field stays null when
 * its key is absent from the JSON.
 */
package com.dorvotia.Model.RegisterUser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A collection+json link: its relation name and URL.
 */
public class Link_ {

    @SerializedName("rel")
    @Expose
    private String rel;
    @SerializedName("href")
    @Expose
    private String href;

    public String getRel() {
        return rel;
    }

    public String getHref() {
        return href;
    }
}
