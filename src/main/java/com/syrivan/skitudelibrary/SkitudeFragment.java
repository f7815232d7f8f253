/*
 * Base of the app's screens that keeps the activity, its resources and its fragment manager for
 * subclasses, and tracks whether the view exists. onAttach runs before onCreate, so context is set
 * by the time onCreate may check the real-time database's "general" table and show a toast when
 * its data is over a day old. isFragmentActive is true only between onViewCreated and
 * onDestroyView, so subclasses can test it before touching views.
 */
package com.syrivan.skitudelibrary;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.syrivan.skitudelibrary.Databases.DataBaseHelperSkitudeRTDATA;

/**
 * Base of the app's screens: keeps the activity, context, resources and fragment manager.
 */
public class SkitudeFragment extends Fragment {

    protected Activity activity;
    protected Context context;
    protected Resources res;
    protected FragmentManager mainFM;
    protected boolean isFragmentActive = false;
    /** When set (before onCreate), onCreate tells the user if the resort's real-time data is over a day old. */
    protected boolean checkOutdatedData = false;
    protected View view;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The activity doubles as the context used by the toast and the database lookup.
        this.context = activity;
        this.res = activity.getResources();
        this.mainFM = activity.getFragmentManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (checkOutdatedData && isDataOutdated()) {
            Toast.makeText(context, R.string.shell_outdated_data, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the first row's "updated" value as epoch seconds and compares it with now: with
     * updated = 1000 and now = 1000 + 86401 the gap exceeds 86400 seconds and the data counts as
     * outdated. A missing table, an empty table or any exception gives false, so the toast only
     * appears when a timestamp was actually read.
     */
    private boolean isDataOutdated() {
        try {
            DataBaseHelperSkitudeRTDATA rt = DataBaseHelperSkitudeRTDATA.getInstance(context);
            if (!rt.existTableInRTDATA("general")) return false;
            Cursor cursor = rt.getMyDataBase().rawQuery("SELECT updated FROM general", null);
            try {
                if (!cursor.moveToFirst()) return false;
                long updated = cursor.getLong(0);
                // Milliseconds are divided by 1000 to match the seconds stored in the table.
                return System.currentTimeMillis() / 1000 - updated > 24 * 60 * 60;
            } finally {
                // Runs on the early return too, so the cursor is always closed.
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("SkitudeFragment", "checking data age: " + e);
            return false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isFragmentActive = true;
    }

    @Override
    public void onDestroyView() {
        isFragmentActive = false;
        super.onDestroyView();
    }

    /** Analytics stand-in: logs the screen name. */
    public void sendScreenNameToAnalytics(String screenName) {
        Log.i("Analytics", "screen: " + screenName);
    }

    /** Pops the whole back stack of the activity's fragment manager. */
    public void clearBackStack() {
        // Falls back to the fragment's own manager when onAttach has not stored one.
        FragmentManager fm = mainFM != null ? mainFM : getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry; the pop is asynchronous.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
