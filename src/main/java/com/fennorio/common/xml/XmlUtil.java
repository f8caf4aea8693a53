/*
 * Builds, serializes and queries W3C DOM documents with the JDK factories. A new factory, builder,
 * transformer or XPath object is created on each call, so calls share no parser state. A single
 * private write method serves both servlet responses and in-memory streams.
 */
package com.fennorio.common.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * DOM and XPath helpers on the JDK's XML API.
 */
public class XmlUtil {

	public static Document createDocument(String rootName) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		// A new document has no root element, so the named element is appended as its document
		// element.
		doc.appendChild(doc.createElement(rootName));
		return doc;
	}

	public static void writeResponse(Document doc, HttpServletResponse response) throws Exception {
		// The content type is set before the output stream is taken and written, because a servlet
		// ignores it once the response is committed.
		response.setContentType("text/xml; charset=UTF-8");
		write(doc, response.getOutputStream());
	}

	public static InputStream toInputStream(Document doc) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(doc, out);
		// The whole serialized document is held in memory, then offered as a new stream starting
		// at its first byte.
		return new ByteArrayInputStream(out.toByteArray());
	}

	private static void write(Document doc, OutputStream out) throws Exception {
		// The default transformer copies the tree unchanged and, with no output properties set,
		// writes UTF-8, which matches the charset set in writeResponse.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
		out.flush();
	}

	public static boolean isXPathTrue(String xpath, Document doc) throws Exception {
		// A BOOLEAN result follows XPath boolean(): a node set is true when non-empty, so the cast
		// gets a Boolean and never null.
		return (Boolean) XPathFactory.newInstance().newXPath().evaluate(xpath, doc, XPathConstants.BOOLEAN);
	}

	public static String evaluateString(String xpath, Object node) throws Exception {
		// This overload returns the string value of the result, an empty string when nothing
		// matches.
		return XPathFactory.newInstance().newXPath().evaluate(xpath, node);
	}

	public static Node selectNode(String xpath, Document doc) throws Exception {
		// Gives the first matching node in document order, or null when nothing matches.
		return (Node) XPathFactory.newInstance().newXPath().evaluate(xpath, doc, XPathConstants.NODE);
	}

	public static Document cloneDocument(Node node) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		// A node from another document cannot be appended directly. importNode with deep set to
		// true copies it with its subtree, so the source stays untouched.
		doc.appendChild(doc.importNode(node, true));
		return doc;
	}
}
