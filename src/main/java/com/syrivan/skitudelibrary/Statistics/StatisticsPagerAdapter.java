/*
 * Supplies the two pages of the statistics tab pager, each a new Statistics fragment given the
 * same username and a selectedStatistic argument naming the array to show.
 */
package com.syrivan.skitudelibrary.Statistics;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.syrivan.skitudelibrary.Utils.FragmentPagerAdapter;

/** Pages of StatisticsTabs: page 0 the app's statistics, page 1 the library account's. */
public class StatisticsPagerAdapter extends FragmentPagerAdapter {

    private String username;

    public StatisticsPagerAdapter(FragmentManager fm, String username) {
        // The prefix gives tags such as "statistics:" + container id + ":1", by which pages are
        // found again.
        super(fm, "statistics:");
        this.username = username;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    protected Fragment getItem(int position) {
        // Only called when no fragment with this page's tag exists yet.
        Fragment fragment = new Statistics();
        Bundle args = new Bundle();
        args.putString("username", username);
        args.putString("selectedStatistic", position == 0 ? StatisticsItem.APP_STATISTICS : StatisticsItem.SKITUDE_STATISTICS);
        fragment.setArguments(args);
        return fragment;
    }
}
