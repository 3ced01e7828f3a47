package com.dorvotia.Model.FoodSuggestion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One suggested food of a meal; the other meal item classes extend this one.
 */
public class BreakfastFoodSuggestion {

    /**
     * An Integer here, unlike the String food_id of the preference items.
     */
    @SerializedName("food_id")
    @Expose
    private Integer foodId;
    @SerializedName("food_name")
    @Expose
    private String foodName;
    /**
     * Image URL.
     */
    @SerializedName("food_picture")
    @Expose
    private String foodPicture;
    /**
     * Category 6 is a drink.
     */
    @SerializedName("food_category_id")
    @Expose
    private Integer foodCategoryId;
    /**
     * 1 eaten, 2 not eaten, anything else not answered yet.
     */
    @SerializedName("eat_type")
    @Expose
    private Integer eat_type;
    /**
     * Heading of the meal, e.g. "Breakfast" or "Day Snack".
     */
    @SerializedName("title")
    @Expose
    private String title;

    public Integer getFoodId() {
        return foodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public String getFoodPicture() {
        return foodPicture;
    }

    public Integer getFoodCategoryId() {
        return foodCategoryId;
    }

    /**
     * Boxed: null counts as not answered, like any value other than 1 or 2.
     */
    public Integer getEat_type() {
        return eat_type;
    }

    /**
     * The only setter, so an eaten or not-eaten mark is kept on the item itself.
     */
    public void setEat_type(Integer eat_type) {
        this.eat_type = eat_type;
    }

    public String getTitle() {
        return title;
    }
}
