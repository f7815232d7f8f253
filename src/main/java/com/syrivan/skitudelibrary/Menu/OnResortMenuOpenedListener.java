package com.syrivan.skitudelibrary.Menu;

/** Told by the resort menu each time its view is shown (the main activity implements it). */
public interface OnResortMenuOpenedListener {
    void OnOpenResortMenu();
}
