/*
 * Holds the figures of one statistics entry parsed from one JSON object of the statistics answer,
 * tagged with the array (app or library statistics) it came from. The constructor reads every
 * field with opt calls, so a missing key does not throw: missing numbers become 0 and missing text
 * becomes an empty string. The getters return the stored values without converting or formatting
 * them.
 */
package com.syrivan.skitudelibrary.Statistics;

import org.json.JSONObject;

/**
 * One entry of the statistics answer: the figures of one statistic type, resort, season ("0" = all
 * seasons) and activity. Text figures come already formatted; a JSON null reads as "null".
 */
public class StatisticsItem {

    // Also the keys of the two arrays inside the answer's "content" object.
    public static final String APP_STATISTICS = "app_statistics";
    /**
     * StatisticsPagerAdapter passes this for page 1 and APP_STATISTICS for page 0.
     */
    public static final String SKITUDE_STATISTICS = "skitude_statistics";

    /**
     * Whatever the caller passes; the constructor does not check it against the two constants.
     */
    private String statisticsType;
    private int resortId;
    private String seasonId;
    private String activityType;
    private int tracksDifferent;
    private int daysDifferent;
    private String timeTotal, timeMean, distanceTotal, distanceMean, speedMax, speedMean;
    private String heightMax, heightMin, ascentTotal, ascentMean, descentTotal, descentMean;
    private String distanceAscentTotal, distanceDescentTotal;

    public StatisticsItem(JSONObject json, String statisticsType) {
        this.statisticsType = statisticsType;
        // optInt gives 0 for a missing or non-numeric value and converts a numeric string such as
        // "12" to 12.
        resortId = json.optInt("id_resort");
        seasonId = json.optString("season");
        activityType = json.optString("activity_type");
        // Counts of distinct tracks and days; 0 when the answer lacks them.
        tracksDifferent = json.optInt("tracks_different");
        daysDifferent = json.optInt("days_different");
        // Kept as the strings received, so units and formatting are whatever the service sent.
        timeTotal = json.optString("time_total");
        timeMean = json.optString("time_mean");
        distanceTotal = json.optString("distance_total");
        distanceMean = json.optString("distance_mean");
        speedMax = json.optString("speed_max");
        speedMean = json.optString("speed_mean");
        heightMax = json.optString("height_max");
        heightMin = json.optString("height_min");
        ascentTotal = json.optString("ascent_total");
        ascentMean = json.optString("ascent_mean");
        descentTotal = json.optString("descent_total");
        descentMean = json.optString("descent_mean");
        distanceAscentTotal = json.optString("distance_ascent_total");
        distanceDescentTotal = json.optString("distance_descent_total");
    }

    public String getStatisticsType() { return statisticsType; }
    public int getResortId() { return resortId; }
    public String getSeasonId() { return seasonId; }
    public String getActivityType() { return activityType; }
    public int getTracksDifferent() { return tracksDifferent; }
    public int getDaysDifferent() { return daysDifferent; }
    public String getTimeTotal() { return timeTotal; }
    public String getTimeMean() { return timeMean; }
    public String getDistanceTotal() { return distanceTotal; }
    public String getDistanceMean() { return distanceMean; }
    public String getSpeedMax() { return speedMax; }
    public String getSpeedMean() { return speedMean; }
    public String getHeightMax() { return heightMax; }
    public String getHeightMin() { return heightMin; }
    public String getAscentTotal() { return ascentTotal; }
    public String getAscentMean() { return ascentMean; }
    public String getDescentTotal() { return descentTotal; }
    public String getDescentMean() { return descentMean; }
    public String getDistanceAscentTotal() { return distanceAscentTotal; }
    public String getDistanceDescentTotal() { return distanceDescentTotal; }
}
