package com.dorvotia.Model.MainResonse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "collection" object; only its items are read.
 */
public class Collection {

    @SerializedName("items")
    @Expose
    private List<Item> items = null;

    /**
     * Stays null, not an empty list, when the JSON has no items array.
     */
    public List<Item> getItems() {
        return items;
    }
}
