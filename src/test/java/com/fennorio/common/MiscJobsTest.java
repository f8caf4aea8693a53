/*
 * Exercises service entry points that, in this test environment, stop at configuration: record
 * dispatch, JMS sender lookup, the cache, data access, digest signing, URL signing and text
 * rewriting. Most tests assert the exact exception each path reaches. A change in how settings
 * load, or in when a call first touches them, therefore changes which exception appears. The URL
 * signing test also reads the stack trace to tell which signer method was running when the error
 * arose.
 */
package com.fennorio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.fennorio.base.error.ValidationException;
import com.fennorio.base.transport.DigestSigner;
import com.fennorio.base.transport.StringRewriter;
import com.fennorio.base.transport.UrlSigner;
import com.fennorio.base.transport.XmlHttpTransformer;
import com.fennorio.common.constants2.Dispatcher;
import com.fennorio.common.persistence.store.DefaultStore;
import com.fennorio.common.util.MemcachedCache;
import com.fennorio.dao.ItemRecordDao;
import com.fennorio.h.model.DispatchException;
import com.fennorio.h.model.DocumentEnvelope;
import com.fennorio.h.model.MessageDispatcher;
import com.fennorio.h.model.QueueException;

import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;

import javax.naming.NamingException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.solr.common.SolrInputDocument;
import org.junit.Test;

/*
 * Settings and UrlRewriter read ConfigProperties, whose class cannot load: its (hidden) system property key is
 * empty. The first use ends in ExceptionInInitializerError, later ones in NoClassDefFoundError (both LinkageError).
 */
public class MiscJobsTest {

    /**
     * The first call must return normally; if it threw, the test would end before the try block.
     */
    @Test
    public void submitRecordReturnsOnAnEmptyRecord() throws Exception {
        // "" is every hidden document type: a non-empty record goes on to the first builder, which refuses it
        Dispatcher.submitRecord(new HashMap<String, Object>(), "", 2);
        try {
            Dispatcher.submitRecord(new HashMap<String, Object>(Collections.singletonMap("title", "x")), "", 2);
            fail();
        } catch (DispatchException e) {
            // The QueueException cause matches what the document builders throw for a map without
            // the id key, as SolrDocumentBuilderTest expects.
            assertTrue(e.getCause() instanceof QueueException);
        }
    }

    @Test
    public void messageDispatcherFailsToLookUpTheQueue() {
        // PrimaryMessageSender -> QueueMessageSender.lookupQueue: the naming settings sit under hidden ("") keys
        try {
            MessageDispatcher.getInstance().send(new DocumentEnvelope<SolrInputDocument>(new SolrInputDocument(), "add", 1),
                    "jms/documents");
            fail();
        } catch (DispatchException e) {
            // The message is expected to be exactly the queue name passed to send, which
            // identifies the lookup that failed.
            assertEquals("jms/documents", e.getMessage());
        }
    }

    @Test
    public void messageDispatcherBuildsSendersAgainAfterClearSenders() throws Exception {
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        // Clearing first means getSender cannot hand back a sender left on the shared singleton by
        // an earlier test.
        dispatcher.clearSenders();
        // a new sender is built, whose queue lookup then stops at the hidden naming settings
        assertThrows(NamingException.class, () -> dispatcher.getSender("jms/documents"));
    }

    @Test
    public void disabledCacheAnswersNull() {
        // The second argument false is the disabled case the test name refers to, and null is the
        // expected answer for this key.
        assertNull(MemcachedCache.getCached("report-7", false));
    }

    @Test
    public void dataAccessStopsAtSettingsAfterTheDataSourceLookupFails() throws Exception {
        // Catching LinkageError lets each call pass whether or not it is the first in the JVM to
        // trigger the failing class initialization.
        try {
            new ItemRecordDao().executeProcedure("C1", 2, 3, "Quarterly report", 1);
            fail();
        } catch (LinkageError expected) {
        }
        try {
            new DefaultStore().executeUpdate2("UPDATE item SET status = 1");
            fail();
        } catch (LinkageError expected) {
        }
    }

    @Test
    public void digestNeedsTheHiddenAlgorithm() {
        try {
            DigestSigner.digestString("page=7", "seed", "secret");
            fail();
        } catch (ValidationException e) {
            // DigestSigner is expected to wrap the failed algorithm lookup the way
            // CredentialEncoder.encode does, with NoSuchAlgorithmException as the cause.
            assertTrue(e.getCause() instanceof NoSuchAlgorithmException);
        }
    }

    @Test
    public void signIfKeyPresentSignsWithTheSessionSecret() throws Exception {
        HttpServletRequest request = mock(HttpServletRequest.class);
        HttpSession session = mock(HttpSession.class);
        ServletContext context = mock(ServletContext.class);
        // anyString() makes every request attribute return seed-7 and every context attribute
        // return a map holding viewKey. The signer therefore finds a seed and a secret whatever
        // attribute names it asks for.
        when(request.getAttribute(anyString())).thenReturn("seed-7");
        when(request.getSession()).thenReturn(session);
        when(session.getServletContext()).thenReturn(context);
        when(context.getAttribute(anyString())).thenReturn(Collections.singletonMap("viewKey", "s3cret"));
        try {
            UrlSigner.signIfKeyPresent(request, "42", "viewKey");
            fail();
        } catch (LinkageError e) {
            // sign and verify both stop at Settings: the stack shows which one ran
            assertTrue(ranIn(e, "sign"));
            // Finding sign but not verify on the stack shows that signIfKeyPresent failed in the
            // signing step, not in a verification.
            assertFalse(ranIn(e, "verify"));
        }
    }

    @Test
    public void signWithSessionLeavesTheValueUnsignedWithoutASeed() throws Exception {
        HttpServletRequest request = mock(HttpServletRequest.class);
        HttpSession session = mock(HttpSession.class);
        ServletContext context = mock(ServletContext.class);
        // Unlike the previous test, no request attribute is stubbed, so the Mockito mock answers
        // null for the seed.
        when(request.getSession()).thenReturn(session);
        when(session.getServletContext()).thenReturn(context);
        when(context.getAttribute(anyString())).thenReturn(Collections.singletonMap("viewKey", "s3cret"));
        // the request has no seed attribute: there is nothing to sign with
        assertEquals("42", UrlSigner.signWithSession(request, "42", "viewKey"));
    }

    /**
     * Scans only the frames of the error itself, not its cause chain. A frame counts only when
     * both its class is UrlSigner and its method name is equal.
     */
    private static boolean ranIn(Throwable e, String method) {
        for (StackTraceElement frame : e.getStackTrace()) {
            if (frame.getClassName().equals(UrlSigner.class.getName()) && frame.getMethodName().equals(method)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void rewritersStopWhereTheirSettingsAreHidden() {
        // no rewrite spec is configured: the text comes back as it is
        assertEquals("Q&A <b>", StringRewriter.replacePlainTokens("Q&A <b>"));
        assertEquals("Q&A <b>", StringRewriter.replaceRawTokens("Q&A <b>"));
        try {
            new XmlHttpTransformer(); // its UrlRewriter reads ConfigProperties
            fail();
        } catch (LinkageError expected) {
        }
    }
}
