/*
 * Holds one circular geofence's location and message data, filled field by field through setters.
 * A list of these can be ordered with GeofenceSort.DISTANCE, which reads the distance field
 * directly, so distance must be set before sorting.
 */
package com.syrivan.skitudelibrary.Geofencing;

import java.util.Comparator;

/**
 * A circular geofence read from app_activation_pois, with the message data stored for it.
 * Subtype and timezone are optional and stay "" when not set.
 */
public class GeofenceItem {

    private String message;
    /**
     * Boxed Double, so latitude and longitude stay null until their setters run.
     */
    private Double geofenceLat;
    private Double geofenceLon;
    /**
     * The comparator orders only by this field. It is stored as given and never computed here.
     * Items whose distance was never set keep the int default 0 and sort as equal to each other.
     */
    private int distance;
    private int radious;
    private String id;
    private String resort_id;
    private String message_group;
    private String type;
    private String subtype = "";
    private String timestamp;
    private String freq;
    private String week_days;
    private String publishstart;
    private String publishend;
    private String publishtimestart;
    private String publishtimeend;
    private String url;
    private String timezone = "";

    /** Orders geofences by their distance to the user, nearest first. */
    public enum GeofenceSort implements Comparator<GeofenceItem> {
        /**
         * The single constant is the comparator instance, used as Collections.sort(list,
         * GeofenceSort.DISTANCE).
         */
        DISTANCE;

        @Override
        public int compare(GeofenceItem a, GeofenceItem b) {
            // Integer.compare cannot overflow the way a subtraction could. For distances 120 and
            // 45 it returns a positive value, so 45 sorts first. Equal distances return 0 and keep
            // their order under a stable sort such as Collections.sort. A null item throws
            // NullPointerException.
            return Integer.compare(a.distance, b.distance);
        }
    }

    /**
     * Every setter stores its value as given, with no checks; setSubtype(null) or
     * setTimezone(null) replaces the "" default with null.
     */
    public void setMessage(String message) { this.message = message; }
    public void setGeofenceLat(Double geofenceLat) { this.geofenceLat = geofenceLat; }
    public void setGeofenceLon(Double geofenceLon) { this.geofenceLon = geofenceLon; }
    public void setDistance(int distance) { this.distance = distance; }
    public void setRadious(int radious) { this.radious = radious; }
    public void setId(String id) { this.id = id; }
    public void setResort_id(String resort_id) { this.resort_id = resort_id; }
    public void setMessage_group(String message_group) { this.message_group = message_group; }
    public void setType(String type) { this.type = type; }
    public void setSubtype(String subtype) { this.subtype = subtype; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public void setFreq(String freq) { this.freq = freq; }
    public void setWeek_days(String week_days) { this.week_days = week_days; }
    public void setPublishstart(String publishstart) { this.publishstart = publishstart; }
    public void setPublishend(String publishend) { this.publishend = publishend; }
    public void setPublishtimestart(String publishtimestart) { this.publishtimestart = publishtimestart; }
    public void setPublishtimeend(String publishtimeend) { this.publishtimeend = publishtimeend; }
    public void setUrl(String url) { this.url = url; }
    public void setTimezone(String timezone) { this.timezone = timezone; }

    public String getMessage() { return message; }
    public String getId() { return id; }
    public String getResort_id() { return resort_id; }
    public String getMessage_group() { return message_group; }
    public String getType() { return type; }
    public String getSubtype() { return subtype; }
    public String getTimestamp() { return timestamp; }
    public String getFreq() { return freq; }
    public String getWeek_days() { return week_days; }
    public String getPublishstart() { return publishstart; }
    public String getPublishend() { return publishend; }
    public String getPublishtimestart() { return publishtimestart; }
    public String getPublishtimeend() { return publishtimeend; }
    public String getUrl() { return url; }
    public String getTimezone() { return timezone; }
}
