/*
 * Feeds a ViewPager with one page per BannerItem. instantiateItem inflates banner_page and loads
 * the banner image with Glide. When the banner has a non-empty url, it also makes the whole page a
 * tap target that calls openLink. openLink either replaces main_container with a WebviewGeneral
 * fragment on the back stack, or hands the url to an ACTION_VIEW intent. Pages are added to the
 * container here and removed again in destroyItem.
 */
package com.syrivan.skitudelibrary.BannerWidget;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.WebviewGeneral;

import java.util.ArrayList;

/**
 * One page per banner showing its image. A tap opens an in-app link in WebviewGeneral inside
 * main_container, and any other link in the browser.
 */
public class ScreenSlidePagerAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<BannerItem> banners;
    private FragmentManager fragmentManager;

    public ScreenSlidePagerAdapter(Activity activity, ArrayList<BannerItem> banners, FragmentManager fragmentManager) {
        this.activity = activity;
        this.banners = banners;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough to match a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BannerItem banner = banners.get(position);
        View page = LayoutInflater.from(activity).inflate(R.layout.banner_page, container, false);
        ImageView image = (ImageView) page.findViewById(R.id.banner_image);
        Glide.with(activity).load(banner.getImage()).into(image);

        // A banner without a link is only an image.
        if (banner.getUrl() != null && !banner.getUrl().isEmpty()) {
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(banner);
                }
            });
        }
        // Adding the page to the container is this adapter's job; destroyItem removes the same
        // view when the pager drops the position.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void openLink(BannerItem banner) {
        if (banner.isShowInApp()) {
            Bundle args = new Bundle();
            // getTitle may return null, and String.valueOf then stores the text "null" rather than
            // failing.
            args.putString("title", String.valueOf(activity.getTitle()));
            args.putString("url", banner.getUrl());
            args.putString("screenName", "Banner");
            WebviewGeneral wg = new WebviewGeneral();
            wg.setArguments(args);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.main_container, wg, "fragmentBanner");
            // The back-stack entry lets the back button leave the web view and restore what
            // main_container showed before.
            ft.addToBackStack(null);
            ft.commit();
        } else {
            // Uri.parse does no validation, and if no installed app handles the url, startActivity
            // throws ActivityNotFoundException.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getUrl())));
        }
    }
}
