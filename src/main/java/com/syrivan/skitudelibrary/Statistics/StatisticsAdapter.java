/*
 * Feeds a RecyclerView whose first row is a header with season and activity buttons and whose
 * other rows are key/value statistic lines taken from data at the same position. Tapping a header
 * button opens a list dialog, stores the choice in the adapter's selection fields and reports it
 * through SpinnerClickListener. The activity choices are rebuilt from statisticsItemList on each
 * use, by filtering on the selected statistic type, resort and season. They are shown through
 * translated labels kept in the same order as the raw list, so one dialog index addresses both.
 */
package com.syrivan.skitudelibrary.Statistics;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrivan.skitudelibrary.R;
import com.syrivan.skitudelibrary.Utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class StatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType: position 0 gets the header, every other
     * position gets a statistic row.
     */
    private final int VIEW_SPINNERS = 0, VIEW_STATS = 1;

    private Context context;
    /**
     * Row models indexed by adapter position; since position 0 is the header, element 0 is counted
     * by getItemCount but never bound as a statistic.
     */
    private ArrayList<StatisticsViewItem> data = null;
    private ArrayList<StatisticsItem> statisticsItemList;
    private String selectedStatistic = StatisticsItem.APP_STATISTICS;
    private String SKITUDE_STATISTIC=StatisticsItem.SKITUDE_STATISTICS;
    private int selectedResort = -1;
    /**
     * Season id used to filter statistics; "0" stands for the all-seasons entry and makes the
     * season button show the all-seasons label.
     */
    private String selectedSeason = "";
    /**
     * Raw activity types from the last getActivities call, kept so a dialog click index can be
     * mapped back to the untranslated value.
     */
    private ArrayList<String> activities;
    private Activity activity;
    private ArrayList<String> seasons;
    /**
     * Index into the translated activity list that gives the activity button its label when the
     * header is bound; it has to be below the number of activities for the current filters.
     */
    private int   itemClickedActivity=0;
    private String selectedActivity="";
    public SpinnerClickListener mCallback = null;

    public StatisticsAdapter(Context context, ArrayList<StatisticsViewItem> data, ArrayList<StatisticsItem> statisticsItemList, String selectedStatistic,
                             Activity activity, ArrayList<String> seasons, int selectedResort, String selectedSeason, String selectedActivity, int itemClickedActivity) {
        this.context = context;
        this.data = data;
        this.statisticsItemList = statisticsItemList;
        this.selectedStatistic = selectedStatistic;
        this.activity = activity;
        this.seasons = seasons;
        this.selectedResort = selectedResort;
        this.selectedSeason = selectedSeason;
        this.selectedActivity=selectedActivity;
        this.itemClickedActivity = itemClickedActivity;
    }

    /**
     * Both dialog handlers call mCallback directly, so this has to be set before the user picks
     * anything in the header.
     */
    void setSpinnerClickListener(SpinnerClickListener callback){
        this.mCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // vh stays null for any viewType other than the two constants.
        RecyclerView.ViewHolder vh = null;
        View view;
        switch (viewType)
        {
            case VIEW_SPINNERS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.statistics_spinners, parent, false);
                vh = new SpinnersStatisticsViewholder(view);
                Utils.setFontToView(context, view, "fonts/OpenSans-Regular.ttf");
                break;
            case VIEW_STATS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_item, parent, false);
                vh = new StatisticsViewholder(view);
                Utils.setFontToView(context, view, "fonts/OpenSans-Regular.ttf");
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof SpinnersStatisticsViewholder) {
            // When the string resource legal_name is exactly "Skitude", the extra bar in the
            // header is hidden.
            if(context.getResources().getString(R.string.legal_name).equals("Skitude")){
                ((SpinnersStatisticsViewholder) holder).bar_skitude.setVisibility(View.GONE);
            }
            setSpinners(holder);
        }
        else {
            StatisticsViewItem item = data.get(position);
            // A null entry leaves the recycled row showing whatever it was last bound to.
            if (item != null) {
                StatisticsViewholder statsHolder = (StatisticsViewholder) holder;

                // key holds a string resource id, so setText resolves it to localized text, while
                // value is shown as given.
                statsHolder.key.setText(item.getNameResId());
                statsHolder.value.setText(item.getValue());

                //set font
                Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
                // The key uses the regular face and the value the semibold one; both are loaded
                // from assets again on each bind.
                statsHolder.key.setTypeface(custom_font);
                custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Semibold.ttf");
                statsHolder.value.setTypeface(custom_font);
            }
        }
    }
    @Override
    public int getItemCount() {
        // The header is included in this count: with data of size 4, positions 1 to 3 are
        // statistic rows.
        return data.size();
    }

    /**
     * Holds the header buttons and wires their dialogs; the activity list depends on
     * selectedSeason, so a season choice also resets the activity.
     */
    public class SpinnersStatisticsViewholder extends RecyclerView.ViewHolder {
        public RelativeLayout bar_skitude;
        public Button currentSeasonSpinner;
        public Button currentActivitySpinner;

        public SpinnersStatisticsViewholder(View itemView) {
            super(itemView);

            bar_skitude=(RelativeLayout)itemView.findViewById(R.id.bar_skitude);
            currentSeasonSpinner = (Button) itemView.findViewById(R.id.seasonSpinner);
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
            currentSeasonSpinner.setTypeface(tf);
            currentActivitySpinner = (Button) itemView.findViewById(R.id.activitySpinner);
            currentActivitySpinner.setTypeface(tf);

            currentSeasonSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dialog entries are the season strings as passed in, so which indexes seasons
                    // directly.
                    CharSequence[] seassonsArray = seasons.toArray(new CharSequence[seasons.size()]);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setItems(seassonsArray, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Picking the all-seasons label stores the id "0" rather than the
                            // label text, matching how setSpinners reads it back.
                            if (seasons.get(which).equals(context.getString(R.string.LAB_ALL_SEASONS))) {
                                selectedSeason = "0";
                            } else {
                                selectedSeason = seasons.get(which);
                            }
                            // Resetting to the first activity of the new season before notifying
                            // makes the callback receive a matching season and activity pair, with
                            // position 0.
                            updateActivitiesSpinner(currentActivitySpinner);
                            mCallback.onSpinnerClick(selectedSeason,selectedActivity,0);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });

            currentActivitySpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recomputed on every open so the list follows the current season and resort.
                    activities = getActivities();
                    ArrayList<String> translatedActivities = translateActivities(activities);
                    CharSequence[] activitiesArray = translatedActivities.toArray(new CharSequence[translatedActivities.size()]);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setItems(activitiesArray, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // which indexes the translated list, but translateActivities keeps
                            // order and size, so the same index picks the raw activity type that
                            // is reported.
                            selectedActivity = activities.get(which);
                            mCallback.onSpinnerClick(selectedSeason,selectedActivity,which);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        }
    }

    public class StatisticsViewholder extends RecyclerView.ViewHolder {

        public TextView key;
        public TextView value;

        public StatisticsViewholder(View itemView) {
            super(itemView);

            key = (TextView) itemView.findViewById(R.id.key);
            value = (TextView) itemView.findViewById(R.id.value);
        }
    }

    /**
     * Collects distinct activity types of items matching the selected statistic type, resort id
     * and season id, in first-seen order; items with activities ski, run, ski give [ski, run].
     * Returns an empty list when nothing matches.
     */
    private ArrayList<String> getActivities() {

        ArrayList<String> result = new ArrayList<>();
        for(StatisticsItem item : statisticsItemList) {
            if(item.getStatisticsType().equals(selectedStatistic) && item.getResortId() == selectedResort && item.getSeasonId().equals(selectedSeason)) {
                String activity = item.getActivityType();
                if(!result.contains(activity)) {
                    result.add(activity);
                }
            }
        }
        return result;
    }

    /**
     * Shows the activity button and selects the first activity for the current filters; when there
     * are none, the button and selectedActivity keep their previous state.
     */
    private void updateActivitiesSpinner(Button activitySpinner) {

        activities = getActivities();
        ArrayList<String> translatedActivities = translateActivities(activities);

        if(activities != null && activities.size() > 0) {
            activitySpinner.setVisibility(View.VISIBLE);
            selectedActivity = activities.get(0);
            activitySpinner.setText(translatedActivities.get(0));
        }
    }

    /**
     * Maps each type to the string resource named TRACK_TYPE_ plus its upper-cased form in the
     * activity's package, e.g. "ski" to TRACK_TYPE_SKI, and keeps the raw type when no such
     * resource exists. It then upper-cases the first character, and the output has the same length
     * and order as the input.
     */
    private ArrayList<String> translateActivities(ArrayList<String> activities) {

        ArrayList<String> result = new ArrayList<>();
        for(String activity : activities) {
            String result_activity = activity;
            // Locale.ROOT keeps the resource name independent of the device language.
            int resId = context.getResources().getIdentifier("TRACK_TYPE_" + activity.toUpperCase(Locale.ROOT), "string", StatisticsAdapter.this.activity.getPackageName());
            if(resId != 0)
                result_activity = context.getResources().getString(resId);
            // The guard keeps substring(0, 1) from failing on an empty label.
            if(!result_activity.isEmpty())
                result_activity = result_activity.substring(0, 1).toUpperCase() + result_activity.substring(1);
            result.add(result_activity);
        }

        return result;
    }

    /**
     * Receives the season id, the raw activity type and that activity's index in the dialog list,
     * which is 0 after a season change.
     */
    interface SpinnerClickListener {
        void onSpinnerClick(String season, String activity, int position);
    }

    private void setSpinners(RecyclerView.ViewHolder holder) {

        // With no statistics at all, the header buttons are left as inflated.
        if (statisticsItemList.isEmpty()) {
            return;
        }
        // Without seasons the season button is hidden and the activity label is not refreshed.
        if (seasons.size() == 0) {
            ((SpinnersStatisticsViewholder) holder).currentSeasonSpinner.setVisibility(View.GONE);

        } else {
            ((SpinnersStatisticsViewholder) holder).currentSeasonSpinner.setVisibility(View.VISIBLE);
            if (selectedSeason.equals("0")) {
                ((SpinnersStatisticsViewholder) holder).currentSeasonSpinner.setText(context.getString(R.string.LAB_ALL_SEASONS));
            } else {
                ((SpinnersStatisticsViewholder) holder).currentSeasonSpinner.setText(selectedSeason);
            }
            activities = getActivities();
            ArrayList<String> translatedActivities = translateActivities(activities);

            // The label is picked by the stored index itemClickedActivity, not by looking up
            // selectedActivity.
            if (translatedActivities != null && translatedActivities.size() > 0) {
                ((SpinnersStatisticsViewholder) holder).currentActivitySpinner.setText(translatedActivities.get(itemClickedActivity));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return VIEW_SPINNERS;
        else
            return VIEW_STATS;
    }

}
