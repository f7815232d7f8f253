package com.syrivan.skitudelibrary.BannerWidget;

/**
 * One banner: its image URL, the link it opens and whether that link opens inside the app.
 */
public class BannerItem {

    private String image;
    private String url;
    private boolean showInApp;

    public BannerItem(String image, String url, boolean showInApp) {
        this.image = image;
        this.url = url;
        this.showInApp = showInApp;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowInApp() {
        return showInApp;
    }
}
