// Stand-in for the document-rendering server's client API: a cache query, answered with the cache file it was made for.
package com.igc.be.api.core.cache;

public class RetrievableFileCacheQuery {
    private final CacheFile file;

    public RetrievableFileCacheQuery(CacheFile file) {
        this.file = file;
    }

    public CacheFile getResponse() {
        return file;
    }
}
