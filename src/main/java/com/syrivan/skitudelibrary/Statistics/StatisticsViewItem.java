package com.syrivan.skitudelibrary.Statistics;

/**
 * One row of the statistics list: a string resource id for its name and the value shown.
 */
public class StatisticsViewItem {

    private int nameResId;
    private String value;

    public StatisticsViewItem(int nameResId, String value) {
        this.nameResId = nameResId;
        this.value = value;
    }

    public int getNameResId() { return nameResId; }

    public String getValue() { return value; }
}
