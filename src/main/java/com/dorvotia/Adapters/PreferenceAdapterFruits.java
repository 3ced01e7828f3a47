/*
 * Supplies the fruit preferences list; it adds no behaviour of its own and hands all four
 * constructor arguments to PreferenceAdapterCarboHydrates.
 */
package com.dorvotia.Adapters;

import android.content.Context;

import com.dorvotia.Activities.ActivityCoachFoodPreferences;
import com.dorvotia.Model.CoachPreferencesMain.FruitsArr;

import java.util.List;

/**
 * Adapter for the fruit preferences; rows behave as in PreferenceAdapterCarboHydrates.
 */
public class PreferenceAdapterFruits extends PreferenceAdapterCarboHydrates {

    /**
     * data holds FruitsArr items, which extend CarbohydratesArr and carry the same fields.
     */
    public PreferenceAdapterFruits(Context context, List<FruitsArr> data, ActivityCoachFoodPreferences activity, String role) {
        super(context, data, activity, role);
    }
}
