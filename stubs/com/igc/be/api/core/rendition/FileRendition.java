// Stand-in for the document-rendering server's client API: the rendition of one cache file.
package com.igc.be.api.core.rendition;

import com.igc.be.api.core.cache.CacheFile;

public class FileRendition {
    private final CacheFile file;

    public FileRendition(CacheFile file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return file.toString();
    }
}
