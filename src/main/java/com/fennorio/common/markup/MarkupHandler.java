/*
 * Serves stored files over HTTP for one item identified by an id and a version: it either streams
 * a single named file or writes an XML listing of the files held under that item. Its settings
 * come from a parsed descriptor string or from a ConnectionSettings object. Subclasses decide how
 * keys are resolved, how text is normalized and encoded, and which names a request asks for.
 * Listing keys from FileLister are split into path, name and leaf parts by the static extract
 * methods, and each kept path goes through buildPath to form its location.
 */
package com.fennorio.common.markup;

import com.fennorio.common.model.ConnectionSettings;
import com.fennorio.common.model.ContentEntry;
import com.fennorio.common.model.DefaultContentEntry;
import com.fennorio.common.xml.FileLister;
import com.fennorio.common.xml.XmlUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.StringDecoder;

public abstract class MarkupHandler {

	protected String basePath;
	protected Logger logger = Logger.getLogger (getClass ());
	/**
	 * Set by the constructors or setters; buildPath calls toString on both, so both must be set
	 * before it runs.
	 */
	protected Integer fileId, version;
	/**
	 * A non-null name makes serve stream that one file instead of writing a listing.
	 */
	protected String fileName = null;

	public static final String DEFAULT_VALUE = StringDecoder.decode ("");
	public static final String FALLBACK = StringDecoder.decode ("");

	public void setBasePath (String basePath) {
		this.basePath = basePath;
	}

	/**
	 * If parsing fails, the error is only logged and fileId and version stay null. normalize is
	 * abstract and is called here, so a subclass override runs before that subclass's own field
	 * initializers.
	 */
	protected MarkupHandler (String descriptor) {
		parseDescriptor (descriptor);
	}

	/**
	 * Copies retries into fileId, timeout into version, host into basePath and password into
	 * fileName; the two ints are boxed, so fileId and version are never null on this path.
	 */
	protected MarkupHandler (ConnectionSettings params) {
		fileId = params.getRetries ();
		version = params.getTimeout ();
		basePath = params.getHost ();
		fileName = params.getPassword ();
	}

	/**
	 * Pairs each listed key with its built path at the same index; a null key marks an entry the
	 * filter dropped.
	 */
	private class MarkupDiscriptorResponse {

		String[] keys, values;

		public MarkupDiscriptorResponse (String[] aKeys, String[] aValues) {
			keys = aKeys;
			values = aValues;
		}

		/**
		 * Returns null when keys is null, otherwise one entry per non-null key in key order; a
		 * non-numeric leaf part makes Long.parseLong throw NumberFormatException out of the call.
		 */
		public ArrayList<ContentEntry> toEntries () throws Exception {
			ArrayList<ContentEntry> ret = null;
			if (keys != null) {
				ret = new ArrayList<ContentEntry> ();
				for (int n = 0; n < keys.length; n++) {
					if (keys[n] != null) {
						ContentEntry entry = new DefaultContentEntry ();
						entry.setContentType (extractPath (keys[n]));
						entry.setHash (extractName (keys[n]));
						entry.setSize (Long.parseLong (extractLeafName (keys[n])));
						entry.setFileName (values[n]);
						ret.add (entry);
					}
				}
			}
			return ret;
		}
	}

	public void setVersion (Integer version) {
		this.version = version;
	}
	
	/**
	 * Returns null for a null or empty filter without touching FileLister; otherwise it keeps only
	 * keys whose path part the filter contains, matched with equals through indexOf.
	 */
	public ArrayList<ContentEntry> filterDescriptors (List filter) throws Exception {
		if (logger.isDebugEnabled ()) {
			logger.debug (StringDecoder.decode (""));
		}
		if (filter == null || filter.size () == 0)
			return null;
		String []keys = FileLister.getInstance().listFiles2(resolveKey(fileId, version));
		String []values = null;
		if (keys != null) {
			values = new String[keys.length]; 
			for (int n = 0,  limlen = keys.length; n < limlen; n++) {
				String path = extractPath (keys[n]);
				// Nulling the key in place instead of removing it keeps keys and values aligned by
				// index.
				if (filter.indexOf (path) == -1)
					keys[n] = null;
				else
					values[n] = buildPath (path);
			}
		}
		MarkupDiscriptorResponse res = new MarkupDiscriptorResponse (keys, values);
		if (logger.isDebugEnabled ()) {
			logger.debug (StringDecoder.decode (""));
		}
		return res.toEntries ();
	}

