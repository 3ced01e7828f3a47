package com.dorvotia.Model.FoodSuggestion;

/**
 * One suggested snack food; same members as BreakfastFoodSuggestion.
 */
public class SnackFoodSuggestion extends BreakfastFoodSuggestion {
}
