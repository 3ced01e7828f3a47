/*
 * Supplies the vegetable preferences list; it adds no behaviour of its own and hands all four
 * constructor arguments to PreferenceAdapterCarboHydrates.
 */
package com.dorvotia.Adapters;

import android.content.Context;

import com.dorvotia.Activities.ActivityCoachFoodPreferences;
import com.dorvotia.Model.CoachPreferencesMain.VegetablesArr;

import java.util.List;

/**
 * Adapter for the vegetable preferences; rows behave as in PreferenceAdapterCarboHydrates.
 */
public class PreferenceAdapterVegetables extends PreferenceAdapterCarboHydrates {

    /**
     * data holds VegetablesArr items, which extend CarbohydratesArr and carry the same fields.
     */
    public PreferenceAdapterVegetables(Context context, List<VegetablesArr> data, ActivityCoachFoodPreferences activity, String role) {
        super(context, data, activity, role);
    }
}
