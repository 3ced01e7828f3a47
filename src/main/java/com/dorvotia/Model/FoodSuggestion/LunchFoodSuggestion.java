package com.dorvotia.Model.FoodSuggestion;

/**
 * One suggested lunch food; same members as BreakfastFoodSuggestion.
 */
public class LunchFoodSuggestion extends BreakfastFoodSuggestion {
}
