/*
 * Starts a local UploadReceiver on a free port and points AppConfig.UA and AppConfig.Fb at its
 * /upload and /post paths, so DataUploader, Dispatcher and HttpPoster send real HTTP requests that
 * the receiver records. The receiver's list is cleared before each test, and expected payloads are
 * built with the same JsonSerializer call, so the JSON is compared exactly. One receiver serves
 * the whole class and is closed after the last test.
 */
package com.fennorio.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennorio.common.constants.AppConfig;
import com.fennorio.common.constants2.Dispatcher;
import com.fennorio.common.util.JsonSerializer;
import com.fennorio.h.model.DocumentEnvelope;
import com.fennorio.h.model.Envelope;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.solr.common.SolrInputDocument;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import receiver.UploadReceiver;

public class UploadTest {
    private static UploadReceiver receiver;

    @BeforeClass
    public static void startReceiver() throws Exception {
        // Port 0 asks for any free port, and getPort returns the one actually bound.
        receiver = new UploadReceiver(0).start();
        AppConfig.UA = "http://localhost:" + receiver.getPort() + "/upload";
        AppConfig.Fb = "http://localhost:" + receiver.getPort() + "/post";
    }

    @AfterClass
    public static void stopReceiver() throws Exception {
        receiver.close();
    }

    @Before
    public void clearReceived() {
        // The receiver lives for the whole class, so requests from earlier tests are removed
        // before each test.
        receiver.getReceived().clear();
    }

    private static UploadBatch batchOf(String label, String field, Object value) {
        // One Solr document with a single field, wrapped in an envelope with the given label and
        // put into a one-item batch.
        SolrInputDocument doc = new SolrInputDocument();
        doc.addField(field, value);
        LinkedList<Envelope> items = new LinkedList<Envelope>();
        items.add(new DocumentEnvelope<SolrInputDocument>(doc, label, 1));
        return new UploadBatch(items);
    }

    @Test
    public void uploadPostsTheBatchJson() throws Exception {
        UploadBatch batch = batchOf("add", "title", "Quarterly report");

        // upload must return true once the batch has been sent.
        assertTrue(new DataUploader().upload(batch));

        // the field name and the request header name are hidden strings, "" at run time
        assertEquals(Collections.singletonList(
                Collections.singletonMap("", JsonSerializer.getInstance().toJsonWithNulls(batch))),
                receiver.getReceived());
    }

    @Test
    public void nothingToUploadPostsNothing() throws Exception {
        // A null batch and an empty record list both return false and leave the receiver empty, so
        // nothing is posted when there is no data.
        assertFalse(new DataUploader().upload(null));
        assertFalse(Dispatcher.processBatch(new LinkedList<Envelope>(), "idx", 1));
        assertTrue(receiver.getReceived().isEmpty());
    }

    @Test
    public void processRecordBuildsAndUploadsTheDocument() throws Exception {
        // docType "" and the key "" match the hidden names: the first branch builds the document
        Map<String, Object> record = new HashMap<String, Object>();
        record.put("", "add");
        record.put("title", "Quarterly report");

        // The record must be turned into the same batch that batchOf("add", "title", ...) builds,
        // which is checked by comparing their JSON.
        assertTrue(Dispatcher.processRecord(record, "", 1));

        assertEquals(JsonSerializer.getInstance().toJsonWithNulls(batchOf("add", "title", "Quarterly report")),
                receiver.getReceived().get(0).get(""));
    }

    @Test
    public void httpPosterSendsTheNonNullFields() {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // LinkedHashMap keeps the insertion order. rows has a null value.
        params.put("q", "report");
        params.put("rows", null);

        // the answer is read with the hidden charset name "", which fails after the post: "" comes back
        assertEquals("", HttpPoster.post(params));

        // Only the non-null parameter arrives, so the null "rows" entry is dropped before sending.
        assertEquals(Collections.singletonList(Collections.singletonMap("q", "report")), receiver.getReceived());
    }
}
