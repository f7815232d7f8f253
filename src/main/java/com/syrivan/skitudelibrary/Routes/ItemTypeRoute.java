package com.syrivan.skitudelibrary.Routes;

/**
 * A track type of the track type list (type P winter, H hybrid, E summer, O other) with its icon
 * and translated name. Separator rows have type "S" and their heading text in layout.
 */
public class ItemTypeRoute {

    public final String name;
    public final String type;
    public final String layout;
    public int resourceId;
    public String translatedName;

    public ItemTypeRoute(String id, String name, String type, String layout) {
        this.name = name;
        this.type = type;
        this.layout = layout;
    }

    public void setResourceId(int resourceId) { this.resourceId = resourceId; }
    public void setTranslatedName(String translatedName) { this.translatedName = translatedName; }
}
