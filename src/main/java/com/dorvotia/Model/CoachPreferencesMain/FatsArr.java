package com.dorvotia.Model.CoachPreferencesMain;

/**
 * One food of the fats category; same members as CarbohydratesArr.
 */
public class FatsArr extends CarbohydratesArr {
}
