package com.syrivan.NPY;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.SkitudeActivity;
import com.syrivan.skitudelibrary.UsageConditions.UsageConditionsActivity;
import com.syrivan.skitudelibrary.UsageConditions.UsageConditionsSkitudeActivity;
import com.syrivan.skitudelibrary.Utils.Utils;
import com.syrivan.skitudelibrary.WelcomeCoorp.CoorpWelcomeActivity;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class CoorpSplashActivity extends SkitudeActivity {

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Implement fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.splashscreen_launcher);

        // Reset the launcher and resort preferences
        SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(getApplicationContext());
        SharedPreferences.Editor prefsEditor = helper.getEditor();

        prefsEditor.putInt("idLauncher", 0);
        prefsEditor.putString("resortAvatarUrl", "");
        prefsEditor.putString("nameResort", "");
        prefsEditor.commit();


        Globalvariables.setIdResort(0);


        // Create a handler which we will use to delay some work until later in time
        handler = new Handler();

        // Delay the work and finish this activity
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                //Obtain the extras and the deep link data of the intent
                Bundle extras = getIntent().getExtras();
                Uri uri = getIntent().getData();

                if (uri != null) {
                    String path = uri.getHost();
                    // "myapp://products/1"
                    if (path != null) {
                        if (extras == null) extras = new Bundle();
                        try {
                            if (uri.toString().indexOf("url=") > -1) {
                                String url = uri.toString().substring(uri.toString().indexOf("url=") + "url=".length());
                                extras.putString("url", url);

                            }
                        } catch (Exception e) {
                            Log.e("Error en obtenir la url", e.getMessage());
                        }

                        extras.putString("startFragment", path);
                        //En caso de que se reciba ese parametro
                        String id = uri.getQueryParameter("id");
                        if (id != null && !id.isEmpty()) {
                            extras.putString("urlParam", id);
                        }
                        Log.i("Nav", path);
                    }
                }


                //Verificamos si es la primera vez que se utiliza la app.
                //Si es la primera, llamamos al activity que contiene los slides de bienvenida
                //Si no lo es, abrimos el MainActivity
                if (SharedPreferencesHelper.getInstance(getApplicationContext()).getBoolean("first_time_run", true)) {
                    Intent welcomeIntent = new Intent(CoorpSplashActivity.this, CoorpWelcomeActivity.class);
                    if (extras != null) {
                        welcomeIntent.putExtras(extras);
                    }
                    startActivity(welcomeIntent);
                } else {
                    Intent i = Utils.goToMainActivity(CoorpSplashActivity.this, res);
                    if (extras != null) {
                        i.putExtras(extras);
                    }
                    startActivity(i);

                }

                //Comprobamos si hay que mostrar las condiciones de la app
                if (Globalvariables.isMustShowAppUsageConditions()) {
                    Intent c = new Intent(CoorpSplashActivity.this, UsageConditionsActivity.class);
                    startActivity(c);
                }

                //Si el usuario ya está loggeado y hay que mostrar las condiciones de Skitude
                String userName = SharedPreferencesHelper.getInstance(getApplicationContext()).getString("username", "");

                if (!userName.isEmpty() && Globalvariables.isMustShowSkitudeUsageConditions()) {
                    Intent conditions = new Intent(CoorpSplashActivity.this, UsageConditionsSkitudeActivity.class);
                    startActivity(conditions);
                }

                finish();

            }
        }, 2000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash before the delay ends drops the pending routing
        handler.removeCallbacksAndMessages(null);
    }

}
