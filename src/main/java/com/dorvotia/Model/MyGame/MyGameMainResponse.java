package com.dorvotia.Model.MyGame;

/**
 * One game as the schedule lists it; built by the caller from the event data. Location, time
 * zone offset, location id and the formatted start date have no accessors.
 */
public class MyGameMainResponse {

    /**
     * All twelve are Strings taken positionally by the constructor, so swapped arguments compile
     * and silently mislabel fields.
     */
    private String location, startDate, id, time_zone_offset, location_id, time_zone_iana_name,
            opponent_id, opponent_name, game_type, end_date, formatted_date, month;

    /**
     * formatted_date is the start in the device zone ("yyyy-MM-dd HH:mm:ss"), month its month
     * name.
     */
    public MyGameMainResponse(String location, String startDate, String id, String time_zone_offset, String location_id, String time_zone_iana_name,
                              String opponent_id, String opponent_name, String game_type, String end_date, String formatted_date, String month) {
        this.location = location;
        this.startDate = startDate;
        this.id = id;
        this.time_zone_offset = time_zone_offset;
        this.location_id = location_id;
        this.time_zone_iana_name = time_zone_iana_name;
        this.opponent_id = opponent_id;
        this.opponent_name = opponent_name;
        this.game_type = game_type;
        this.end_date = end_date;
        this.formatted_date = formatted_date;
        this.month = month;
    }

    /**
     * Raw UTC start text, "yyyy-MM-dd'T'HH:mm:ss...".
     */
    public String getStartDate() {
        return startDate;
    }

    public String getId() {
        return id;
    }

    /**
     * Kept as text and never checked here; an unknown zone name passes through unchanged.
     */
    public String getTime_zone_iana_name() {
        return time_zone_iana_name;
    }

    public String getOpponent_id() {
        return opponent_id;
    }

    public String getOpponent_name() {
        return opponent_name;
    }

    public String getGame_type() {
        return game_type;
    }

    /**
     * May be the text "null" when the event had no end date.
     */
    public String getEnd_date() {
        return end_date;
    }

    /**
     * Month of formatted_date as the caller passed it, so it follows the device zone, not the UTC
     * startDate.
     */
    public String getMonth() {
        return month;
    }
}
