package com.syrivan.skitudelibrary.Timeline;

import android.view.View;

import org.json.JSONObject;

/**
 * A photo of a user's or a resort's timeline. A photo whose address has no scheme ("://") is a
 * file stored on the device.
 */
public class TimelineItem {

    private String userName;
    private String userImageUrlOrPath;
    private String photoUrl;
    private String activityThumbnail;
    private long timestamp;
    private String resortName;
    private String city;

    public TimelineItem(String userName, String userImageUrlOrPath, String photoUrl, String activityThumbnail,
                        long timestamp, String resortName, String city) {
        this.userName = userName;
        this.userImageUrlOrPath = userImageUrlOrPath;
        this.photoUrl = photoUrl;
        this.activityThumbnail = activityThumbnail;
        this.timestamp = timestamp;
        this.resortName = resortName;
        this.city = city;
    }

    /** Reads one photo of the timeline service's answer. */
    public TimelineItem(JSONObject json) {
        this(json.optString("username"), json.optString("user_image"), json.optString("photo"),
                json.optString("thumbnail"), json.optLong("timestamp"), json.optString("resort_name"),
                json.optString("city"));
    }

    public boolean isLocal() { return !photoUrl.contains("://"); }
    public String getPhotoUrl() { return photoUrl; }
    public String getUserName() { return userName; }
    public String getUserImageUrlOrPath() { return userImageUrlOrPath; }
    public String getActivityThumbnail() { return activityThumbnail; }
    /** Epoch seconds. */
    public long getTimestamp() { return timestamp; }
    public String getResortName() { return resortName; }
    public String getCity() { return city; }

    /** The activity info is shown only for photos taken during an activity (they have its thumbnail). */
    public int getLayoutVisivility() { return activityThumbnail.isEmpty() ? View.GONE : View.VISIBLE; }
}
