package com.dorvotia.Model.MyTeam;

/**
 * One team as the team list shows it; built by the caller. League name and the retired/archived
 * flags have no accessors.
 */
public class MyTeamMainResponse {

    /**
     * The flags stay as the caller's text, not booleans; this class never interprets them.
     */
    private String teamname, teamid, league_name, sportName, image_Urll, is_retired, is_archived_season;

    /**
     * Seven Strings taken positionally, so swapping two arguments still compiles and mislabels the
     * team.
     */
    public MyTeamMainResponse(String teamname, String teamid, String league_name, String sportName, String image_Urll, String is_retired, String is_archived_season) {
        this.teamname = teamname;
        this.teamid = teamid;
        this.league_name = league_name;
        this.sportName = sportName;
        this.image_Urll = image_Urll;
        this.is_retired = is_retired;
        this.is_archived_season = is_archived_season;
    }

    public String getTeamname() {
        return teamname;
    }

    public String getTeamid() {
        return teamid;
    }

    public String getSportName() {
        return sportName;
    }

    public String getImage_Urll() {
        return image_Urll;
    }
}
