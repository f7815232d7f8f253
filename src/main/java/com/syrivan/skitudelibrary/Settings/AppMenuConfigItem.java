package com.syrivan.skitudelibrary.Settings;

/**
 * An entry of the app menu configuration: section reference, title, analytics screen name and
 * its place in the menu.
 */
public class AppMenuConfigItem {

    public final String reference;
    public final String title;
    public final String analyticsScreenName;
    public final int internalOrder;

    public AppMenuConfigItem(String reference, String title, String analyticsScreenName, int internalOrder) {
        this.reference = reference;
        this.title = title;
        this.analyticsScreenName = analyticsScreenName;
        this.internalOrder = internalOrder;
    }
}
