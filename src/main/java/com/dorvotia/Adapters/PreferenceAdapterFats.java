/*
 * Supplies the fat preferences list; it adds no behaviour of its own and hands all four
 * constructor arguments to PreferenceAdapterCarboHydrates.
 */
package com.dorvotia.Adapters;

import android.content.Context;

import com.dorvotia.Activities.ActivityCoachFoodPreferences;
import com.dorvotia.Model.CoachPreferencesMain.FatsArr;

import java.util.List;

/**
 * Adapter for the fat preferences; rows behave as in PreferenceAdapterCarboHydrates.
 */
public class PreferenceAdapterFats extends PreferenceAdapterCarboHydrates {

    /**
     * data holds FatsArr items, which extend CarbohydratesArr and carry the same fields.
     */
    public PreferenceAdapterFats(Context context, List<FatsArr> data, ActivityCoachFoodPreferences activity, String role) {
        super(context, data, activity, role);
    }
}
