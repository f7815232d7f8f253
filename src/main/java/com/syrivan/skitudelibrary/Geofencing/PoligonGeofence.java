/*
 * Holds one polygonal message area. Its publication fields are filled through setters, and the
 * vertex list is assigned separately through setmLatLngArray. The id and the vertices are the only
 * fields with getters.
 */
package com.syrivan.skitudelibrary.Geofencing;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * A message area of message_areas: its publication data, the description in the app language
 * and the polygon vertices from message_areas_node (null until assigned).
 */
public class PoligonGeofence {

    /**
     * Stays 0 until setmId is called.
     */
    private int mId;
    private String resortId;
    private String message_group;
    private String type;
    private String subtype;
    private String timestamp;
    private String freq;
    private String daysOfWeek;
    private String startDay;
    private String endDay;
    private String publishtimestart;
    private String publishtimeend;
    private String timeZone;
    private String description;
    /**
     * The list is held by reference: the setter stores the caller's list and the getter returns
     * that same object. Changes made through either side show up on both.
     */
    private ArrayList<LatLng> mLatLngArray;

    public int getmId() { return mId; }
    public void setmId(int mId) { this.mId = mId; }
    public ArrayList<LatLng> getmLatLngArray() { return mLatLngArray; }
    /**
     * No copy and no null check; passing null makes getmLatLngArray return null again.
     */
    public void setmLatLngArray(ArrayList<LatLng> mLatLngArray) { this.mLatLngArray = mLatLngArray; }

    public void setResortId(String resortId) { this.resortId = resortId; }
    public void setMessage_group(String message_group) { this.message_group = message_group; }
    public void setType(String type) { this.type = type; }
    public void setSubtype(String subtype) { this.subtype = subtype; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public void setFreq(String freq) { this.freq = freq; }
    public void setDaysOfWeek(String daysOfWeek) { this.daysOfWeek = daysOfWeek; }
    public void setStartDay(String startDay) { this.startDay = startDay; }
    public void setEndDay(String endDay) { this.endDay = endDay; }
    public void setPublishtimestart(String publishtimestart) { this.publishtimestart = publishtimestart; }
    public void setPublishtimeend(String publishtimeend) { this.publishtimeend = publishtimeend; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    /**
     * Like the other setters, this stores the string as given, null included.
     */
    public void setDescription(String description) { this.description = description; }
}
