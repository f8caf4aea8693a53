// Stand-in for the document-rendering server's client API: the configuration text answered for a request.
package com.igc.be.api.client.html;

public class HtmlSignedConfigResponse {
    private final String responseString;

    HtmlSignedConfigResponse(String responseString) {
        this.responseString = responseString;
    }

    public String getResponseString() {
        return responseString;
    }
}
