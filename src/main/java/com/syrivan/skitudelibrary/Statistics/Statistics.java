/*
 * Shows a user's per-resort ski statistics in a fragment. It posts the user's encoded name to a
 * statistics web service through a Volley queue backed by a 1 MiB disk cache, turns the JSON reply
 * into StatisticsItem objects, and renders the one that matches the current selection as rows in a
 * RecyclerView. The selection (statistic type, resort, season, activity) lives in fields. After
 * each response the resort, then the season, then the activity are defaulted in that order,
 * because the season and activity lists are filtered by the choices made before them. The adapter
 * reports picker changes through onSpinnerClick, which repeats the lookup with the new season and
 * activity.
 */
package com.syrivan.skitudelibrary.Statistics;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.Helpers.StorageHelper;
import com.syrivan.skitudelibrary.Helpers.VolleyCacheHelper;
import com.syrivan.skitudelibrary.Helpers.VolleyRequestHelper;
import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.SkitudeFragment;
import com.syrivan.skitudelibrary.Utils.HTTPFunctions;
import com.syrivan.skitudelibrary.Utils.ProgressDialog;
import com.syrivan.skitudelibrary.Utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's SpinnerClickListener so that season and activity pickers inside the
 * list rows can change this fragment's selection.
 */
public class Statistics extends SkitudeFragment implements StatisticsAdapter.SpinnerClickListener {

    private static final String USER_STATS_WEBSERVICE_URL = "https://data.stats-service.example/statistics/userResortStats.php";
    /**
     * Names of the POST form fields. getUserStatisticsData sends the username and app id values
     * Base64-encoded and the full-seasons flag as the literal "1".
     */
    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_APP_ID = "appid";
    private static final String PARAM_FULL_SEASONS = "fullseasons";

    private ProgressBar progressBar;
    private VolleyRequestHelper request;
    private RequestQueue requestQueue;
    private RecyclerView currentRecyclerView;

    /**
     * Holds every item from the last response, with both statistic types mixed together. Each
     * filter method scans it and keeps only the items whose type equals selectedStatistic. It is
     * replaced as a whole on each response.
     */
    ArrayList<StatisticsItem> statisticsItemList = new ArrayList<>();

    private String APP_STATISTIC = StatisticsItem.APP_STATISTICS;
    private String SKITUDE_STATISTIC = StatisticsItem.SKITUDE_STATISTICS;

    /**
     * This default is overwritten in onCreateView by the "selectedStatistic" argument before any
     * response arrives.
     */
    private String selectedStatistic = APP_STATISTIC;
    private String selectedSeason = "";
    private String selectedActivity = "";

    /**
     * Stays -1 until loadResorts finds at least one item of the selected type. Until then,
     * resort-filtered lookups such as getActivities match nothing.
     */
    private int selectedResort = -1;
    /**
     * Passed unchanged to the adapter. Only onSpinnerClick updates it.
     */
    private int itemClickedActivity = 0; // first spinner item by default

    private ArrayList<Integer> resorts;
    private ArrayList<String> seasons;
    private ArrayList<String> activities;
    private Resources resources;
    /**
     * Shown while the statistics request is in flight. Both the success and error listeners
     * dismiss it.
     */
    ProgressDialog dialogCarrega;

