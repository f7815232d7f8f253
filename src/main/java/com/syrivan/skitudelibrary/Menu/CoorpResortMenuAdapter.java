/*
 * Feeds a RecyclerView grid of menu cells that may be led by a full-width banner pager row.
 * getItemViewType picks a type from the position and from whether any banners exist,
 * onCreateViewHolder inflates the matching layout into its holder, and onBindViewHolder either
 * fills a cell from its CoorpResortMenuItem or sets up the banner pager the first time. The
 * automatic banner advance runs through one Handler and one Runnable field shared by the whole
 * adapter, and binding a new banner row cancels the previous task before it schedules its own.
 */
package com.syrivan.skitudelibrary.Menu;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrivan.skitudelibrary.BannerWidget.BannerItem;
import com.syrivan.skitudelibrary.BannerWidget.ScreenSlidePagerAdapter;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.ViewPagerIndicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * The resort home menu grid. Adapter positions index menuItemsList directly; with banners, the
 * entry at 0 is the banner row (type 1), every other entry a menu cell (type 2).
 */
public class CoorpResortMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Delay between automatic page changes, and also the pause that follows any scroll before the
     * next automatic change.
     */
    private static final int MILLISECONDS_PER_PAGE = 4000;

    protected Context context;
    protected Resources res;
    protected ArrayList<CoorpResortMenuItem> menuItemsList;
    protected ArrayList<BannerItem> bannerItems;
    protected int columnsNumber;
    protected FragmentManager fragmentManager;

    /**
     * Created with no Looper argument, so it posts to the thread that built the adapter; every
     * scheduling and cancelling of the advance task goes through this one instance.
     */
    private Handler bannerScrollHandler = new Handler();
    /**
     * Holds the current advance task; the task reposts itself through this field, so one
     * removeCallbacks on it stops the loop.
     */
    private Runnable runnableCode;

    /**
     * Both lists are stored as given rather than copied, so later changes the caller makes show up
     * in the next count or bind.
     */
    public CoorpResortMenuAdapter(Context context, ArrayList<CoorpResortMenuItem> menuItemsList, ArrayList<BannerItem> bannerItems, int columnsNumber, FragmentManager fragmentManager) {
        this.context = context;
        this.res = context.getResources();
        this.menuItemsList = menuItemsList;
        this.bannerItems = bannerItems;
        this.columnsNumber = columnsNumber;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 only comes from position 0 when banners exist; any other type gets a menu cell.
        if (viewType == 1) {
            return new BannerViewHolder(typeBanner(parent));
        }
        return new ResortMenuViewHolder(typeButton(parent));
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three banners, position 0 gives 1 and position 1 gives 2; with no banners
        // every position, 0 included, gives 2, so entry 0 is then drawn as an ordinary cell.
        return position == 0 && !bannerItems.isEmpty() ? 1 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, which onCreateViewHolder chose from the view type, so
        // no cast can fail here.
        if (holder instanceof BannerViewHolder) {
            bindBanner((BannerViewHolder) holder);
        } else if (holder instanceof ResortMenuViewHolder) {
            CoorpResortMenuItem item = getItemAtPosition(position);
            ResortMenuViewHolder vh = (ResortMenuViewHolder) holder;
            vh.image.setImageResource(item.getImageResource());
            vh.title.setText(item.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return menuItemsList.size();
    }

    public CoorpResortMenuItem getItemAtPosition(int position) {
        return menuItemsList.get(position);
    }

    /**
     * The banner row: a pager 0.4 times the screen width high, with its page indicator.
     */
    protected View typeBanner(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner, parent, false);
        // Set after inflating against the parent, which gives the view layout params to change; on
        // a 1080-pixel-wide screen the row is 432 pixels high.
        view.getLayoutParams().height = (int) (0.4 * res.getDisplayMetrics().widthPixels);
        return view;
    }

    protected View typeButton(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.resort_menu_item, parent, false);
    }

    /**
     * As on the resort selector: the indicator and the automatic advance (every 4 s, wrapping
     * around, pushed back by any scroll) only with two or more banners.
     */
    private void bindBanner(BannerViewHolder holder) {
        final ViewPager pager = holder.pager;
        // A pager that already has an adapter was set up on an earlier bind; returning here keeps
        // its current page and avoids a second page-change listener and a second advance loop.
        if (pager.getAdapter() != null) {
            return;
        }
        // The cast requires the adapter's context to be an Activity whenever a banner row is
        // bound.
        pager.setAdapter(new ScreenSlidePagerAdapter((Activity) context, bannerItems, fragmentManager));
        holder.indicator.setViewPager(pager);
        // Banners exist whenever this row is bound, so this branch means exactly one banner:
        // nothing to advance to.
        if (bannerItems.size() < 2) {
            holder.indicator.setVisibility(View.GONE);
            return;
        }
        holder.indicator.setVisibility(View.VISIBLE);
        // A recreated banner row takes over the automatic advance.
        bannerScrollHandler.removeCallbacks(runnableCode);
        runnableCode = new Runnable() {
            @Override
            public void run() {
                // Wraps to the first page: with three banners, page 2 gives nextPage 3, which
                // equals the size, so it becomes 0.
                int nextPage = pager.getCurrentItem() + 1;
                if (nextPage == bannerItems.size()) nextPage = 0;
                pager.setCurrentItem(nextPage, true);
                bannerScrollHandler.postDelayed(runnableCode, MILLISECONDS_PER_PAGE);
            }
        };
        // onPageScrolled also fires during the automatic smooth scroll, so each advance, like a
        // user swipe, restarts the 4-second wait, and the remove-then-post keeps one pending task.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                bannerScrollHandler.removeCallbacks(runnableCode);
                bannerScrollHandler.postDelayed(runnableCode, MILLISECONDS_PER_PAGE);
            }
        });
        // First automatic change 4 seconds after the row is bound.
        bannerScrollHandler.postDelayed(runnableCode, MILLISECONDS_PER_PAGE);
    }

    /**
     * Views of R.layout.banner, looked up once per holder.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        ViewPager pager;
        CirclePageIndicator indicator;

        public BannerViewHolder(View itemView) {
            super(itemView);
            pager = (ViewPager) itemView.findViewById(R.id.pager);
            indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);
        }
    }

    /**
     * Views of R.layout.resort_menu_item, looked up once per holder so binding only sets the image
     * and text.
     */
    public static class ResortMenuViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        public ResortMenuViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.menu_item_image);
            title = (TextView) itemView.findViewById(R.id.menu_item_title);
        }
    }
}
