/*
 * Supplies the drink preferences list; it adds no behaviour of its own and hands all four
 * constructor arguments to PreferenceAdapterCarboHydrates.
 */
package com.dorvotia.Adapters;

import android.content.Context;

import com.dorvotia.Activities.ActivityCoachFoodPreferences;
import com.dorvotia.Model.CoachPreferencesMain.DrinksArr;

import java.util.List;

/**
 * Adapter for the drink preferences; rows behave as in PreferenceAdapterCarboHydrates.
 */
public class PreferenceAdapterDrink extends PreferenceAdapterCarboHydrates {

    /**
     * data holds DrinksArr items, which extend CarbohydratesArr and carry the same fields.
     */
    public PreferenceAdapterDrink(Context context, List<DrinksArr> data, ActivityCoachFoodPreferences activity, String role) {
        super(context, data, activity, role);
    }
}
