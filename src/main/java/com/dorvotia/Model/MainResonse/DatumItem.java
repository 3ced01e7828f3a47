package com.dorvotia.Model.MainResonse;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

/**
 * One {"name":..,"value":..} pair of a collection item.
 */
public class DatumItem {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Holds the value as its JSON element, so toString gives the JSON text: a string keeps its
     * quotes ("\"Sam\""), a number its digits as sent ("12"), a boolean "true"/"false" and a JSON
     * null "null".
     */
    @SerializedName("value")
    @Expose
    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Reads a data pair, keeping the value as the JSON element it arrived as, whatever its kind.
     */
    public static class DataStateDeserializer implements JsonDeserializer<DatumItem> {

        @Override
        public DatumItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject object = json.getAsJsonObject();
            DatumItem datumItem = new DatumItem();
            // A missing name makes get return null, so getAsString throws a NullPointerException.
            // A JSON null name throws an UnsupportedOperationException. Either way the whole parse
            // fails.
            datumItem.setName(object.get("name").getAsString());
            // The element itself is stored. A missing value leaves a Java null, while a JSON null
            // is kept as JsonNull and prints "null".
            datumItem.setValue(object.get("value"));
            return datumItem;
        }
    }
}
