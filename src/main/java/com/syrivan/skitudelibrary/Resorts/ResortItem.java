package com.syrivan.skitudelibrary.Resorts;

/**
 * A resort as the resort screen shows it: the snow conditions read from the app database, plus
 * the header (cover, avatar, country, distance) and distance-leader values its caller sets.
 */
public class ResortItem {

    public final int resortID;
    public final int isOpen;
    public final String snowType;
    public final String weather;
    public final String weatherSymbol;
    public final String weatherTemperature;
    public final int windAlert;
    public final String windSpeed;
    public final int recentSnowfallAlert;
    public final int futureSnowfallAlert;
    public final String percentSkiable;
    public final String summary;
    public final String summarySymbol;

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
        this.resortID = resortID;
        this.isOpen = isOpen;
        this.snowType = snowType;
        this.weather = weather;
        this.weatherSymbol = weatherSymbol;
        this.weatherTemperature = weatherTemperature;
        this.windAlert = windAlert;
        this.windSpeed = windSpeed;
        this.recentSnowfallAlert = recentSnowfallAlert;
        this.futureSnowfallAlert = futureSnowfallAlert;
        this.percentSkiable = percentSkiable;
        this.summary = summary;
        this.summarySymbol = summarySymbol;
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
