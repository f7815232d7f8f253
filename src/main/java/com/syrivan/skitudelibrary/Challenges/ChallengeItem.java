package com.syrivan.skitudelibrary.Challenges;

/** A challenge of the app database (table skitude_challenges). */
public class ChallengeItem {

    private int id;
    private int idResort;
    private String title;
    private String startDate;
    private String endDate;
    private String type;
    private String photo;
    private String thumbnail;
    private String status;
    private String shortDescription;
    private String sponsor;
    private String prize;
    private String place;
    private String description;
    private String participants;
    private String language;
    private boolean publicChallengeResult;
    private String activity = "";
    private String startQrCode = "";
    private boolean sponsored = false;
    private String sponsorLink = "";

    public ChallengeItem(int id, int idResort, String title, String startDate, String endDate, String type,
                         String photo, String thumbnail, String status, String shortDescription, String sponsor,
                         String prize, String place, String description, String participants, String language,
                         boolean publicChallengeResult) {
        this.id = id;
        this.idResort = idResort;
        this.title = title;
        this.startDate = startDate;
        this.endDate = endDate;
        this.type = type;
        this.photo = photo;
        this.thumbnail = thumbnail;
        this.status = status;
        this.shortDescription = shortDescription;
        this.sponsor = sponsor;
        this.prize = prize;
        this.place = place;
        this.description = description;
        this.participants = participants;
        this.language = language;
        this.publicChallengeResult = publicChallengeResult;
    }

    public int getId() { return id; }
    public int getIdResort() { return idResort; }
    public String getTitle() { return title; }
    public String getStartDate() { return startDate; }
    public String getEndDate() { return endDate; }
    public String getType() { return type; }
    public String getPhoto() { return photo; }
    public String getThumbnail() { return thumbnail; }
    public String getStatus() { return status; }
    public String getShortDescription() { return shortDescription; }
    public String getSponsor() { return sponsor; }
    public String getPrize() { return prize; }
    public String getPlace() { return place; }
    public String getDescription() { return description; }
    public String getParticipants() { return participants; }
    public String getLanguage() { return language; }
    public boolean isPublicChallengeResult() { return publicChallengeResult; }

    public String getActivity() { return activity; }
    public void setActivity(String activity) { this.activity = activity; }
    public String getStartQrCode() { return startQrCode; }
    public void setStartQrCode(String startQrCode) { this.startQrCode = startQrCode; }
    public boolean isSponsored() { return sponsored; }
    public void setSponsored(boolean sponsored) { this.sponsored = sponsored; }
    public String getSponsorLink() { return sponsorLink; }
    public void setSponsorLink(String sponsorLink) { this.sponsorLink = sponsorLink; }
}
