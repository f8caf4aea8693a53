/*
 * Tests AbstractHtmlConfigBuilder.format through a minimal subclass whose hooks do nothing or
 * return fixed values, so the response shows only the record's own settings plus one preloaded
 * markup entry. One test expects those settings in the response text. The other expects a
 * ServiceException when the record has no source.
 */
package com.fennorio.common.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fennorio.common.model.ContentEntry;
import com.fennorio.common.model.FileRecord;
import com.fennorio.common.model.ModelBase;
import com.igc.be.api.client.html.HtmlConfig;

import java.util.ArrayList;

import org.junit.Test;
import org.w3c.dom.Document;

public class AbstractHtmlConfigBuilderTest {
    static class Record extends FileRecord {
    }

    /**
     * Stub hooks: both parseDocument variants return null, applyConfig does nothing, createInput
     * passes the record through unchanged, and getPreloadedMarkups supplies one entry named
     * review.xml.
     */
    static class Builder extends AbstractHtmlConfigBuilder {
        protected void applyConfig(HtmlConfig htmlConfig, FileRecord input) {
        }

        protected ArrayList<ContentEntry> getPreloadedMarkups(FileRecord fileRecord) {
            ContentEntry entry = new ContentEntry() {
            };
            entry.setFileName("review.xml");
            ArrayList<ContentEntry> markups = new ArrayList<>();
            markups.add(entry);
            return markups;
        }

        protected Document parseDocument(ModelBase fileRecord, ModelBase annotationsXml) {
            return null;
        }

        protected Document parseDocument(ModelBase fileRecord) {
            return null;
        }

        protected FileRecord createInput(FileRecord record) {
            return record;
        }
    }

    @Test
    public void formatAnswersWithTheRecordsSettings() throws Exception {
        Record record = new Record();
        record.setSource("/docs/report.pdf");
        // These setters show up under other keys in the response: mimeType as version, url as
        // Application.CLIENT_ID and parent as the fileView title, as the assertions below check.
        record.setMimeType("7");
        record.setUrl("client-42");
        record.setParent("Quarterly report");
        String response = new Builder().format(record);
        assertTrue(response, response.contains("source=/docs/report.pdf, version=7"));
        assertTrue(response, response.contains("Application.CLIENT_ID=client-42\n"));
        assertTrue(response, response.contains("fileView=[title=Quarterly report,"));
        assertTrue(response, response.contains("preloadedMarkup=[fileName=review.xml,"));
    }

    @Test
    public void formatFailsWithoutASourceFile() {
        Record record = new Record();
        // Only the URL is set, so the record reaches format without a source.
        record.setUrl("client-42");
        try {
            new Builder().format(record);
            fail();
        } catch (ServiceException exc) {
            // The cause must be exactly java.lang.Exception and not a subclass, which is why the
            // class is compared with assertEquals rather than instanceof.
            assertEquals(Exception.class, exc.getCause().getClass());
        }
    }
}
