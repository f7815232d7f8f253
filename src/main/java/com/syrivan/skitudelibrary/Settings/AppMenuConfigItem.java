package com.syrivan.skitudelibrary.Settings;

/**
 * An entry of the app menu configuration (section reference, title, analytics screen name and its
 * place in the menu); nothing reads its values, only the map keys.
 */
public class AppMenuConfigItem {

    public AppMenuConfigItem(String reference, String title, String analyticsScreenName, int internalOrder) {
    }
}
