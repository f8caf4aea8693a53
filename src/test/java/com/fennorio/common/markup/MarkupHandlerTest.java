/*
 * Runs MarkupHandler.serve and MarkupSaveHandler.save against files in a JUnit temporary folder.
 * Handler maps an id and a version to tmp/<id>/<version>. handlerFor writes review.xml into
 * tmp/12/3 and passes id 12, version 3 and the requested file name through the retries, timeout
 * and password fields of ConnectionSettings. SaveHandler always targets tmp/saved. The tests check
 * that a named file is streamed unchanged, that a request with no name ends in error 500 before
 * the output stream is touched, and that save creates its folder but writes nothing into it.
 */
package com.fennorio.common.markup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.fennorio.common.model.ConnectionSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class MarkupHandlerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * An inner, non-static class so that resolveKey can reach the tmp rule of the running test
     * instance.
     */
    class Handler extends MarkupHandler {
        Handler(ConnectionSettings settings) {
            super(settings);
        }

        /**
         * Always reports review.xml as the only name, whatever the request holds. normalize and
         * encode return their input unchanged.
         */
        protected ArrayList collectNames(HttpServletRequest request) {
            return new ArrayList<String>(Arrays.asList("review.xml"));
        }

        protected String normalize(String s) {
            return s;
        }

        protected String encode(String s) {
            return s;
        }

        /**
         * For example, id 12 and version 3 give tmp/12/3, the folder that handlerFor fills.
         */
        protected String resolveKey(Integer id, Integer version) {
            return new File(tmp.getRoot(), id + "/" + version).getPath();
        }
    }

    class SaveHandler extends MarkupSaveHandler {
        SaveHandler(Document document, String token) {
            super(document, token);
        }

        protected String decodeValue(String value) {
            return value;
        }

        protected String encodeValue(String value) {
            return value;
        }

        protected void processRequest(HttpServletRequest req, HttpServletResponse res) {
        }

        protected void afterWrite() {
        }

        /**
         * Ignores both versions: every save goes to tmp/saved, which the save test inspects
         * afterwards.
         */
        protected String getDirectory(Integer majorVersion, Integer minorVersion) {
            return new File(tmp.getRoot(), "saved").getPath();
        }
    }

    private Handler handlerFor(String fileName) throws Exception {
        // newFolder("12", "3") creates the nested folders tmp/12/3 and fails if they already
        // exist, so handlerFor can be called only once per test.
        Files.write(new File(tmp.newFolder("12", "3"), "review.xml").toPath(), "<markup/>".getBytes("UTF-8"));
        ConnectionSettings settings = new ConnectionSettings() {
        };
        settings.setRetries(12); // file id
        settings.setTimeout(3); // version
        // The requested file name travels in the password field. The listing test passes null
        // here.
        settings.setPassword(fileName);
        return new Handler(settings);
    }

    @Test
    public void serveStreamsTheNamedFileFromItsFolder() throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        HttpServletResponse response = mock(HttpServletResponse.class);
        // Copies every written byte into body so the streamed content can be compared as a string.
        when(response.getOutputStream()).thenReturn(new ServletOutputStream() {
            public boolean isReady() {
                return true;
            }

            public void setWriteListener(WriteListener listener) {
            }

            public void write(int b) {
                body.write(b);
            }
        });
        handlerFor("review.xml").serve(mock(HttpServletRequest.class), response);
        assertEquals("<markup/>", body.toString("UTF-8"));
        // On the success path no error status is sent at all.
        verify(response, never()).sendError(anyInt());
    }

    @Test
    public void listingEndsInError500AtTheHiddenElementName() throws Exception {
        HttpServletResponse response = mock(HttpServletResponse.class);
        handlerFor(null).serve(mock(HttpServletRequest.class), response);
        // the listing document's (hidden) root name is "": createElement("") fails before anything is written
        verify(response).sendError(500);
        // Since getOutputStream is never called, the error status is sent before any writing of
        // the body begins.
        verify(response, never()).getOutputStream();
    }

    @Test
    public void saveCreatesTheFolderButHasNoFileNameToWrite() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(
                "<save><file>review.xml</file><markup><page/></markup></save>".getBytes("UTF-8")));
        // The constructor parses the document straight away and records a failure as an error
        // message instead of throwing.
        SaveHandler handler = new SaveHandler(doc, "folder12");
        // the document's XPaths are hidden (""), so its parse fails and leaves no file name
        assertNotNull(handler.getErrorMessage());
        HttpServletResponse response = mock(HttpServletResponse.class);
        try {
            // save still runs after the failed parse. It creates the target folder first and then
            // throws NullPointerException because there is no file name.
            handler.save(mock(HttpServletRequest.class), response);
            fail();
        } catch (NullPointerException e) {
            File folder = new File(tmp.getRoot(), "saved");
            assertTrue(folder.isDirectory());
            // The folder exists but is empty, so nothing was written before the exception.
            assertEquals(0, folder.list().length);
            verify(response, never()).getOutputStream();
        }
    }
}
