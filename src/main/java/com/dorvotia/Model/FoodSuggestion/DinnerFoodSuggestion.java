package com.dorvotia.Model.FoodSuggestion;

/**
 * One suggested dinner food; same members as BreakfastFoodSuggestion.
 */
public class DinnerFoodSuggestion extends BreakfastFoodSuggestion {
}
