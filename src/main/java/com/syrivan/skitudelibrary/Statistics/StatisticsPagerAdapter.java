package com.syrivan.skitudelibrary.Statistics;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of StatisticsTabs over android.app.Fragment: page 0 the app's statistics, page 1 the
 * library account's. Each page is a Statistics fragment added to the pager by this adapter, and
 * detached/attached again as the pager drops and restores it.
 */
public class StatisticsPagerAdapter extends PagerAdapter {

    private FragmentManager fm;
    private String username;
    private FragmentTransaction transaction;

    public StatisticsPagerAdapter(FragmentManager fm, String username) {
        this.fm = fm;
        this.username = username;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) transaction = fm.beginTransaction();
        String tag = "statistics:" + container.getId() + ":" + position;
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = new Statistics();
            Bundle args = new Bundle();
            args.putString("username", username);
            args.putString("selectedStatistic", position == 0 ? StatisticsItem.APP_STATISTICS : StatisticsItem.SKITUDE_STATISTICS);
            fragment.setArguments(args);
            transaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) transaction = fm.beginTransaction();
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
