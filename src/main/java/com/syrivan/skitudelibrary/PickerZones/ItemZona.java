package com.syrivan.skitudelibrary.PickerZones;

/**
 * A zone (set of resorts) of the zone picker; of the values it is made with, only the number of
 * resorts is read.
 */
public class ItemZona {

    public final String numResorts;

    public ItemZona(String id, String name, String numResorts, String cover) {
        this.numResorts = numResorts;
    }
}
