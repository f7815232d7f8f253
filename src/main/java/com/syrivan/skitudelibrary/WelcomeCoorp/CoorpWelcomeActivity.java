/*
 * Pages through the welcome slides from Globalvariables in a ViewPager, inflating one page per
 * CoorpWelcomeItem. A single button drives the pages. onCreate and the page-change listener both
 * call updateButton, so the label reads "next" on every slide but the last and "start" on the
 * last. On the last slide a tap stores first_time_run as false, starts the main activity with this
 * intent's extras copied on, and finishes.
 */
package com.syrivan.skitudelibrary.WelcomeCoorp;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.SkitudeActivity;
import com.syrivan.skitudelibrary.Utils.Utils;

import java.util.ArrayList;

/** The welcome slides of the first run; the last page's button opens the main activity. */
public class CoorpWelcomeActivity extends SkitudeActivity {

    private ViewPager pager;
    private Button button;
    private ArrayList<CoorpWelcomeItem> slides;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        // slides must be set before the adapter is attached, because getCount and instantiateItem
        // read it.
        slides = Globalvariables.getWelcomeSlides();
        pager = (ViewPager) findViewById(R.id.welcome_pager);
        button = (Button) findViewById(R.id.welcome_button);
        pager.setAdapter(new SlidesAdapter());
        // onPageSelected runs both for swipes and for the button's setCurrentItem, so the label
        // stays right either way.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButton();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLastPage()) {
                    finishWelcome();
                } else {
                    // This advances one page, and the listener above then relabels the button.
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }
        });
        // The first page is not reported through onPageSelected, so the opening label is set here.
        updateButton();
    }

    private boolean isLastPage() {
        // With 3 slides, page 2 is the last one. Using >= also makes an empty list count as last
        // (0 >= -1), so the button then finishes at once.
        return pager.getCurrentItem() >= slides.size() - 1;
    }

    private void updateButton() {
        button.setText(isLastPage() ? R.string.shell_welcome_start : R.string.shell_welcome_next);
    }

    private void finishWelcome() {
        // commit writes synchronously, so the flag is stored before the main activity starts.
        SharedPreferencesHelper.getInstance(this).getEditor().putBoolean("first_time_run", false).commit();
        // The deep-link extras the splash passed on go on to the main activity
        startActivity(Utils.goToMainActivity(this, res).putExtras(getIntent()));
        // Finishing removes the slides from the back stack, so Back does not return to them.
        finish();
    }

    private class SlidesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view itself, because instantiateItem returns the view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CoorpWelcomeItem item = slides.get(position);
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.welcome_item, container, false);
            ((ImageView) page.findViewById(R.id.welcome_image)).setImageResource(item.getImage());
            ((TextView) page.findViewById(R.id.welcome_title)).setText(item.getTitle());
            TextView subtitle = (TextView) page.findViewById(R.id.welcome_subtitle);
            // A subtitle id of 0 means none. GONE also drops the view's space from the layout.
            if (item.getSubtitle() != 0) {
                subtitle.setText(item.getSubtitle());
            } else {
                subtitle.setVisibility(View.GONE);
            }
            // The adapter adds each page to the container itself, and destroyItem removes the same
            // view.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
