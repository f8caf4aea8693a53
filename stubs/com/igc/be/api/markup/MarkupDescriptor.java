// Stand-in for the document-rendering server's client API: describes one markup file.
package com.igc.be.api.markup;

public class MarkupDescriptor {
    private final String fileName;
    private final String contentType;
    private final String hash;
    private final long size;

    public MarkupDescriptor(String fileName, String contentType, String hash, long size) {
        this.fileName = fileName;
        this.contentType = contentType;
        this.hash = hash;
        this.size = size;
    }

    @Override
    public String toString() {
        return "[fileName=" + fileName + ", contentType=" + contentType + ", hash=" + hash + ", size=" + size + "]";
    }
}
