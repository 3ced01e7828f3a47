package com.dorvotia.Model.MyPlayers;

/**
 * One roster player as the screens list it; built by the caller, member_id has no accessor.
 */
public class MyPlayersResponse {

    /**
     * Seven Strings taken positionally, so swapped constructor arguments compile unnoticed.
     */
    private String playername, last_name, playerid, image, member_id, email, status;

    public MyPlayersResponse(String playername, String last_name, String playerid, String image, String member_id, String email, String status) {
        this.playername = playername;
        this.last_name = last_name;
        this.playerid = playerid;
        this.image = image;
        this.member_id = member_id;
        this.email = email;
        this.status = status;
    }

    public String getPlayername() {
        return playername;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getPlayerid() {
        return playerid;
    }

    public String getImage() {
        return image;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Invite status of the player, e.g. "i", "p" or "m".
     */
    public String getStatus() {
        return status;
    }

    /**
     * The only mutable field; the other values are fixed at construction.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
