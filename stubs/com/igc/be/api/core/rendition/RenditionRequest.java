// Stand-in for the document-rendering server's client API: a rendition request, whose id is made from the compositions it holds.
package com.igc.be.api.core.rendition;

public class RenditionRequest {
    private final RenditionType type;
    private final Composition composition = new Composition();
    private final Composition compareComposition = new Composition();

    public RenditionRequest(RenditionType type) {
        this.type = type;
    }

    public Composition getComposition() {
        return composition;
    }

    public Composition getCompareComposition() {
        return compareComposition;
    }

    public RenditionResponse getResponse() {
        return new RenditionResponse(type + " " + composition + " compare=" + compareComposition);
    }
}
