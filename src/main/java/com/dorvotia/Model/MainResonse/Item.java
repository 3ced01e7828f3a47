/*
 * Gson fills the item's two lists, data pairs and links, from its JSON; a key missing from the
 * JSON leaves its list null, so callers meet null rather than an empty list.
 */
package com.dorvotia.Model.MainResonse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorvotia.Model.RegisterUser.Link_;

import java.util.List;

/**
 * One collection item: its name/value data pairs and its links.
 */
public class Item {

    @SerializedName("data")
    @Expose
    private List<DatumItem> data = null;
    @SerializedName("links")
    @Expose
    private List<Link_> links = null;

    /**
     * Each entry keeps its value as the JSON element it arrived as when DatumItem's deserializer
     * is registered.
     */
    public List<DatumItem> getData() {
        return data;
    }

    public List<Link_> getLinks() {
        return links;
    }
}
