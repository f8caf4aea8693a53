// Stand-in for the document-rendering server's client API: a connection that hands out local queries, requests and configurations.
package com.igc.be.api.core;

import com.igc.be.api.client.html.HtmlConfig;
import com.igc.be.api.core.cache.CacheFile;
import com.igc.be.api.core.cache.RetrievableFileCacheQuery;
import com.igc.be.api.core.rendition.RenditionRequest;
import com.igc.be.api.core.rendition.RenditionType;

public class BravaConnection {
    public RetrievableFileCacheQuery createRetrievableCacheQuery(CacheFile file) {
        return new RetrievableFileCacheQuery(file);
    }

    public RenditionRequest createRenditionRequest(RenditionType type) {
        return new RenditionRequest(type);
    }

    public HtmlConfig createHtmlConfig(String requestId) {
        return new HtmlConfig(requestId);
    }
}
