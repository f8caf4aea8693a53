// Stand-in for the document-rendering server's client API: the kinds of rendition the project asks for.
package com.igc.be.api.core.rendition;

public enum RenditionType {
    HTML
}
