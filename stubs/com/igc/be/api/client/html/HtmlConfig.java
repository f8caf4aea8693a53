// Stand-in for the document-rendering server's client API: records the viewer configuration it is given and lists it in its response.
package com.igc.be.api.client.html;

import com.igc.be.api.client.FileView;
import com.igc.be.api.core.rendition.BannerList;
import com.igc.be.api.markup.MarkupDescriptor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HtmlConfig {
    private final String requestId;
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private final List<FileView> fileViews = new ArrayList<>();
    private final List<MarkupDescriptor> preloadedMarkups = new ArrayList<>();
    private BannerList exportBanners;

    public HtmlConfig(String requestId) {
        this.requestId = requestId;
    }

    public void set(HtmlConfigParameters parameter, String value) {
        parameters.put(parameter.getClass().getSimpleName() + "." + parameter.name(), value);
    }

    public void set(HtmlConfigParameters parameter, int value) {
        set(parameter, String.valueOf(value));
    }

    public void set(HtmlConfigParameters parameter, boolean value) {
        set(parameter, String.valueOf(value));
    }

    public void addFileView(FileView fileView) {
        fileViews.add(fileView);
    }

    public void addPreloadedMarkupForReview(MarkupDescriptor markup) {
        preloadedMarkups.add(markup);
    }

    public void setExportBanners(BannerList exportBanners) {
        this.exportBanners = exportBanners;
    }

    /**
     * In this stub the response is simply the text of describe(), built from the recorded settings
     * on this machine, whereas the real client request gets its response from the rendering
     * server.
     */
    public HtmlSignedConfigRequest getRequest() {
        return new HtmlSignedConfigRequest(this);
    }

    // one name=value line per setting, in the order they were first set
    String describe() {
        StringBuilder text = new StringBuilder("requestId=").append(requestId).append('\n');
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            text.append(parameter.getKey()).append('=').append(parameter.getValue()).append('\n');
        }
        for (FileView fileView : fileViews) {
            text.append("fileView=").append(fileView).append('\n');
        }
        for (MarkupDescriptor markup : preloadedMarkups) {
            text.append("preloadedMarkup=").append(markup).append('\n');
        }
        return text.append("exportBanners=").append(exportBanners).append('\n').toString();
    }
}
