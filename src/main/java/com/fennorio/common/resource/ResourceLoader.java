/*
 * Loads property bundles from files on disk, either under a base directory named by a system
 * property or under a given directory, and expands placeholders in text from a map. Each loader
 * builds a file name from its parts plus a fixed ending, parses it into a PropertyResourceBundle
 * and closes the stream in a finally block.
 */
package com.fennorio.common.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import unnamed.StringDecoder;

/**
 * &nbsp; Utility class to load properties file(getting absolute
 * &nbsp; path from System.properties) from absolute or relative directory
 * &nbsp; and create ResourceBundle from it.<br />
 */
public class ResourceLoader {

    /**
     * If the system property is unset, File with a null parent resolves the name on its own,
     * relative to the working directory. subDir and bundleName are joined with no separator, so
     * "conf" and "seq" give "confseq". A missing file fails with FileNotFoundException.
     */
    public static ResourceBundle loadBundleFromSysProp(String subDir, String bundleName) throws IOException {
        InputStream fis = null;
        PropertyResourceBundle propertyResourceBundle = null;
        Properties sysProperties = System.getProperties();
        String bundleDir = sysProperties.getProperty(StringDecoder.decode(""));
        fis = new FileInputStream(new File(bundleDir, subDir + bundleName + StringDecoder.decode("")).getAbsolutePath());
        try {
            propertyResourceBundle = new PropertyResourceBundle(fis);
        } finally {
            fis.close();
        }
        return propertyResourceBundle;
    }

    /**
     * Replaces each placeholder found in the text with its value from the map, if the map has one.
     */
    public static String expandPlaceholders(HashMap mapList, String xmlData) {
        String xml_data = xmlData;
        int startIndex = -1;
        int endIndex = -1;
        String value = null;

        // Pre-increment turns -1 into 0, so the first search starts at the beginning of the text.
        startIndex = xml_data.indexOf(StringDecoder.decode(""), ++startIndex);
        while (startIndex >= 0) {
            value = null;
            // The end marker is searched from the start marker; without one, endIndex is -1 and
            // this start is skipped.
            endIndex = xml_data.indexOf(StringDecoder.decode(""), startIndex);

            if ((startIndex >= 0) && (endIndex > 0) && (startIndex < endIndex)) {
                // Both markers are taken as two characters long: for a start at 10 and an end
                // marker at 16, the placeholder spans 10 to 17 and the map key is its characters 2
                // to 5.
                String placeholder = xml_data.substring(startIndex, endIndex + 2);
                String searchString = placeholder.substring(2, placeholder.length() - 2);
                Object obj = mapList.get(searchString);
                if (obj != null) {
                    value = obj.toString();
                }
                if (value != null) {
                    // String.replace swaps every occurrence of this placeholder at once;
                    // placeholders with no map entry, or a null entry, stay in the text.
                    xml_data = xml_data.replace(placeholder, value);
                }
            }

            // Searching again from one past the current start, in the updated text, moves past an
            // unmatched placeholder instead of finding it forever.
            startIndex = xml_data.indexOf(StringDecoder.decode(""), ++startIndex);

        }
        return xml_data;
    }

    /**
     * Works like loadBundleFromSysProp, but takes the directory directly and appends the suffix
     * after the bundle name, before the fixed ending.
     */
    public static ResourceBundle loadBundleFromDir(String bundleDir, String bundleName, String suffix) throws IOException {
        InputStream fis = null;
        PropertyResourceBundle propertyResourceBundle = null;
        fis = new FileInputStream(new File(bundleDir, bundleName + suffix + StringDecoder.decode("")).getAbsolutePath());
        try {
            propertyResourceBundle = new PropertyResourceBundle(fis);
        } finally {
            fis.close();
        }
        return propertyResourceBundle;
    }
}
