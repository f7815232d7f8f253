package com.syrivan.skitudelibrary;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperAppData;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;

/**
 * Starts the Facebook SDK and reads the app database's metadata and flags (usage-conditions
 * flags, season mode, booking links).
 */
public class SkitudeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());

        DataBaseHelperAppData appData = DataBaseHelperAppData.getInstance(getApplicationContext());
        appData.getMetadataInfo(getApplicationContext());
        appData.getAppFlags(getApplicationContext());

        // The season the app database gives becomes the app's season
        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(getApplicationContext());
        String dbSeasonMode = helper.getString("db_seasonMode", "");
        if (!dbSeasonMode.isEmpty()) {
            helper.getEditor().putString("seasonMode", dbSeasonMode).commit();
        }
    }
}
