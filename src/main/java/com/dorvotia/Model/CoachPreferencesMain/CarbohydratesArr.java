package com.dorvotia.Model.CoachPreferencesMain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One food of a preference category; the other category item classes extend this one.
 */
public class CarbohydratesArr {

    /**
     * Kept as a String even when the JSON holds a number.
     */
    @SerializedName("food_id")
    @Expose
    private String foodId;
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
     * 0 selected, 1 not selected.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * "1" when a player added the food, else "0".
     */
    @SerializedName("is_player")
    @Expose
    private String is_player;

    public String getFoodId() {
        return foodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public String getFoodPicture() {
        return foodPicture;
    }

    /**
     * Boxed, so a missing status reads as null, which is neither 0 nor 1; check for null before
     * unboxing.
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * The only setter, so a change of selection is kept on the item itself.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getIs_player() {
        return is_player;
    }
}
