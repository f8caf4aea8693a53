/*
 * Runs every SolrDocumentBuilder variant against one table of expectations. fields renders an
 * envelope as label/level followed by each sorted field name with its values, so one string
 * comparison checks label, level, names and values together. In the first group of variants the
 * operation value from the map becomes the label. In the second group the label is empty and the
 * operation stays among the fields. All variants share the refusal rules for a null map and for a
 * map without the id key.
 */
package com.fennorio.common.constants2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.fennorio.h.model.DocumentEnvelope;
import com.fennorio.h.model.QueueException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.solr.common.SolrInputDocument;
import org.junit.Test;

// every hidden key is "" at run time: the id key, the operation key and the added field names
public class SolrDocumentBuilderTest {
    /**
     * Lets method references and lambdas of different builder signatures share one loop. Variants
     * with an extra argument are adapted by lambdas.
     */
    interface Builder {
        DocumentEnvelope<SolrInputDocument> build(Map<String, Object> requestMap, int operationType) throws Exception;
    }

    /**
     * A new map on each call means a builder that changes its map cannot affect the next
     * assertion.
     */
    private static Map<String, Object> request() {
        Map<String, Object> map = new HashMap<>();
        map.put("", "add");
        map.put("title", "T");
        return map;
    }

    private static String fields(DocumentEnvelope<SolrInputDocument> envelope) {
        SolrInputDocument doc = envelope.getDocument();
        StringBuilder b = new StringBuilder(envelope.getLabel() + "/" + envelope.getLevel() + ":");
        // TreeSet sorts the field names, so the rendered text does not depend on the document's
        // field order.
        for (String name : new TreeSet<>(doc.getFieldNames())) {
            b.append(" [").append(name).append("]=").append(doc.getFieldValues(name));
        }
        return b.toString();
    }

    @Test
    public void operationFromTheMapBecomesTheLabel() throws Exception {
        List<Builder> builders = Arrays.asList(SolrDocumentBuilder::buildDocument,
                SolrDocumentBuilder::buildDocumentRethrowing,
                (m, op) -> SolrDocumentBuilder.buildDocumentByType(m, "", op));
        for (Builder builder : builders) {
            // Type 1 copies only the title. Types 2 and 3 add a field holding 0, type 4 also wraps
            // the title value in a one-entry map, and type 9 adds no fields.
            assertEquals("add/1: [title]=[T]", fields(builder.build(request(), 1)));
            assertEquals("add/2: []=[0] [title]=[T]", fields(builder.build(request(), 2)));
            assertEquals("add/3: []=[0] [title]=[T]", fields(builder.build(request(), 3)));
            assertEquals("add/4: []=[0] [title]=[{=T}]", fields(builder.build(request(), 4)));
            assertEquals("add/9:", fields(builder.build(request(), 9)));
        }
    }

    @Test
    public void otherVariantsKeepTheOperationAsAField() throws Exception {
        List<Builder> builders = Arrays.asList(SolrDocumentBuilder::buildDocumentQuietly,
                SolrDocumentBuilder::buildDocumentWithIds, SolrDocumentBuilder::buildDocumentForMode,
                SolrDocumentBuilder::buildDocumentWithMap, SolrDocumentBuilder::buildDocumentLoose,
                SolrDocumentBuilder::buildDocumentStrict, SolrDocumentBuilder::buildDocumentPlain,
                (m, op) -> SolrDocumentBuilder.buildDocumentForKey(m, "", op));
        for (Builder builder : builders) {
            // The label stays empty and add is kept as a field value. For types 2 to 4 the 0 is
            // added to that same field, giving two values.
            assertEquals("/1: []=[add] [title]=[T]", fields(builder.build(request(), 1)));
            assertEquals("/2: []=[add, 0] [title]=[T]", fields(builder.build(request(), 2)));
            assertEquals("/3: []=[add, 0] [title]=[T]", fields(builder.build(request(), 3)));
            assertEquals("/4: []=[add, 0] [title]=[{=T}]", fields(builder.build(request(), 4)));
            assertEquals("/9:", fields(builder.build(request(), 9)));
        }
        // Given k1 as the key argument, buildDocumentForKey uses it as the label, so the empty
        // labels above come from the key the lambda passes.
        assertEquals("k1", SolrDocumentBuilder.buildDocumentForKey(request(), "k1", 1).getLabel());
    }

    @Test
    public void refusesAMapWithoutTheIdKey() throws Exception {
        List<Builder> builders = Arrays.asList(SolrDocumentBuilder::buildDocument,
                SolrDocumentBuilder::buildDocumentQuietly, SolrDocumentBuilder::buildDocumentWithIds,
                SolrDocumentBuilder::buildDocumentForMode, SolrDocumentBuilder::buildDocumentWithMap,
                SolrDocumentBuilder::buildDocumentRethrowing, SolrDocumentBuilder::buildDocumentLoose,
                SolrDocumentBuilder::buildDocumentStrict, SolrDocumentBuilder::buildDocumentPlain,
                (m, op) -> SolrDocumentBuilder.buildDocumentForKey(m, "k1", op),
                (m, op) -> SolrDocumentBuilder.buildDocumentByType(m, "", op));
        for (Builder builder : builders) {
            // A null map yields null rather than an exception, for every variant.
            assertNull(builder.build(null, 1));
            try {
                builder.build(Collections.singletonMap("title", "T"), 1);
                fail();
            } catch (QueueException expected) {
                // The message is asserted as well, so its text is part of what a change must keep.
                assertEquals("", expected.getMessage());
            }
        }
    }
}
