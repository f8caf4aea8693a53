// Stand-in for the document-rendering server's client API: the factories, building plain local objects.
package com.igc.be.api.core;

import com.igc.be.api.client.FileView;
import com.igc.be.api.core.cache.CacheFile;
import com.igc.be.api.core.rendition.Banner;
import com.igc.be.api.core.rendition.BannerList;
import com.igc.be.api.core.rendition.FileRendition;
import com.igc.be.api.core.rendition.Watermark;
import com.igc.be.api.markup.MarkupDescriptor;

public final class Providers {
    public static ConnectionProvider Connection() {
        return new ConnectionProvider();
    }

    public static CacheProvider Cache() {
        return new CacheProvider();
    }

    public static BannerProvider Banners() {
        return new BannerProvider();
    }

    public static RenditionProvider Rendition() {
        return new RenditionProvider();
    }

    public static ClientConfigProvider ClientConfig() {
        return new ClientConfigProvider();
    }

    public static MarkupProvider Markup() {
        return new MarkupProvider();
    }

    public static final class ConnectionProvider {
        // the stand-in talks to no server, so the sign-on token is not used
        public BravaConnection create(String token) {
            return new BravaConnection();
        }
    }

    public static final class CacheProvider {
        public CacheFile createCacheFile(String id) {
            return new CacheFile(id);
        }
    }

    public static final class BannerProvider {
        public BannerList createBannerList() {
            return new BannerList();
        }

        public Watermark createWatermark(String text, int color, double opacity, boolean enabled) {
            return new Watermark(text, color, opacity, enabled);
        }

        public Banner createBanner(String text, int color, boolean enabled) {
            return new Banner(text, color, enabled);
        }
    }

    public static final class RenditionProvider {
        public FileRendition createFileRendition(CacheFile file) {
            return new FileRendition(file);
        }
    }

    public static final class ClientConfigProvider {
        public FileView createFileView() {
            return new FileView();
        }
    }

    public static final class MarkupProvider {
        public MarkupDescriptor createMarkupDescriptor(String fileName, String contentType, String hash, long size) {
            return new MarkupDescriptor(fileName, contentType, hash, size);
        }
    }
}