	/**
	 * Returns the path parts the request asks for; writeListing treats null or empty as matching
	 * nothing.
	 */
	protected abstract ArrayList collectNames (HttpServletRequest request);

	/**
	 * Takes the text after the first occurrence of one decoded marker and cuts that remainder at
	 * the next marker; if that marker is absent, substring with -1 throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String extractName (String s) {
		s = s.substring (s.indexOf (StringDecoder.decode ("")) + 1);
		return (s.substring (0, s.indexOf (StringDecoder.decode (""))));
	}

	/**
	 * A key without the marker throws StringIndexOutOfBoundsException, since indexOf returns -1.
	 */
	public static String extractPath (String s) {
		return (s.substring (0, s.indexOf (StringDecoder.decode (""))));
	}

	private class MarkupListResponse {

		String[] keys, values;

		MarkupListResponse (String[] aKeys, String[] aValues) {
			keys = aKeys;
			values = aValues;
		}

		/**
		 * Each record's children are appended as value, path, name, leaf, which is not the order
		 * they are created in.
		 */
		public Document toXmlDocument () throws Exception {
			Document doc = XmlUtil.createDocument (StringDecoder.decode (""));
			Element root = doc.getDocumentElement ();
			if (keys != null)
			for (int n = 0, l = keys.length; n < l; n++) {
				if (keys[n] != null) {
					Element rec = doc.createElement (StringDecoder.decode (""));
					Element w, w2;
					w = doc.createElement (StringDecoder.decode (""));
					w.appendChild (doc.createTextNode (extractPath (keys[n])));
					w2 = doc.createElement (StringDecoder.decode (""));
					w2.appendChild (doc.createTextNode (extractName (keys[n])));
					Element w3 = doc.createElement (StringDecoder.decode (""));
					w3.appendChild (doc.createTextNode (extractLeafName (keys[n])));
					Element w4 = doc.createElement (StringDecoder.decode (""));
					w4.appendChild (doc.createTextNode (values[n]));
					rec.appendChild (w4);
					rec.appendChild (w);
					rec.appendChild (w2);
					rec.appendChild (w3);
					root.appendChild (rec);
				}
			}
			return (doc);
		}
	}

	public String getFileName () {
		return (fileName);
	}

	public Integer getVersion () {
		return (version);
	}

	protected abstract String normalize (String s);

	protected abstract String encode (String s);

	/**
	 * When the marker is absent, lastIndexOf gives -1, so -1 + 1 = 0 and the whole string comes
	 * back.
	 */
	public static String extractLeafName (String s) {
		return (s.substring (s.lastIndexOf (StringDecoder.decode ("")) + 1));
	}

	protected abstract String resolveKey (Integer id, Integer version);

	/**
	 * A null component falls back to fileName, and if that is null too no component is added; only
	 * the id, version and component part goes through encode, and String.valueOf turns a null
	 * basePath into the text null.
	 */
	public String buildPath (String component) throws Exception {
		if (logger.isDebugEnabled ()) {
			logger.debug (StringDecoder.decode (""));
		}
		if (component == null)
			component = fileName;
		StringBuilder sb = new StringBuilder (String.valueOf (basePath));
		sb.append (StringDecoder.decode (""));
		sb.append (StringDecoder.decode (""));
		sb.append (StringDecoder.decode (""));
		sb.append (encode (fileId.toString () + StringDecoder.decode ("") +
				   version.toString () +
				   (component == null ? StringDecoder.decode ("") : StringDecoder.decode ("") + component)));
		if (logger.isDebugEnabled ()) {
			logger.debug (StringDecoder.decode (""));
		}
		return (sb.toString ());
	}

	public String getBasePath () {
		return (basePath);
	}

	public Integer getFileId () {
		return (fileId);
	}

