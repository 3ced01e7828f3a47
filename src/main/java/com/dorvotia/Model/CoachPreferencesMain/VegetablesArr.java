package com.dorvotia.Model.CoachPreferencesMain;

/**
 * One food of the vegetables category; same members as CarbohydratesArr.
 */
public class VegetablesArr extends CarbohydratesArr {
}