    /**
     * Root of the inflated layout. setView and the empty-state code look up their children here,
     * so they must run after onCreateView has inflated it.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up the cache
        File cacheDir = StorageHelper.getCacheInternalStorageDirectory(getActivity());
        // The disk cache is limited to 1024 * 1024 = 1,048,576 bytes. Responses kept here are what
        // the error listener replays when there is no connection.
        Cache cache = new DiskBasedCache(cacheDir, 1024 * 1024);

        //Set up network
        Network network = new BasicNetwork(new HurlStack());

        //Set up queue
        requestQueue = VolleyCacheHelper.getInstance(cache, network).getRequestQueue();
        // The queue is started here, before onCreateView adds the first request.
        requestQueue.start();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        view = inflater.inflate(R.layout.statistics, container,false);
        resources = getActivity().getResources();

        setView();

        // check if needs to load app or skitude
        Bundle bundle = getArguments();
        // The fragment needs arguments carrying "username" and "selectedStatistic". A fragment
        // created without arguments fails here with a NullPointerException.
        String username  = bundle.getString("username");

        // Must equal one of the StatisticsItem type keys, or every filter method finds no items
        // and the empty state is shown.
        selectedStatistic = bundle.getString("selectedStatistic");

        // Call webservice
        getUserStatisticsData(username);

        activity.setTitle(R.string.SN_labStatistics);

        return view;
    }

    private void setView() {
        progressBar = view.findViewById(R.id.progress_bar);
        currentRecyclerView = view.findViewById(R.id.statistics_recyclerview);
    }

    /**
     * Builds and queues one POST request. The success listener parses the reply and picks the
     * default selection. The error listener may replay a cached reply through that same success
     * listener, so both paths render the same way.
     */
    public void getUserStatisticsData(final String userName) {        

        //inicia o progressDialog
        dialogCarrega = new ProgressDialog();
        // Shown through the inherited mainFM fragment manager and dismissed with state loss
        // allowed in the listeners, because the reply can arrive after state is saved.
        dialogCarrega.show(mainFM, "fragment_edit_name");

        // The app id is the package name encoded as Base64. NO_WRAP keeps the value on one line so
        // it can be sent as a single form field.
        String appId = Base64.encodeToString(getActivity().getPackageName().getBytes(), Base64.NO_WRAP);
        String userNameCoded = Base64.encodeToString( ( userName ).getBytes(), Base64.NO_WRAP );

        Map<String, String> params = new HashMap<>();
        // With the empty default, the "userlogged" field is left out entirely when no user is
        // stored.
        String userLogged = SharedPreferencesHelper.getInstance(context).getString("username", "");
        if (!userLogged.isEmpty()) {
            userLogged = Base64.encodeToString(userLogged.getBytes(), Base64.NO_WRAP);
            params.put("userlogged", userLogged);
        }

        params.put(PARAM_USERNAME, userNameCoded);
        params.put(PARAM_APP_ID, appId);
        params.put(PARAM_FULL_SEASONS, "1");

        Log.i("Statistics", "" + params);


        String url = HTTPFunctions.getUrlWithMainSkitudeParams(USER_STATS_WEBSERVICE_URL, context);

        request = new VolleyRequestHelper(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // isAdded guards the getString and getActivity calls below, which need the
                // fragment to be attached to an activity.
                if (isAdded()) {

                    if(isFragmentActive) {

                        if (dialogCarrega != null && dialogCarrega.isAdded()) {
                            dialogCarrega.dismissAllowingStateLoss();
                        }

                        // Data from earlier responses is dropped. If parsing throws partway
                        // through, the list keeps only the items read before the failure.
                        statisticsItemList = new ArrayList<StatisticsItem>();

                        JSONArray arrayAux;
                        JSONObject objectAux;
                        JSONObject content;
                        try {

                            content = response.getJSONObject("content");


                            // getJSONArray throws when the Skitude array is missing. Because the
                            // app array is read in the same try, that also skips the app items,
                            // leaving the list empty.
                            arrayAux = content.getJSONArray(StatisticsItem.SKITUDE_STATISTICS);


                            for (int i = 0; i < arrayAux.length(); i++) {

                                objectAux = arrayAux.getJSONObject(i);

                                StatisticsItem item = new StatisticsItem(objectAux, StatisticsItem.SKITUDE_STATISTICS);
                                statisticsItemList.add(item);

                            }

                            // The app statistics array is optional, unlike the Skitude array
                            // above.
                            if (content.has(StatisticsItem.APP_STATISTICS)) {

                                arrayAux = content.getJSONArray(StatisticsItem.APP_STATISTICS);

                                for (int i = 0; i < arrayAux.length(); i++) {

                                    objectAux = arrayAux.getJSONObject(i);

                                    StatisticsItem item = new StatisticsItem(objectAux, StatisticsItem.APP_STATISTICS);
                                    statisticsItemList.add(item);

                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Must run before getSeasons, because app seasons are filtered by the
                        // selectedResort that this sets.
                        loadResorts();

                        seasons = getSeasons();
                        // The season defaults to the entry at index 1 of the descending list (the
                        // newest season, after the all-seasons label), or to the only entry; the
                        // label stands for season "0", as the season picker stores it.
                        if (seasons.size() > 0) {
                            selectedSeason = seasons.get(Math.min(1, seasons.size() - 1));
                            if (selectedSeason.equals(getString(R.string.LAB_ALL_SEASONS))) selectedSeason = "0";
                        }

                        // Activities are filtered by the season just chosen, so this call has to
                        // come after the season default.
                        activities = getActivities();
                        if (activities.size() > 0) {
                            selectedActivity = activities.get(0);
                        }



                        // If no item matches the defaults, the empty-state text and background are
                        // shown instead of the list.
                        StatisticsItem statisticsItem = getStatistics();
                        if (statisticsItem != null) {
                            inflateStatisticsList(statisticsItem);
                        } else {

                            TextView noDataTxt = view.findViewById(R.id.no_data_text);
                            noDataTxt.setVisibility(View.VISIBLE);
                            // The empty-state text uses a font loaded from the app assets.
                            noDataTxt.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf"));

                            RelativeLayout staticsLayout = view.findViewById(R.id.statics_layout);
                            staticsLayout.setBackgroundResource(R.drawable.background_emptystate);


                        }


                    }

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Unlike the success listener, this one checks only isFragmentActive and not
                // isAdded.
                if(isFragmentActive) {

                    if (dialogCarrega != null && dialogCarrega.isAdded()) {
                        dialogCarrega.dismissAllowingStateLoss();
                    }

                    // on connection failure, fall back to the cached response if there is one
                    if (error instanceof NoConnectionError) {

                        // This is the entry Volley attached to this request from the disk cache,
                        // if there was one. Without it, only the data-missing toast is shown.
                        Cache.Entry cacheEntry = request.getCacheEntry();
                        if (cacheEntry != null) {
                            // Both branches replay the cached reply. Only the toasts differ,
                            // depending on whether the device reports an active internet
                            // connection.
                            if (!Utils.isInternetActive(getActivity().getApplicationContext())) {
                                Toast.makeText(getActivity(), getString(R.string.GUA_INTERNET_NOT_AVAILABLE), Toast.LENGTH_SHORT).show();
                                Toast.makeText(getActivity(), getString(R.string.GUA_INFO_CACHE), Toast.LENGTH_SHORT).show();
                                // Rebuilds a network response from the cached bytes and headers,
                                // parses it with the request's own parser, and delivers the result
                                // to the success listener above.
                                NetworkResponse networkResponse = new NetworkResponse(cacheEntry.data, cacheEntry.responseHeaders);
                                Response response = request.parseNetworkResponse(networkResponse);
                                request.deliverResponse(response.result);
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.MSG_ALERT_UNEXPECTED), Toast.LENGTH_SHORT).show();
                                NetworkResponse networkResponse = new NetworkResponse(cacheEntry.data, cacheEntry.responseHeaders);
                                Response response = request.parseNetworkResponse(networkResponse);
                                request.deliverResponse(response.result);
                            }
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.LAB_DATA_MISSING), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.MSG_ALERT_UNEXPECTED), Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });


        // Each attempt waits up to 7500 ms. At most one retry is made, so the request runs at most
        // twice before the error listener is called.
        request.setRetryPolicy(new RetryPolicy() {
            // Retries made so far; after one retry the error goes on to the error listener.
            private int retryCount = 0;

            @Override
            public int getCurrentTimeout() {
                return 7500;
            }

            @Override
            public int getCurrentRetryCount() {
                return retryCount;
            }

            @Override
            public void retry(final VolleyError error) throws VolleyError {
                // Trace: the first failure raises retryCount to 1, which is not greater than 1, so
                // a toast is shown and Volley retries. The second failure raises it to 2, so the
                // error is rethrown and handed to the error listener.
                if (++retryCount > 1) throw error;
                // Called on a network thread: the toast is shown on the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // The request is queued without waiting. Both listeners run later on the main thread.
        requestQueue.add(request);
    }

    /**
     * Returns the distinct resort ids of the selected statistic type in ascending order.
     * Duplicates are skipped with a linear contains check.
     */
    private ArrayList<Integer> getResorts() {

        ArrayList<Integer> resortIdList = new ArrayList<Integer>();

        for(StatisticsItem statisticsItem : statisticsItemList) {

            if (statisticsItem.getStatisticsType().equals(selectedStatistic)) {

                int resortID = statisticsItem.getResortId();

                if (!resortIdList.contains(resortID)) resortIdList.add(resortID);

            }

        }

        Collections.sort(resortIdList);

        return resortIdList;
    }

    private void loadResorts() {

        // With no items, the resorts list and selectedResort keep their previous values.
        if (statisticsItemList.isEmpty()) return;

        resorts = getResorts();

        if (resorts != null && !resorts.isEmpty()) {
            // Because getResorts sorts its result, the default is the lowest resort id.
            selectedResort = resorts.get(0);
        }

        if (selectedStatistic.equals(SKITUDE_STATISTIC)) { }
    }

    /**
     * Collects the distinct season ids for the selected type. App statistics are limited to
     * selectedResort, while Skitude statistics take seasons from every resort.
     */
    private ArrayList<String> getSeasons() {

        ArrayList<String> seasonIDList = new ArrayList<>();

        for(StatisticsItem statisticsItem : statisticsItemList) {

            if (statisticsItem.getStatisticsType().equals(selectedStatistic)) {
                if ((selectedStatistic.equals(APP_STATISTIC) && statisticsItem.getResortId() == selectedResort)
                        || selectedStatistic.equals(SKITUDE_STATISTIC)) {

                    String seasonID = statisticsItem.getSeasonId();
                    if (!seasonIDList.contains(seasonID)) seasonIDList.add(seasonID);

                }
            }

        }

        if (seasonIDList != null && seasonIDList.size() > 0) {
            // Only the last collected id is checked. A "0" seen earlier stays as "0" and is not
            // replaced by the all-seasons label.
            if (seasonIDList.get(seasonIDList.size() - 1).equals("0")) {
                seasonIDList.remove(seasonIDList.size() - 1);
                seasonIDList.add(getString(R.string.LAB_ALL_SEASONS));
            }

            // Sorting is by string, then reversed into descending order. For example, ids
            // collected as "2019", "0", "2020" keep "0" (it is not last) and end as "2020",
            // "2019", "0".
            Collections.sort(seasonIDList);
            Collections.reverse(seasonIDList);
        }


        return seasonIDList;
    }

    /**
     * Returns the activity types of items that match the selected type, resort and season, in the
     * order they first appear, without duplicates.
     */
    private ArrayList<String> getActivities() {

        ArrayList<String> activities = new ArrayList<>();

        for(StatisticsItem statisticsItem : statisticsItemList) {

            if (statisticsItem.getStatisticsType().equals(selectedStatistic)) {

                if (statisticsItem.getResortId() == selectedResort) {
                    if (statisticsItem.getSeasonId().equals(selectedSeason)) {

                        String activityType = statisticsItem.getActivityType();
                        if (!activities.contains(activityType)) activities.add(activityType);

                    }
                }
            }

        }

        return activities;
    }

    private void inflateStatisticsList(StatisticsItem statisticsItem) {
        // The old adapter is detached first, so a stale list is not left showing while the new
        // rows are built.
        currentRecyclerView.setAdapter(null);

        ArrayList<StatisticsViewItem> statistics = new ArrayList<>();

        if (statisticsItem != null) {

            // Track and day counts come from String.valueOf and are always added. The remaining
            // rows are skipped when their value is null or empty. The first entry only fills
            // position 0, where the adapter shows the pickers, so the tracks row shows once.
            statistics.add(new StatisticsViewItem(R.string.SN_labDescensosGravados, getValidValue(String.valueOf(statisticsItem.getTracksDifferent()))));
            statistics.add(new StatisticsViewItem(R.string.SN_labDescensosGravados, getValidValue(String.valueOf(statisticsItem.getTracksDifferent()))));
            statistics.add(new StatisticsViewItem(R.string.SN_labDiasEsquiados, getValidValue(String.valueOf(statisticsItem.getDaysDifferent()))));

            // The remaining rows follow in a fixed order. Each row is added only when its raw
            // value is non-null and non-empty.
            if (isValueValid(statisticsItem.getTimeTotal())) { statistics.add(new StatisticsViewItem(R.string.SN_labTiempoEsquiado, getValidValue(statisticsItem.getTimeTotal()))); }
            if (isValueValid(statisticsItem.getTimeMean())) { statistics.add(new StatisticsViewItem(R.string.SN_labTiempoMedioEsquiado, getValidValue(statisticsItem.getTimeMean()))); }
            if (isValueValid(statisticsItem.getDistanceTotal())) { statistics.add(new StatisticsViewItem(R.string.SN_labDistanciaEsquiada, getValidValue(statisticsItem.getDistanceTotal()))); }
            if (isValueValid(statisticsItem.getDistanceMean())) { statistics.add(new StatisticsViewItem(R.string.SN_labDistanciaMediaEsquiada, getValidValue(statisticsItem.getDistanceMean()))); }
            if (isValueValid(statisticsItem.getSpeedMax())) { statistics.add(new StatisticsViewItem(R.string.SN_labVelocidadMaxima, getValidValue(statisticsItem.getSpeedMax()))); }
            if (isValueValid(statisticsItem.getSpeedMean())) { statistics.add(new StatisticsViewItem(R.string.SN_labVelocidadMedia, getValidValue(statisticsItem.getSpeedMean()))); }
            // The height rows are also skipped when the value is the literal string "null", which
            // getValidValue turns into "-".
            if (isValueValid(statisticsItem.getHeightMax()) && !getValidValue(statisticsItem.getHeightMax()).equals("-")) { statistics.add(new StatisticsViewItem(R.string.max_height, getValidValue(statisticsItem.getHeightMax()))); }
            if (isValueValid(statisticsItem.getHeightMin()) && !getValidValue(statisticsItem.getHeightMin()).equals("-")) { statistics.add(new StatisticsViewItem(R.string.min_height, getValidValue(statisticsItem.getHeightMin()))); }
            if (isValueValid(statisticsItem.getAscentTotal())) { statistics.add(new StatisticsViewItem(R.string.height_diff_pos, getValidValue(statisticsItem.getAscentTotal()))); }
            if (isValueValid(statisticsItem.getAscentMean())) { statistics.add(new StatisticsViewItem(R.string.LAB_STATISTIC_ASCENT_MEAN, getValidValue(statisticsItem.getAscentMean()))); }
            if (isValueValid(statisticsItem.getDescentTotal())) { statistics.add(new StatisticsViewItem(R.string.height_diff_neg, getValidValue(statisticsItem.getDescentTotal()))); }
            if (isValueValid(statisticsItem.getDescentMean())) { statistics.add(new StatisticsViewItem(R.string.LAB_STATISTIC_DESCENT_MEAN, getValidValue(statisticsItem.getDescentMean()))); }
            if (isValueValid(statisticsItem.getDistanceAscentTotal())) statistics.add(new StatisticsViewItem(R.string.distance_pos, getValidValue(statisticsItem.getDistanceAscentTotal())));
            if (isValueValid(statisticsItem.getDistanceDescentTotal())) statistics.add(new StatisticsViewItem(R.string.distance_neg, getValidValue(statisticsItem.getDistanceDescentTotal())));

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
            currentRecyclerView.setLayoutManager(layoutManager);

            // The adapter gets the full item list and the current selection so that its pickers
            // can offer choices and report them back through onSpinnerClick.
            StatisticsAdapter adapter = new StatisticsAdapter(context, statistics, statisticsItemList, selectedStatistic, getActivity(), seasons, selectedResort, selectedSeason, selectedActivity, itemClickedActivity);
            adapter.setSpinnerClickListener(this);
            currentRecyclerView.setAdapter(adapter);
        }


        // The list is empty only when statisticsItem is null, because a non-null item always adds
        // the tracks and days rows.
        if (statistics.isEmpty()) {

            TextView noDataTxt = view.findViewById(R.id.no_data_text);
            noDataTxt.setVisibility(View.VISIBLE);


            RelativeLayout staticsLayout = view.findViewById(R.id.statics_layout);
            staticsLayout.setBackgroundResource(R.drawable.background_emptystate);



        } else {

            TextView noDataTxt = view.findViewById(R.id.no_data_text);
            noDataTxt.setVisibility(View.GONE);

        }

    }

    /**
     * Returns true only for a string that is both non-null and non-empty.
     */
    private boolean isValueValid(String value) {
        if (value != null && !value.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps the literal string "null" to "-" and returns every other value unchanged. For example,
     * String.valueOf on a null object gives "null", which becomes "-". The value must not be null,
     * which is why callers check isValueValid first or pass a String.valueOf result.
     */
    private String getValidValue(String value) {
        String validValue;

        if (value.equals("null")) {
            validValue = "-";
        } else {
            validValue = value;
        }

        return validValue;
    }


    @Override
    public void onStop() {
        super.onStop();

        // The filter accepts every request, so this cancels every request in this queue, whatever
        // code added it, and not only this fragment's request.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });

    }

    /**
     * Returns the first item in list order that matches the selected type, season and activity, or
     * null when none matches. The resort is not compared here.
     */
    private StatisticsItem getStatistics() {

        for(StatisticsItem statisticsItem : statisticsItemList) {

            if (statisticsItem.getStatisticsType().equals(selectedStatistic)) {

                if (statisticsItem.getSeasonId().equals(selectedSeason)) {
                    if (statisticsItem.getActivityType().equals(selectedActivity)) {
                        return statisticsItem;
                    }
                }
            }

        }

        return null;
    }


    @Override
    public void onSpinnerClick(String selectedSeason, String selectedActivity, int itemClickedActivity) {
        // The new season and activity replace the current selection. When no item matches them,
        // the rows already shown are left unchanged.
        this.selectedSeason = selectedSeason;
        this.selectedActivity = selectedActivity;
        this.itemClickedActivity = itemClickedActivity;

        StatisticsItem statisticsItem = getStatistics();
        if (statisticsItem != null) {
            inflateStatisticsList(statisticsItem);
        }
    }
}
