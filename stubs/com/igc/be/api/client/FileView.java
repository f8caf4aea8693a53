// Stand-in for the document-rendering server's client API: the viewer settings of one file.
package com.igc.be.api.client;

public class FileView {
    private String title;
    private String screenBanner;
    private String screenWatermark;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setScreenBanner(String screenBanner) {
        this.screenBanner = screenBanner;
    }

    public void setScreenWatermark(String screenWatermark) {
        this.screenWatermark = screenWatermark;
    }

    @Override
    public String toString() {
        return "[title=" + title + ", screenBanner=" + screenBanner + ", screenWatermark=" + screenWatermark + "]";
    }
}
