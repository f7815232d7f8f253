/*
 * Plain holder of one row's values, with one getter and one setter per field and no logic or
 * checks; callers fill it field by field, so any field they skip keeps its initial value.
 */
package com.syrivan.skitudelibrary.POIs;

/**
 * One slope, lift or POI row of the real-time database, also used for the list's header rows
 * ("updatedDate", "zoneSelector"). State: 0 closed, 1 open, 2 partial, 3 expected. Difficulty
 * code: 0 easy, 1 intermediate, 2 hard, 3 very hard, -1 none.
 */
public class InstalationItem {

    /**
     * name, type and zone start as empty strings, so their getters return "" rather than null when
     * the row leaves them unset.
     */
    private String name = "";
    private String type = "";
    private String zone = "";
    /**
     * Defaults to 0, which the state table above reads as closed.
     */
    private int state;
    /**
     * Starts at -1, so an item never given a difficulty reads as having none rather than as easy.
     */
    private int difficultyTextKey = -1;
    /**
     * This, lift_type, distanceText and thumb have no initial value, so their getters return null
     * until they are set.
     */
    private String difficultyLetterCode;
    private String lift_type;
    /**
     * Like reference below, starts empty so string comparisons on it need no null check.
     */
    private String groomed = "";
    private String reference = "";
    /**
     * lat and lon stay 0.0 until set.
     */
    private double lat;
    private double lon;
    /**
     * destacado and typeResource stay 0 until set.
     */
    private int destacado;
    private String distanceText;
    private String thumb;
    private int typeResource;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getZone() { return zone; }
    public void setZone(String zone) { this.zone = zone; }

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }

    public int getDifficultyTextKey() { return difficultyTextKey; }
    public void setDifficultyTextKey(int difficultyTextKey) { this.difficultyTextKey = difficultyTextKey; }

    public String getDifficultyLetterCode() { return difficultyLetterCode; }
    public void setDifficultyLetterCode(String difficultyLetterCode) { this.difficultyLetterCode = difficultyLetterCode; }

    public String getLift_type() { return lift_type; }
    public void setLift_type(String lift_type) { this.lift_type = lift_type; }

    public String getGroomed() { return groomed; }
    public void setGroomed(String groomed) { this.groomed = groomed; }

    public String getReference() { return reference; }
    public void setReference(String reference) { this.reference = reference; }

    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }

    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }

    public int getDestacado() { return destacado; }
    public void setDestacado(int destacado) { this.destacado = destacado; }

    public String getDistanceText() { return distanceText; }
    public void setDistanceText(String distanceText) { this.distanceText = distanceText; }

    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }

    public int getTypeResource() { return typeResource; }
    public void setTypeResource(int typeResource) { this.typeResource = typeResource; }
}
