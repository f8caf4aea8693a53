// Stand-in for the document-rendering server's client API: a text watermark laid over the pages.
package com.igc.be.api.core.rendition;

public class Watermark {
    private final String text;
    private final int color;
    private final double opacity;
    private final boolean enabled;

    public Watermark(String text, int color, double opacity, boolean enabled) {
        this.text = text;
        this.color = color;
        this.opacity = opacity;
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return "[text=" + text + ", color=" + Integer.toHexString(color) + ", opacity=" + opacity + ", enabled=" + enabled + "]";
    }
}
