package com.syrivan.skitudelibrary.SOS;

/**
 * A contact phone of the SOS screen; isSos marks an emergency number.
 */
public class Phone {

    public final String title;
    public final String phone;
    public final boolean isSos;

    public Phone(String title, String phone, boolean isSos) {
        this.title = title;
        this.phone = phone;
        this.isSos = isSos;
    }
}
