// Stand-in for the document-rendering server's client API: a named group of file renditions.
package com.igc.be.api.core.rendition;

import java.util.ArrayList;
import java.util.List;

public class Composition {
    private final List<FileRendition> renditions = new ArrayList<>();
    private String displayName;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void addFileRendition(FileRendition rendition) {
        renditions.add(rendition);
    }

    @Override
    public String toString() {
        return "[displayName=" + displayName + ", files=" + renditions + "]";
    }
}
