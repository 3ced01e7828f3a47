package com.dorvotia.Model.CoachPreferencesMain;

/**
 * One food of the fruits category; same members as CarbohydratesArr.
 */
public class FruitsArr extends CarbohydratesArr {
}
