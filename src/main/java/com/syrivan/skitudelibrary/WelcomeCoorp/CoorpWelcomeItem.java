/*
 * Immutable holder for one welcome slide: title and subtitle string resource ids and an image
 * drawable id. A subtitle of 0 makes the slide hide its subtitle view.
 */
package com.syrivan.skitudelibrary.WelcomeCoorp;

/** One welcome slide: string and drawable resource ids (subtitle 0 = none). */
public class CoorpWelcomeItem {

    private final int title;
    private final int subtitle;
    private final int image;

    public CoorpWelcomeItem(int title, int subtitle, int image) {
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
    }

    public int getTitle() { return title; }
    public int getSubtitle() { return subtitle; }
    public int getImage() { return image; }
}
