package com.syrivan.skitudelibrary;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Base of the app's activities: keeps the resources in res. */
public class SkitudeActivity extends AppCompatActivity {

    protected Resources res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();
    }
}
