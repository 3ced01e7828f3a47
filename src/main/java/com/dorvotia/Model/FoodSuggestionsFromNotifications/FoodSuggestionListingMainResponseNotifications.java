/*
 * Gson model for a food-suggestion listing tied to an event. It holds the same five meal lists as
 * FoodSuggestionListingMainResponse, using the same element classes, together with event details:
 * start and end time, opponent name, team and coach ids, a UTC date and an external event id.
 * Every scalar is kept as the raw JSON string with no parsing or validation, so callers convert
 * times and ids themselves. Any key missing from the JSON leaves its field null.
 */
package com.dorvotia.Model.FoodSuggestionsFromNotifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorvotia.Model.FoodSuggestion.BreakfastFoodSuggestion;
import com.dorvotia.Model.FoodSuggestion.DinnerFoodSuggestion;
import com.dorvotia.Model.FoodSuggestion.LunchFoodSuggestion;
import com.dorvotia.Model.FoodSuggestion.SnackFoodSuggestion;
import com.dorvotia.Model.FoodSuggestion.chocolate_milkFoodSuggestion;

import java.util.List;

public class FoodSuggestionListingMainResponseNotifications {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Stored exactly as sent, with no format checked here. Empty text and null both reach the
     * getter unchanged.
     */
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("end_time")
    @Expose
    private String endTime;
    @SerializedName("opponent_name")
    @Expose
    private String opponentName;
    /**
     * The ids are Strings rather than numbers, so values such as "0012" keep their leading zeros
     * and are never range-checked.
     */
    @SerializedName("team_id")
    @Expose
    private String team_id;
    @SerializedName("coach_id")
    @Expose
    private String coach_id;
    /**
     * Kept separate from start_time and end_time and also held as plain text; nothing here
     * combines the date with those times.
     */
    @SerializedName("utc_date")
    @Expose
    private String utc_date;
    @SerializedName("teamsnap_event_id")
    @Expose
    private String teamsnap_event_id;
    /**
     * These lists reuse the element classes from the FoodSuggestion package, so a meal item parses
     * the same way in both listing responses.
     */
    @SerializedName("breakfast")
    @Expose
    private List<BreakfastFoodSuggestion> breakfast = null;
    @SerializedName("lunch")
    @Expose
    private List<LunchFoodSuggestion> lunch = null;
    @SerializedName("dinner")
    @Expose
    private List<DinnerFoodSuggestion> dinner = null;
    @SerializedName("snack")
    @Expose
    private List<SnackFoodSuggestion> snack = null;
    /**
     * Like the meal lists, this stays null when the payload has no "chocolate_milk" key, so
     * callers have to check it before use.
     */
    @SerializedName("chocolate_milk")
    @Expose
    private List<chocolate_milkFoodSuggestion> chocolate_milk = null;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOpponentName() {
        return opponentName;
    }

    public void setOpponentName(String opponentName) {
        this.opponentName = opponentName;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getCoach_id() {
        return coach_id;
    }

    public void setCoach_id(String coach_id) {
        this.coach_id = coach_id;
    }

    public String getUtc_date() {
        return utc_date;
    }

    public void setUtc_date(String utc_date) {
        this.utc_date = utc_date;
    }

    public String getTeamsnap_event_id() {
        return teamsnap_event_id;
    }

    public void setTeamsnap_event_id(String teamsnap_event_id) {
        this.teamsnap_event_id = teamsnap_event_id;
    }

    public List<BreakfastFoodSuggestion> getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(List<BreakfastFoodSuggestion> breakfast) {
        this.breakfast = breakfast;
    }

    public List<LunchFoodSuggestion> getLunch() {
        return lunch;
    }

    public void setLunch(List<LunchFoodSuggestion> lunch) {
        this.lunch = lunch;
    }

    public List<DinnerFoodSuggestion> getDinner() {
        return dinner;
    }

    public void setDinner(List<DinnerFoodSuggestion> dinner) {
        this.dinner = dinner;
    }

    public List<SnackFoodSuggestion> getSnack() {
        return snack;
    }

    public void setSnack(List<SnackFoodSuggestion> snack) {
        this.snack = snack;
    }

    public List<chocolate_milkFoodSuggestion> getChocolate_milk() {
        return chocolate_milk;
    }

    public void setChocolate_milk(List<chocolate_milkFoodSuggestion> chocolate_milk) {
        this.chocolate_milk = chocolate_milk;
    }
}
