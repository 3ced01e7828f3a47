/*
 * Gson model for a preferences payload that groups food items into six lists: drinks, proteins,
 * carbohydrates, vegetables, fruits and fats. Each @SerializedName gives the exact capitalised
 * JSON key for its list. A key missing from the JSON leaves its list null, so callers have to
 * check for null before iterating.
 */
package com.dorvotia.Model.CoachPreferencesMain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FoodArrCoachPreferences {

    @SerializedName("DrinksArr")
    @Expose
    private List<DrinksArr> drinksArr = null;
    @SerializedName("ProteinsArr")
    @Expose
    private List<ProteinsArr> proteinsArr = null;
    @SerializedName("CarbohydratesArr")
    @Expose
    private List<CarbohydratesArr> carbohydratesArr = null;
    @SerializedName("VegetablesArr")
    @Expose
    private List<VegetablesArr> vegetablesArr = null;
    @SerializedName("FruitsArr")
    @Expose
    private List<FruitsArr> fruitsArr = null;
    @SerializedName("FatsArr")
    @Expose
    private List<FatsArr> fatsArr = null;

    /**
     * Returns the stored list as is, which may be null, and not a copy.
     */
    public List<DrinksArr> getDrinksArr() {
        return drinksArr;
    }

    public void setDrinksArr(List<DrinksArr> drinksArr) {
        this.drinksArr = drinksArr;
    }

    public List<ProteinsArr> getProteinsArr() {
        return proteinsArr;
    }

    public void setProteinsArr(List<ProteinsArr> proteinsArr) {
        this.proteinsArr = proteinsArr;
    }

    public List<CarbohydratesArr> getCarbohydratesArr() {
        return carbohydratesArr;
    }

    public void setCarbohydratesArr(List<CarbohydratesArr> carbohydratesArr) {
        this.carbohydratesArr = carbohydratesArr;
    }

    public List<VegetablesArr> getVegetablesArr() {
        return vegetablesArr;
    }

    public void setVegetablesArr(List<VegetablesArr> vegetablesArr) {
        this.vegetablesArr = vegetablesArr;
    }

    public List<FruitsArr> getFruitsArr() {
        return fruitsArr;
    }

    public void setFruitsArr(List<FruitsArr> fruitsArr) {
        this.fruitsArr = fruitsArr;
    }

    public List<FatsArr> getFatsArr() {
        return fatsArr;
    }

    public void setFatsArr(List<FatsArr> fatsArr) {
        this.fatsArr = fatsArr;
    }
}
