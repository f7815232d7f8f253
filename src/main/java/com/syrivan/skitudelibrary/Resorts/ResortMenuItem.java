package com.syrivan.skitudelibrary.Resorts;

import com.syrivan.skitudelibrary.Menu.CoorpResortMenuItem;
import com.syrivan.skitudelibrary.Timeline.TimelineItem;

import java.util.ArrayList;

/**
 * One row of the resort screen. The item type ("header", "leader", "title", "photo",
 * "coorp_menu") picks the row layout; only the values of that type need to be given.
 */
public class ResortMenuItem {

    private String itemType;
    private String title;
    private ResortItem resortItem;
    private TimelineItem photoItem;
    private ArrayList<CoorpResortMenuItem> coorpResortMenuList;

    public ResortMenuItem(String itemType, String title, ResortItem resortItem, TimelineItem photoItem,
                          ArrayList<CoorpResortMenuItem> coorpResortMenuList) {
        this.itemType = itemType;
        this.title = title;
        this.resortItem = resortItem;
        this.photoItem = photoItem;
        this.coorpResortMenuList = coorpResortMenuList;
    }

    public String getItemType() { return itemType; }
    public String getTitle() { return title; }
    public ResortItem getResortItem() { return resortItem; }
    public TimelineItem getPhotoItem() { return photoItem; }
    public ArrayList<CoorpResortMenuItem> getCoorpResortMenuList() { return coorpResortMenuList; }
}
