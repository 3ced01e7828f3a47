package com.dorvotia.Model.MyPlayers;

/**
 * A roster player matched to an email address; no accessors, so fields are only set through the
 * constructor.
 */
public class MyPlayersResponseEmail {

    /**
     * Same fields and order as MyPlayersResponse without status; nothing in this class reads them
     * back.
     */
    private String playername, last_name, playerid, image, member_id, email;

    public MyPlayersResponseEmail(String playername, String last_name, String playerid, String image, String member_id, String email) {
        this.playername = playername;
        this.last_name = last_name;
        this.playerid = playerid;
        this.image = image;
        this.member_id = member_id;
        this.email = email;
    }
}
