package com.syrivan.skitudelibrary.Resorts;

/**
 * A resort as the resort screen shows it: the snow conditions summary read from the app database,
 * plus the header values (cover, avatar, country, distance) and distance-leader values its caller sets.
 */
public class ResortItem {

    public final String summary;

    private String cover;
    private String avatar;
    private String country = "";
    private int distance;
    // null means the resort has no distance leader
    private String leaderUsername;
    private String leaderAvatar;
    private String leaderDistanceMetric;
    private String leaderDistanceImperial;

    public ResortItem(int resortID, int isOpen, String snowType, String weather, String weatherSymbol,
                      String weatherTemperature, int windAlert, String windSpeed, int recentSnowfallAlert,
                      int futureSnowfallAlert, String percentSkiable, String summary, String summarySymbol) {
        this.summary = summary;
    }

    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }

    /** Distance to the resort in metres; 0 when unknown. */
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }

    public String getLeaderUsername() { return leaderUsername; }
    public String getLeaderAvatar() { return leaderAvatar; }
    public String getLeaderDistanceMetric() { return leaderDistanceMetric; }
    public String getLeaderDistanceImperial() { return leaderDistanceImperial; }

    public void setLeader(String username, String avatar, String distanceMetric, String distanceImperial) {
        leaderUsername = username;
        leaderAvatar = avatar;
        leaderDistanceMetric = distanceMetric;
        leaderDistanceImperial = distanceImperial;
    }
}
