/*
 * Holds a location id and name string, set only by the constructor, with no accessors.
 */
package com.dorvotia.Model.AllLocations;

public class AllLocations {
    private String Locationid;
    private String LocationName;

    public AllLocations(String locationid, String locationName) {
        Locationid = locationid;
        LocationName = locationName;
    }
}
