package com.syrivan.skitudelibrary.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrivan.skitudelibrary.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Utils {

    private static final List<String> APP_LANGUAGES = Arrays.asList("en", "fr", "es", "ca");

    /** Intent for the app's main activity, whose class the string main_activity names. */
    public static Intent goToMainActivity(Context context, Resources res) {
        Intent intent = new Intent();
        intent.setClassName(context, res.getString(R.string.main_activity));
        return intent;
    }

    public static boolean isInternetActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Two-letter app language: the device language when the app has it, else English. */
    public static String getLang(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String lang = locale == null ? "" : locale.getLanguage();
        return APP_LANGUAGES.contains(lang) ? lang : "en";
    }

    public static boolean isGoogleMapsInstalled(Context context) {
        try {
            context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when the cells from initialCellPosition on fill whole rows of columnsNumber. */
    public static boolean isPerfectGrid(int columnsNumber, int initialCellPosition, int itemCount) {
        return columnsNumber > 0 && (itemCount - initialCellPosition) % columnsNumber == 0;
    }

    /** The int of a column, 0 when the column is missing or null. */
    public static int getDataBaseInt(String column, Cursor cursor) {
        int index = cursor.getColumnIndex(column);
        return index == -1 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    /** The text of a column, "" when the column is missing or null. */
    public static String getDataBaseString(String column, Cursor cursor) {
        int index = cursor.getColumnIndex(column);
        return index == -1 || cursor.isNull(index) ? "" : cursor.getString(index);
    }

    /** Drawable "track_type_" + name, 0 when there is none. */
    public static int getTrackTypeIcon(String name, Resources res, String packageName) {
        return res.getIdentifier("track_type_" + name.toLowerCase(Locale.ROOT), "drawable", packageName);
    }

    /** String "TRACK_TYPE_" + NAME, the name itself when there is none. */
    public static String getTrackTypeTranslated(String name, Resources res, String packageName) {
        int id = res.getIdentifier("TRACK_TYPE_" + name.toUpperCase(Locale.ROOT), "string", packageName);
        return id == 0 ? name : res.getString(id);
    }

    /** Applies the asset font to every TextView of the view tree. */
    public static void setFontToView(Context context, View view, String assetFontPath) {
        setFont(view, Typeface.createFromAsset(context.getAssets(), assetFontPath));
    }

    private static void setFont(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setFont(group.getChildAt(i), typeface);
            }
        }
    }
}
