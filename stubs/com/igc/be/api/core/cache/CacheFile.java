// Stand-in for the document-rendering server's client API: a file entry of the server's cache, keeping what it is given.
package com.igc.be.api.core.cache;

public class CacheFile {
    private final String id;
    private String filename;
    private String source;
    private String version;

    public CacheFile(String id) {
        this.id = id;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "[id=" + id + ", filename=" + filename + ", source=" + source + ", version=" + version + "]";
    }
}
