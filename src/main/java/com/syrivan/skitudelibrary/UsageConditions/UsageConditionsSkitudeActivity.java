/*
 * Reuses the usage conditions screen for the account's conditions by overriding both hooks: the
 * URL comes from its own preference key, and accepting stores the account conditions id and clears
 * the account flag.
 */
package com.syrivan.skitudelibrary.UsageConditions;

import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;

/** The account's usage conditions, shown to a logged-in user when their id changed. */
public class UsageConditionsSkitudeActivity extends UsageConditionsActivity {

    @Override
    protected String urlKey() {
        // Separate key, so the app and account URLs are stored side by side.
        return "usageConditionsSkitudeURL";
    }

    @Override
    protected void accept() {
        SharedPreferencesHelper.getInstance(this).getEditor()
                .putString("usageConditionsSkitudeId", Globalvariables.getSkitudeUsageConditionsId()).commit();
        Globalvariables.setMustShowSkitudeUsageConditions(false);
        finish();
    }
}
