package com.fennorio.common.markup;

import com.fennorio.common.exception.ServiceException;
import com.fennorio.common.xml.FileLister;
import com.fennorio.common.xml.XmlUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

import unnamed.StringDecoder;

/**
* Base class for save operation handling. Concrete subclasses supply the
* target directory, the token encoding and the request processing.
*/
public abstract class MarkupSaveHandler {
	
	protected String fileName;
	protected static final String DEFAULT_TAG = StringDecoder.decode("");
	protected boolean draft;
	protected Logger logger = Logger.getLogger(getClass());
	protected Integer pageId;
	protected Integer minorVersion;
	
	protected String errorMessage;	
	protected String folderName;
	protected Integer majorVersion;

	protected static final String TAG_PREFIX = StringDecoder.decode("");
	protected Document document;
	protected String relativePath;
	protected Integer revision;

	// reverses encodeValue() on the encoded part of a token
	protected abstract String decodeValue(String value);


	/**
	 * Process a save request.
	 * First, stream the .xml file to the appropriate directory. If that succeeds,
	 * extract the required data from the request (e.g. update db records) and
	 * write a response to the client.
	 * If a file name collision occurs, create and write a response indicating
	 * that fact to the client.
	 * @param req request containing the .xml data being saved.
	 * @param res outgoing response.
	 * @throws Exception on error.
	 */
	public void save(HttpServletRequest req, HttpServletResponse res) throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}
		this.pageId = (Integer)req.getAttribute(StringDecoder.decode(""));
		Properties props = new Properties();
		
		if (relativePath != null) {
			props.setProperty(StringDecoder.decode(""), relativePath);
		} else {
			props.remove(StringDecoder.decode(""));
		}
		if (!draft) { // we are saving, processing request etc.
			try {
				storeFile(XmlUtil.toInputStream(document), props);
				this.processRequest(req, res);
				MarkupSaveSuccessResponse msa = new MarkupSaveSuccessResponse(this.buildDocument());
				XmlUtil.writeResponse(msa.toDocument(), res);
			} catch (Exception e) {
				if (StringDecoder.decode("").equals(e.getMessage())) {
					// file name collision
					MarkupResponseStatusMessage msgr = new MarkupResponseStatusMessage(StringDecoder.decode(""),StringDecoder.decode(""));
					XmlUtil.writeResponse(msgr.toDocument(), res);
				} else {
					throw e;
				}
			}
		} else {
			try {
				storeFile(XmlUtil.toInputStream(document), props);
			} catch (Exception e) {
				if (StringDecoder.decode("").equals(e.getMessage())) {
					writeStream(XmlUtil.toInputStream(document), props);
				} else {
					throw e;
				}
			}
			this.processRequest(req, res);
			MarkupSaveSuccessResponse msa =  new MarkupSaveSuccessResponse(this.buildDocument());
			XmlUtil.writeResponse(msa.toDocument(), res);
		}
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}
	}
	
	public Document getDocument() {
		return document;
	}
	
	private class MarkupSaveSuccessResponse {
		
		Document document;
		
		MarkupSaveSuccessResponse(Document document) {
			this.document = document;
		}
		
		public Document toDocument() throws Exception {
			Document doc = XmlUtil.createDocument(StringDecoder.decode(""));
			Element root = doc.getDocumentElement();
			Element elem = doc.createElement(StringDecoder.decode(""));
			Text text = doc.createTextNode(StringDecoder.decode(""));
			elem.appendChild(text);
			root.appendChild(elem);
			Node imported = doc.importNode(document.getDocumentElement(), true);
			root.appendChild(imported);
			return doc;
		}
	}
	
	private class MarkupResponseStatusMessage {
		
		String detail;
		String status;
		
		MarkupResponseStatusMessage(String status, String detail) {
			this.detail = detail;
			this.status = status;
		}
		
		public Document toDocument() throws Exception {
			Document doc = XmlUtil.createDocument(StringDecoder.decode(""));
			Element root = doc.getDocumentElement();
			Element elem = doc.createElement(StringDecoder.decode(""));
			Text text = doc.createTextNode(status);
			elem.appendChild(text);
			root.appendChild(elem);
			if (detail != null) {
				elem = doc.createElement(StringDecoder.decode(""));
				text = doc.createTextNode(detail);
				elem.appendChild(text);
				root.appendChild(elem);
			}
			return doc;
		}
	}

	protected abstract void processRequest(HttpServletRequest req, HttpServletResponse res) throws ServiceException;

	/**
	 * Parse the .xml document to recover pertinent attribute values.
	 * @param doc .xml document being saved.
	 */
	private void parseDocument(Document doc) {
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}
		try {
			this.draft = XmlUtil.isXPathTrue(StringDecoder.decode(""), doc);
			fileName = XmlUtil.evaluateString(StringDecoder.decode(""), doc);
			relativePath = XmlUtil.evaluateString(StringDecoder.decode(""), doc);
			Node elem = XmlUtil.selectNode(StringDecoder.decode(""), doc);
			Node node = elem.getChildNodes().item(0);
			// ignore the node containing white space and select the correct node
			if (node.getNodeType() == 	Node.TEXT_NODE){
				node = elem.getChildNodes().item(1);
			}
			document = XmlUtil.cloneDocument(node);
		} catch (Exception e) {
			logger.error(StringDecoder.decode("") + e.getMessage());
			errorMessage = e.getMessage();
		}
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Build a string representing the folder name and name of the file
	 * being saved. This allows for correlation of file saves with database
	 * tables later on if desired.
	 * @return token string representing the file save.
	 * @throws Exception on error.
	 */
	public String buildToken() throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}
		String retVal = folderName + StringDecoder.decode("") + StringDecoder.decode("") +
			StringDecoder.decode("") + encodeValue(majorVersion.toString() +
				StringDecoder.decode("") + minorVersion.toString() +StringDecoder.decode("")+fileName);
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}
		return retVal;
	}

	/**
	 * Parse a token string to extract the folder name and the versions.
	 * @param t the token string.
	 */
	private void parseToken(String t) {
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}
		try {
			int idx = t.indexOf(StringDecoder.decode(""));
			folderName = t.substring(0, idx);
			idx += StringDecoder.decode("").length() + 1;
			String tmp  = t.substring(idx);
			tmp  = decodeValue(tmp);
			String[] arr = tmp.split(StringDecoder.decode(""));
			majorVersion = Integer.parseInt(arr[0]);
			minorVersion = Integer.parseInt(arr[1]);
		} catch (Exception e) {
			logger.error(StringDecoder.decode("") + e.getMessage());
		}
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}
	}

	// encodes the version and file name part of a token
	protected abstract String encodeValue(String value);
	
	/**
	 * Get the name of the .xml file being saved.
	 * @return file name.
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Get the draft flag for a save operation.
	 * @return true if this is a draft save operation, false otherwise.
	 */
	public boolean isDraft() {
		return draft;
	}
	
	/**
	 * Save the specified .xml file to the appropriate directory for the diagram
	 * associated with the save request. See subclass implementation of method
	 * getDirectory() for the directory specifics.
	 * @param iStream stream of the .xml file being saved.
	 * @param props save properties.
	 * @return file name built from the saved file's name and modification time.
	 * @throws Exception on error or if the file already exists.
	 */
	private String storeFile(InputStream iStream, Properties props) throws Exception {
		if (this.logger.isDebugEnabled()) {
			this.logger.debug(StringDecoder.decode(""));
		}
		File dir = new File(getDirectory(this.majorVersion, this.minorVersion));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File f = resolveFile(dir);
		if (f.exists()) {
			throw new Exception(StringDecoder.decode(""));
		} else {
			try {
				FileOutputStream os = new FileOutputStream(f);
				try (iStream; os) {
					FileLister.getInstance().copy(iStream, os);
				}
				afterWrite();
				if (this.logger.isDebugEnabled()) {
					this.logger.debug(StringDecoder.decode(""));
				}
				return(FileLister.getInstance().buildFileName(this.fileName, null, f.lastModified() / 1000));
			} catch (Exception e) {
				this.logger.error(StringDecoder.decode("") + e.getMessage());
				throw e;
			}
		}

	}
	
	public void writeStream(InputStream iStream, Properties props) throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}
		try {
			File f = resolveFile(new File(getDirectory(this.majorVersion, this.minorVersion)));
			FileOutputStream os = new FileOutputStream (f);
			try (iStream; os) {
				FileLister.getInstance().copy(iStream, os);
			}
		}
		catch (Exception e) {
			logger.error(StringDecoder.decode("") + e.getMessage());
			throw new Exception(e.getMessage());
		}
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}
	}

	/**
	 * Resolve the file being saved inside the given directory.
	 * @param dir directory the file is saved in.
	 * @return file for the saved file name.
	 * @throws Exception if the file name leads outside the directory.
	 */
	private File resolveFile(File dir) throws Exception {
		File f = new File(dir, this.fileName);
		String base = new File(dir, ".").getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		if (!f.getCanonicalPath().startsWith(base)) {
			throw new Exception("Invalid file name: " + this.fileName);
		}
		return f;
	}

	/**
	 * Build the response document holding the saved file name and its token.
	 * @return response document for the file save.
	 * @throws Exception on error.
	 */
	private Document buildDocument() throws Exception {
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}
		Document doc = XmlUtil.createDocument(StringDecoder.decode(""));
		Element root = doc.getDocumentElement();
		Element filePropertyElem = doc.createElement(StringDecoder.decode(""));
		filePropertyElem.appendChild(doc.createTextNode(this.fileName));
		root.appendChild(filePropertyElem);
		String token = this.buildToken();
		filePropertyElem = doc.createElement(StringDecoder.decode(""));
		filePropertyElem.appendChild(doc.createTextNode(token));
		root.appendChild(filePropertyElem);
		if (logger.isDebugEnabled()) {
			logger.debug(StringDecoder.decode(""));
		}
		return(doc);
	}

	/**
	 * Create a handler from the markup document being saved and its save token.
	 * @param document markup document being saved.
	 * @param token save token holding the folder name and versions.
	 */
	protected MarkupSaveHandler(Document document, String token) {
		this.draft = false;
		parseDocument(document);
		parseToken(token);
	}

	protected abstract void afterWrite();

	protected abstract String getDirectory(Integer majorVersion,
	                                       Integer minorVersion);

}
