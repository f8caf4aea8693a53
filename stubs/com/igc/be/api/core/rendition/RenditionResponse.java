// Stand-in for the document-rendering server's client API: the answer to a rendition request.
package com.igc.be.api.core.rendition;

public class RenditionResponse {
    private final String requestId;

    RenditionResponse(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
