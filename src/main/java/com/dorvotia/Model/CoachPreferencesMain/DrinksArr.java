package com.dorvotia.Model.CoachPreferencesMain;

/**
 * One food of the drinks category; same members as CarbohydratesArr.
 */
public class DrinksArr extends CarbohydratesArr {
}
