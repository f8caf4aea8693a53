/*
 * Covers several resource and utility helpers: loading a ResourceBundle from a directory, reading
 * single keys from properties files through CommonUtils, checking terms against a configured list,
 * BaseVO.toString, IntList, and FileDownloader stopping at a missing resource. The term test
 * points the static AppConfig.CONFIG_PATH at a temporary file, then restores it and resets
 * CommonUtils' private propertyCache in finally, so later tests do not see that file.
 */
package com.fennorio.common.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fennorio.base.persistence.transfer.BaseVO;
import com.fennorio.common.constants.AppConfig;
import com.fennorio.common.util.CommonUtils;
import com.fennorio.common.util.FileDownloader;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A BaseVO subclass with two public fields and one private one, used to show which fields
     * toString includes.
     */
    public static class Order extends BaseVO {
        public String title = "Quarterly report";
        public int pages = 12;
        private String note = "internal";
    }

    @Test
    public void loadBundleFromDirReadsTheBundleFile() throws Exception {
        // the file extension is hidden (""): the file is named by bundle name and suffix alone
        Files.write(new File(tmp.getRoot(), "mail_en").toPath(), "subject=Report ready\n".getBytes("ISO-8859-1"));
        // The directory, base name and suffix are passed separately, and the file written above is
        // found by joining them.
        ResourceBundle bundle = ResourceLoader.loadBundleFromDir(tmp.getRoot().getPath(), "mail", "_en");
        assertEquals("Report ready", bundle.getString("subject"));
    }

    @Test
    public void getResourceOfAMissingFileThrowsMissingResourceException() {
        String path = new File(tmp.getRoot(), "absent.properties").getPath();
        try {
            // The file does not exist. The exception must carry the file path as its class name
            // and the requested key as its key.
            CommonUtils.getResource(path, "mail.from");
            fail();
        } catch (MissingResourceException e) {
            assertEquals(path, e.getClassName());
            assertEquals("mail.from", e.getKey());
        }
    }

    @Test
    public void getResourceReadsEachFileForItself() throws Exception {
        File first = tmp.newFile("first.properties");
        File second = tmp.newFile("second.properties");
        Files.write(first.toPath(), "mail.from=office@example.com\n".getBytes("ISO-8859-1"));
        Files.write(second.toPath(), "mail.from=news@example.com\n".getBytes("ISO-8859-1"));
        // Two files hold the same key with different values, so a value read from one file must
        // not be returned for the other.
        assertEquals("office@example.com", CommonUtils.getResource(first.getPath(), "mail.from"));
        assertEquals("news@example.com", CommonUtils.getResource(second.getPath(), "mail.from"));
    }

    @Test
    public void validTermsAreFoundWhateverTheirCase() throws Exception {
        // the term list sits under a hidden ("") key in the file CONFIG_PATH names; the hidden separator ("")
        // splits it into single characters
        File terms = tmp.newFile("terms");
        Files.write(terms.toPath(), "=PDF\n".getBytes("ISO-8859-1"));
        String configPath = AppConfig.CONFIG_PATH;
        // The private static cache is reached through reflection so that the finally block can set
        // it to null, and terms loaded from the temporary file are not kept after this test.
        Field cache = CommonUtils.class.getDeclaredField("propertyCache");
        cache.setAccessible(true);
        AppConfig.CONFIG_PATH = terms.getPath();
        try {
            // Both "p" and "F" match although the file holds "PDF" in upper case, so the
            // comparison ignores case.
            assertTrue(CommonUtils.isValidTerm("p"));
            assertTrue(CommonUtils.isValidTerm("F"));
        } finally {
            AppConfig.CONFIG_PATH = configPath;
            cache.set(null, null);
        }
    }

    @Test
    public void toStringNamesThePublicFieldsWithTheirValues() {
        String text = new Order().toString();
        assertTrue(text, text.startsWith(Order.class.getName()));
        // Each public field appears as its name followed directly by its value, e.g.
        // "titleQuarterly report". The private note field does not appear.
        assertTrue(text, text.contains("titleQuarterly report"));
        assertTrue(text, text.contains("pages12"));
        assertFalse(text, text.contains("internal"));
    }

    @Test
    public void toCsvListsTheItemsBetweenCommas() {
        IntList list = new IntList();
        list.add(4);
        list.add(7);
        // Every item is preceded by a comma and one more comma closes the list: items 4 and 7 give
        // ",4,7,".
        assertEquals(",4,7,", list.toCsv());
    }

    @Test
    public void addGrowsPastTheInitialSize() {
        // With an initial capacity of 1, the second add has to grow the storage, and both values
        // must still be found.
        IntList list = new IntList(1);
        list.add(4);
        list.add(7);
        assertTrue(list.contains(4) && list.contains(7));
    }

    @Test
    public void downloadStopsAtTheMissingTermList() throws Exception {
        // the term lists are read from CONFIG_PATH + a hidden file name, i.e. from the folder conf/ itself
        try {
            // The test passes only if this call throws MissingResourceException. Any other
            // exception fails the test, and a normal return reaches fail().
            new FileDownloader().downloadFileDefaultWait("pdf", "docs/report.pdf", false, 7, 3, 1, 0,
                    "http://localhost:5001", "/", new File(tmp.getRoot(), "out/report.pdf").getPath(), 0);
            fail();
        } catch (MissingResourceException expected) {
        }
    }
}
