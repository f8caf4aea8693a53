// Stand-in for the document-rendering server's client API: the watermarks and banners given for a rendition.
package com.igc.be.api.core.rendition;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BannerList {
    private final List<Watermark> watermarks = new ArrayList<>();
    private final Map<Banner.Location, Banner> banners = new EnumMap<>(Banner.Location.class);

    public void addWatermark(Watermark watermark) {
        watermarks.add(watermark);
    }

    public void addBanner(Banner.Location location, Banner banner) {
        banners.put(location, banner);
    }

    @Override
    public String toString() {
        return "[watermarks=" + watermarks + ", banners=" + banners + "]";
    }
}
