// Stand-in for the document-rendering server's client API: the request for a configuration's response.
package com.igc.be.api.client.html;

public class HtmlSignedConfigRequest {
    private final HtmlConfig config;

    HtmlSignedConfigRequest(HtmlConfig config) {
        this.config = config;
    }

    public HtmlSignedConfigResponse getResponse() {
        return new HtmlSignedConfigResponse(config.describe());
    }
}
