/*
 * Registers this app's welcome slides globally, then runs the base application startup and
 * overwrites a few stored preferences on every process start. The slides are set before
 * super.onCreate(), so they are already in place when the base class's startup code runs. The
 * preference reset happens after it and is written with a synchronous commit.
 */
package com.syrivan.NPY;

import android.content.SharedPreferences;

import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.SkitudeApplication;
import com.syrivan.skitudelibrary.WelcomeCoorp.CoorpWelcomeItem;

import java.util.ArrayList;

public class CoorpApplication extends SkitudeApplication {

    @Override
    public void onCreate() {

        // Slides keep list order, so the splash slide is shown first; it passes 0 in the position
        // where every other slide passes a subtitle string resource.
        ArrayList<CoorpWelcomeItem> coorpWelcomeItems  = new ArrayList<>();
        coorpWelcomeItems.add(new CoorpWelcomeItem(R.string.WELCOME_CORPO_SPLASH, 0, R.drawable.welcome_resource_slide_0));
        coorpWelcomeItems.add(new CoorpWelcomeItem(R.string.WELCOME_CORPO_TITLE_1, R.string.WELCOME_CORPO_SUBTITLE_1, R.drawable.welcome_resource_slide_1));
        coorpWelcomeItems.add(new CoorpWelcomeItem(R.string.WELCOME_CORPO_TITLE_2, R.string.WELCOME_CORPO_SUBTITLE_2, R.drawable.welcome_resource_slide_2));
        coorpWelcomeItems.add(new CoorpWelcomeItem(R.string.WELCOME_CORPO_TITLE_3, R.string.WELCOME_CORPO_SUBTITLE_3, R.drawable.welcome_resource_slide_3));
        coorpWelcomeItems.add(new CoorpWelcomeItem(R.string.WELCOME_CORPO_TITLE_4, R.string.WELCOME_CORPO_SUBTITLE_4, R.drawable.image_welcome_corpo_4));
        coorpWelcomeItems.add(new CoorpWelcomeItem(R.string.WELCOME_CORPO_TITLE_5, R.string.WELCOME_CORPO_SUBTITLE_5, R.drawable.image_welcome_corpo_5));
        Globalvariables.setWelcomeSlides(coorpWelcomeItems);



        super.onCreate();

        SharedPreferencesHelper helper =  SharedPreferencesHelper.getInstance(getApplicationContext());
        SharedPreferences.Editor prefsEditor = helper.getEditor();

        // On each process start, geofencing is turned off and the launcher id, resort avatar URL
        // and resort name are cleared, so values from an earlier run do not carry over.
        prefsEditor.putBoolean("geofencing", false);
        prefsEditor.putInt("idLauncher", 0);
        prefsEditor.putString("resortAvatarUrl", "");
        prefsEditor.putString("nameResort", "");
        // commit() writes synchronously, so the reset values are stored before onCreate returns.
        prefsEditor.commit();

    }



}
