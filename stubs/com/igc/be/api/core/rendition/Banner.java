// Stand-in for the document-rendering server's client API: a text banner at one of the page locations.
package com.igc.be.api.core.rendition;

public class Banner {
    public enum Location {
        TOP_LEFT, TOP_CENTER, TOP_RIGHT,
        BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT,
        LEFT_TOP, LEFT_CENTER, LEFT_BOTTOM,
        RIGHT_TOP, RIGHT_CENTER, RIGHT_BOTTOM
    }

    private final String text;
    private final int color;
    private final boolean enabled;

    public Banner(String text, int color, boolean enabled) {
        this.text = text;
        this.color = color;
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return "[text=" + text + ", color=" + Integer.toHexString(color) + ", enabled=" + enabled + "]";
    }
}
