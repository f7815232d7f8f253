/*
 * Holds the columns of one skitude_challenges row that the challenges list reads: resort id,
 * title, start and end dates, short description and language, all set once by the constructor.
 * Activity, start QR code, sponsorship flag and sponsor link are filled later through setters.
 */
package com.syrivan.skitudelibrary.Challenges;

/** A challenge of the app database (table skitude_challenges). */
public class ChallengeItem {

    /**
     * Challenges compares this value against the requested resort ids, so it decides whether a row
     * is shown.
     */
    private int idResort;
    private String title;
    private String startDate;
    private String endDate;
    private String shortDescription;
    private String language;
    /**
     * These start as empty strings or false, so an item whose setters were never called still
     * holds non-null values.
     */
    private String activity = "";
    private String startQrCode = "";
    private boolean sponsored = false;
    private String sponsorLink = "";

    public ChallengeItem(int id, int idResort, String title, String startDate, String endDate, String type,
                         String photo, String thumbnail, String status, String shortDescription, String sponsor,
                         String prize, String place, String description, String participants, String language,
                         boolean publicChallengeResult) {
        this.idResort = idResort;
        this.title = title;
        this.startDate = startDate;
        this.endDate = endDate;
        this.shortDescription = shortDescription;
        this.language = language;
    }

    public int getIdResort() { return idResort; }
    public String getTitle() { return title; }
    public String getStartDate() { return startDate; }
    public String getEndDate() { return endDate; }
    public String getShortDescription() { return shortDescription; }
    public String getLanguage() { return language; }

    public void setActivity(String activity) { this.activity = activity; }
    public void setStartQrCode(String startQrCode) { this.startQrCode = startQrCode; }
    public boolean isSponsored() { return sponsored; }
    public void setSponsored(boolean sponsored) { this.sponsored = sponsored; }
    public void setSponsorLink(String sponsorLink) { this.sponsorLink = sponsorLink; }
}
