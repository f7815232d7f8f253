package com.syrivan.skitudelibrary.Menu;

import java.util.ArrayList;

/**
 * A resort menu entry: the id selects the section it opens; an entry with a submenu opens a
 * choice of its submenu entries instead.
 */
public class CoorpResortMenuItem {

    private int id;
    private int imageResource;
    private String title;
    private boolean hasSubmenu;
    private ArrayList<CoorpResortMenuItem> submenuItems;

    public CoorpResortMenuItem(int id, int imageResource, String title) {
        this(id, imageResource, title, false, new ArrayList<CoorpResortMenuItem>());
    }

    public CoorpResortMenuItem(int id, int imageResource, String title, boolean hasSubmenu, ArrayList<CoorpResortMenuItem> submenuItems) {
        this.id = id;
        this.imageResource = imageResource;
        this.title = title;
        this.hasSubmenu = hasSubmenu;
        this.submenuItems = submenuItems;
    }

    public int getId() {
        return id;
    }

    public int getImageResource() {
        return imageResource;
    }

    public String getTitle() {
        return title;
    }

    public boolean HasSubmenu() {
        return hasSubmenu;
    }

    public ArrayList<CoorpResortMenuItem> getSubmenuItems() {
        return submenuItems;
    }
}
