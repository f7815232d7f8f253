package com.syrivan.skitudelibrary.Menu;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.syrivan.skitudelibrary.BannerWidget.BannerItem;
import com.syrivan.skitudelibrary.Databases.DataBaseHelperAppData;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.SkitudeFragment;
import com.syrivan.skitudelibrary.Utils.Utils;

import java.util.ArrayList;

/**
 * Base of the resort home menu. Before the view is made it holds the season's banners in the app
 * language, the screen width and the grid's column count; the subclass builds the menu.
 */
public class CoorpMainResortMenu extends SkitudeFragment {

    protected ArrayList<BannerItem> bannerArray = new ArrayList<>();
    protected boolean hasBanner;
    protected int screenWidth;
    protected int columnsNumber;
    protected CoorpResortMenuAdapter adapter;
    protected CoorpResortMenuHelper menuHelper;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected OnResortMenuOpenedListener mCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnResortMenuOpenedListener) {
            mCallback = (OnResortMenuOpenedListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same banner references as the resort selector: "home_npy", "home_npy_summer" in summer.
        String reference = "home_npy";
        if (SharedPreferencesHelper.getInstance(context).getString("seasonMode", "winter").equals("summer")) {
            reference = reference + "_summer";
        }
        bannerArray = DataBaseHelperAppData.getInstance(context).getBanners(Utils.getLang(context), reference);
        hasBanner = !bannerArray.isEmpty();

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        columnsNumber = getResources().getInteger(R.integer.resort_menu_columns);
    }

    /**
     * The menu entries of the season; the subclass gives each resort its own.
     */
    protected ArrayList<CoorpResortMenuItem> creteSeasonMenu(String currentMode, boolean hasBanner, Resources res, Context context) {
        return new ArrayList<>();
    }
}
