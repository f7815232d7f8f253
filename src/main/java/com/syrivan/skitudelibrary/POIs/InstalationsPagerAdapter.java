package com.syrivan.skitudelibrary.POIs;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager of Instalations: page i is a ResortInstalations list of type tabs.get(i). The pages are
 * android.app.Fragments of the given (child) fragment manager, added to the pager the first time
 * they are shown and detached/attached afterwards.
 */
public class InstalationsPagerAdapter extends PagerAdapter {

    private final FragmentManager fm;
    private final int numTabs;
    private final ArrayList<String> tabs;
    private final String reportType;
    private FragmentTransaction transaction;

    public InstalationsPagerAdapter(FragmentManager fm, int numTabs, ArrayList<String> tabs, String reportType) {
        this.fm = fm;
        this.numTabs = numTabs;
        this.tabs = tabs;
        this.reportType = reportType;
    }

    private Fragment getItem(int position) {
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

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null)
            transaction = fm.beginTransaction();
        String tag = "instalations:" + container.getId() + ":" + position;
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null)
            transaction = fm.beginTransaction();
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
