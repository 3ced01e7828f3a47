/*
 * Checks the parsing and formatting helpers the screens rely on. Gson, with
 * DatumItem.DataStateDeserializer registered, reads a collection+json body into MainCollection,
 * and two UIUtil helpers reformat a date-time string and join ids with commas.
 */
package com.dorvotia;

import com.dorvotia.Model.MainResonse.DatumItem;
import com.dorvotia.Model.MainResonse.MainCollection;
import com.dorvotia.Utils.UIUtil;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The rules the screens rest on when they read collection+json values and format dates and ids.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelAndUtilTest {

    @Test
    public void dataValuesReadAsTheirJsonTextWhateverTheirKind() {
        String json = "{\"collection\":{\"items\":[{\"data\":["
                + "{\"name\":\"name\",\"value\":\"Riverside Hawks\"},{\"name\":\"id\",\"value\":2001},"
                + "{\"name\":\"is_retired\",\"value\":false},{\"name\":\"end_date\",\"value\":null},"
                + "{\"name\":\"sport\",\"value\":{\"id\":2}}],"
                + "\"links\":[{\"rel\":\"member_photo\",\"href\":\"http://127.0.0.1/p.png\"}]}]}}";
        // The adapter is registered on this builder only, so any code that parses these bodies
        // needs the same registration to get values read this way.
        MainCollection collection = new GsonBuilder().registerTypeAdapter(DatumItem.class, new DatumItem.DataStateDeserializer())
                .create().fromJson(json, MainCollection.class);
        List<DatumItem> data = collection.getCollection().getItems().get(0).getData();
        // Each value's toString gives its JSON text, so a string keeps its quotes, while 2001,
        // false, null and the nested object print as written; comparing with plain text needs the
        // quotes removed.
        assertEquals("\"Riverside Hawks\"", data.get(0).getValue().toString());
        assertEquals("2001", data.get(1).getValue().toString());
        assertEquals("false", data.get(2).getValue().toString());
        assertEquals("null", data.get(3).getValue().toString());
        assertEquals("{\"id\":2}", data.get(4).getValue().toString());
        assertEquals("http://127.0.0.1/p.png", collection.getCollection().getItems().get(0).getLinks().get(0).getHref());
    }

    @Test
    public void datesReformatAndUnparsableOnesGiveNothing() {
        assertEquals("18:05:00", UIUtil.convertDateTime("yyyy-MM-dd HH:mm:ss", "HH:mm:ss", "2026-12-14 18:05:00"));
        // A value that does not match the input pattern, here the text "null", gives an empty
        // string rather than an exception.
        assertEquals("", UIUtil.convertDateTime("yyyy-MM-dd HH:mm:ss", "HH:mm:ss", "null"));
    }

    @Test
    public void managerIdsJoinWithCommas() {
        // Two ids give one comma, with no spaces and no trailing comma.
        assertEquals("1001,1003", UIUtil.getCommaSapratedStringFromList(Arrays.asList("1001", "1003")));
    }
}
