package com.syrivan.skitudelibrary.PickerZones;

/**
 * A zone (set of resorts) of the zone picker: id, name, number of resorts and cover image.
 */
public class ItemZona {

    public final String id;
    public final String name;
    public final String numResorts;
    public final String cover;

    public ItemZona(String id, String name, String numResorts, String cover) {
        this.id = id;
        this.name = name;
        this.numResorts = numResorts;
        this.cover = cover;
    }
}
