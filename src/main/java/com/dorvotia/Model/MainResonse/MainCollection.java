package com.dorvotia.Model.MainResonse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a collection+json response: the "collection" object holding the items.
 */
public class MainCollection {

    @SerializedName("collection")
    @Expose
    private Collection collection;

    /**
     * Null when the response has no collection object; check it before calling getItems.
     */
    public Collection getCollection() {
        return collection;
    }
}
