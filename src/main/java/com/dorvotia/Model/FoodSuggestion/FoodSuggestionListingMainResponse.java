/*
 * Gson model for a food-suggestion listing: an id plus one list per meal slot, keyed breakfast,
 * lunch, dinner, snack and chocolate_milk. Lists start null and stay null when their key is absent
 * from the JSON.
 */
package com.dorvotia.Model.FoodSuggestion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FoodSuggestionListingMainResponse {

    @SerializedName("id")
    @Expose
    private String id;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    /**
     * Declared after the accessors, but Gson maps fields by annotation and not by position, so
     * this list is filled the same way as the meal lists above.
     */
    @SerializedName("chocolate_milk")
    @Expose
    private List<chocolate_milkFoodSuggestion> chocolate_milk = null;

    public List<chocolate_milkFoodSuggestion> getChocolate_milk() {
        return chocolate_milk;
    }

    public void setChocolate_milk(List<chocolate_milkFoodSuggestion> chocolate_milk) {
        this.chocolate_milk = chocolate_milk;
    }
}
