package com.dorvotia.Model.FoodSuggestion;

/**
 * One suggested chocolate milk item; same members as BreakfastFoodSuggestion.
 */
public class chocolate_milkFoodSuggestion extends BreakfastFoodSuggestion {
}
