package com.syrivan.skitudelibrary.POIs;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.syrivan.skitudelibrary.Utils.FragmentPagerAdapter;

import java.util.ArrayList;

/** Pager of Instalations: page i is a ResortInstalations list of type tabs.get(i). */
public class InstalationsPagerAdapter extends FragmentPagerAdapter {

    private final int numTabs;
    private final ArrayList<String> tabs;
    private final String reportType;

    public InstalationsPagerAdapter(FragmentManager fm, int numTabs, ArrayList<String> tabs, String reportType) {
        super(fm, "instalations:");
        this.numTabs = numTabs;
        this.tabs = tabs;
        this.reportType = reportType;
    }

    @Override
    protected Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString("type", tabs.get(position));
        args.putString("report_type", reportType);
        // Empty, so the page keeps the title Instalations gave the screen.
        args.putString("title", "");
        ResortInstalations page = new ResortInstalations();
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return numTabs;
    }
}
