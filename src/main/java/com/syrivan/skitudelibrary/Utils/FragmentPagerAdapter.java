/*
 * Manages pager pages as fragments through one pending transaction: instantiateItem and
 * destroyItem record add, attach or detach in it, and finishUpdate commits it when the pager ends
 * a round of changes. A detached fragment stays in the manager under its tag, so a page shown
 * again reuses it and getItem runs only for pages never created.
 */
package com.syrivan.skitudelibrary.Utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The library's pager over android.app.Fragment (support-v13's is not available): each page is a
 * fragment of the given (child) fragment manager, tagged prefix + container id + ":" + position,
 * added the first time it is shown and detached/attached afterwards.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fm;
    private final String prefix;
    /**
     * Null while no change is pending; created lazily by the first call of a round.
     */
    private FragmentTransaction transaction;

    public FragmentPagerAdapter(FragmentManager fm, String prefix) {
        this.fm = fm;
        this.prefix = prefix;
    }

    protected abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null)
            transaction = fm.beginTransaction();
        String tag = prefix + container.getId() + ":" + position;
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
            // Applies the changes synchronously and does not throw when the state was already
            // saved.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's view is its fragment's root view.
        return ((Fragment) object).getView() == view;
    }
}
