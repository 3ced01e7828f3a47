package com.dorvotia.Model.CoachPreferencesMain;

/**
 * One food of the proteins category; same members as CarbohydratesArr.
 */
public class ProteinsArr extends CarbohydratesArr {
}
