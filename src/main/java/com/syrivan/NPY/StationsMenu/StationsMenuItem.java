/*
 * Holds one resort choice: the id that becomes the global resort id, the title shown in the list,
 * and the name saved as the launch resort name. That name equals the title unless the
 * three-argument constructor is used.
 */
package com.syrivan.NPY.StationsMenu;

public class StationsMenuItem {

    int stationId;
    String title;
    /**
     * Public and settable, while stationId has no setter and is fixed at construction.
     */
    public String titleMainActivity;

    public StationsMenuItem (int stationId, String title) {
        this.stationId = stationId;
        this.title = title;
        this.titleMainActivity = title;
    }

    public StationsMenuItem (int stationId, String title, String titleMainActivity) {
        this.stationId = stationId;
        this.title = title;
        this.titleMainActivity = titleMainActivity;
    }

    public int getStationId() {
        return stationId;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleMainActivity() {
        return titleMainActivity;
    }

    public void setTitleMainActivity(String titleMainActivity) {
        this.titleMainActivity = titleMainActivity;
    }



}
