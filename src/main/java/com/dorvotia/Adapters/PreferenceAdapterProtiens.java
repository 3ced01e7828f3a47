/*
 * Supplies the protein preferences list; it adds no behaviour of its own and hands all four
 * constructor arguments to PreferenceAdapterCarboHydrates.
 */
package com.dorvotia.Adapters;

import android.content.Context;

import com.dorvotia.Activities.ActivityCoachFoodPreferences;
import com.dorvotia.Model.CoachPreferencesMain.ProteinsArr;

import java.util.List;

/**
 * Adapter for the protein preferences; rows behave as in PreferenceAdapterCarboHydrates.
 */
public class PreferenceAdapterProtiens extends PreferenceAdapterCarboHydrates {

    /**
     * data holds ProteinsArr items, which extend CarbohydratesArr and carry the same fields.
     */
    public PreferenceAdapterProtiens(Context context, List<ProteinsArr> data, ActivityCoachFoodPreferences activity, String role) {
        super(context, data, activity, role);
    }
}