	/**
	 * Any exception is logged and answered with status 500; if sending that error also fails, for
	 * example because output has already started, that failure is only logged.
	 */
	public void serve (HttpServletRequest request, HttpServletResponse response) {
		if (logger.isDebugEnabled ()) {
			logger.debug (StringDecoder.decode (""));
		}
		try {
			if (hasFileName ()) {
				response.setContentType (StringDecoder.decode (""));
				InputStream is = null;
				try {
					is = (FileLister.getInstance ().openFile (resolveKey (fileId, version), fileName));
					if (is != null) {
						FileLister.getInstance ().copy (is, response.getOutputStream ());
					}
				} finally {
					// Closing in finally releases the stream even when the copy fails partway.
					if (is != null)
						is.close ();
				}
			}
			else
				writeListing (request, response);
		}
		catch (Exception ex) {
			logger.error (StringDecoder.decode ("") + ex.getMessage ());
			try {
				response.sendError (HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			} catch (Exception ex1) {
				logger.error (StringDecoder.decode ("") + ex1.getMessage ());
			}
		}
		if (logger.isDebugEnabled ()) {
			logger.debug (StringDecoder.decode (""));
		}
	}

	/**
	 * Writes a root with no records when FileLister returns no keys or the request names no paths;
	 * otherwise it filters exactly as filterDescriptors does.
	 */
	private void writeListing (HttpServletRequest request, HttpServletResponse response) throws Exception {
		if (logger.isDebugEnabled ()) {
			logger.debug (StringDecoder.decode (""));
		}
		String []keys = FileLister.getInstance ().listFiles2 (resolveKey (fileId, version));
		String []values = null;
		if (keys != null) {
			ArrayList names = collectNames (request);
			// Nulling the whole array yields an empty listing rather than an unfiltered one.
			if (names == null || names.size () == 0)
				keys = null;
			else  {
				values = new String[keys.length];
				for (int n = 0,  limlen = keys.length; n < limlen; n++) {
					String path = extractPath (keys[n]);
					if (names.indexOf (path) == -1)
						keys[n] = null;
					else
						values[n] = buildPath (path);
				}
			}
			MarkupListResponse res = new MarkupListResponse (keys, values);
			XmlUtil.writeResponse (res.toXmlDocument (), response);
		}
		else {
			MarkupListResponse res = new MarkupListResponse (new String[0], new String[0]);
			XmlUtil.writeResponse (res.toXmlDocument (), response);
		}
		if (logger.isDebugEnabled ()) {
			logger.debug (StringDecoder.decode (""));
		}
	}

	// Splits the descriptor into base path, file id, version and an optional file name.
	private void parseDescriptor (String descriptor) {
		if (logger.isDebugEnabled ()) {
			logger.debug (StringDecoder.decode (""));
		}
		try {
			// A missing marker gives pos -1, and substring(0, -2) then throws; the catch logs it
			// and leaves the fields unset.
			int pos = descriptor.indexOf (StringDecoder.decode (""));
			// The character just before the marker is left out of basePath.
			basePath = descriptor.substring (0, pos - 1);
			basePath = basePath.replace (StringDecoder.decode (""), StringDecoder.decode (""));
			// Skips the marker plus one more character before the id part begins.
			pos += StringDecoder.decode ("").length () + 1;
			descriptor = descriptor.substring (pos);
			descriptor = normalize (descriptor);
			String []parts = descriptor.split (StringDecoder.decode (""));
			// Fewer than two parts or non-numeric text throws into the catch, and fileId may
			// already be set when version fails.
			fileId = Integer.parseInt (parts[0]);
			version = Integer.parseInt (parts[1]);
			if (parts.length > 2)
				fileName = parts[2];
		}
		catch (Exception ex) {
			logger.error (StringDecoder.decode ("") + ex.getMessage ());
		}
		if (logger.isDebugEnabled ()) {
			logger.debug (StringDecoder.decode (""));
		}
	}

	public boolean hasFileName () {
		return (fileName != null);
	}

	public void setFileId (Integer fileId) {
		this.fileId = fileId;
	}

	public void setFileName (String fileName) {
		this.fileName = fileName;
	}
}
