/*
 * Turns Java objects into XML text with Castor, using a mapping supplied as text, as an
 * InputSource, from a URL, or generated from the object's class name. The mapping-based paths all
 * end in marshalWithMapping, which writes into a StringWriter, wraps the text in a StreamSource
 * and stores it in lastSource. getResultString and marshalAndRead read that stored source, so they
 * depend on a marshal call having run first. The document flag, encoding, doctype ids and xsi type
 * flag are kept in fields and applied by createMarshaller on every marshal. Most failures are
 * printed and yield null or empty text rather than an exception.
 */
package com.fennorio.common.d.marshal;

import com.fennorio.common.exception.ServiceException;
import com.fennorio.common.util.DateUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.Marshaller;
import org.xml.sax.InputSource;

import unnamed.StringDecoder;

public class XmlMarshaller {

  private String encoding;
  private boolean marshalAsDocument;
  private String doctypePublicId;
  private String doctypeSystemId;

  /**
   * Result of the latest mapping-based marshal; set to null when that marshal, a URL mapping load
   * or URL parsing fails.
   */
  private StreamSource lastSource;
  /**
   * On by default in every constructor; it changes only through setSuppressXsiType.
   */
  private boolean suppressXsiType = true;
  /**
   * Stays null with the no-argument constructor; getProtectedParams and getSessionId check for
   * that.
   */
  private HttpServletRequest request = null;

  static private final Logger log = Logger.getLogger(XmlMarshaller.class);

  public XmlMarshaller(boolean marshalAsDocument, String encoding, String doctypePublicId, String doctypeSystemId,
      HttpServletRequest request) {
    this.request = request;
    this.marshalAsDocument = marshalAsDocument;
    this.encoding = encoding;
    this.doctypePublicId = doctypePublicId;
    this.doctypeSystemId = doctypeSystemId;
    this.lastSource = null;
  }

  /**
   * Defaults: marshal as a full document, a decoded default encoding, no doctype ids and no
   * request.
   */
  public XmlMarshaller() {
    this.marshalAsDocument = true;
    this.encoding = StringDecoder.decode("");
    this.doctypePublicId = null;
    this.doctypeSystemId = null;
    this.lastSource = null;
  }

  public XmlMarshaller(HttpServletRequest request) {
    this.request = request;
    this.marshalAsDocument = true;
    this.encoding = StringDecoder.decode("");
    this.doctypePublicId = null;
    this.doctypeSystemId = null;
    this.lastSource = null;
  }

  public String getEncoding() {
    return encoding;
  }

  /**
   * The mapping text is read through a StringReader; the result is also left in lastSource.
   */
  public StreamSource marshalFromText(Object object, String mappingXml) {
    // load an InputSource for use with Castor
    BufferedReader in = new BufferedReader(new StringReader(mappingXml));
    InputSource is = new InputSource(in);

    return loadMappingAndMarshal(object, is);
  }

  /**
   * Returns the marshalled XML as a string, or empty text when marshalling fails and the source is
   * null. Read errors are printed and the text read so far is returned. Reading consumes the
   * reader held in lastSource, so a later getResultString yields empty text.
   */
  public String marshalToStringWithMapping(Object object, InputSource mapping) {
    long start = System.currentTimeMillis();

    BufferedReader in = null;
    StreamSource source = null;
    StringBuffer b = new StringBuffer();

    try {
      if ((source = loadMappingAndMarshal(object, mapping)) != null) {
        in = new BufferedReader(source.getReader());

        int ch;
        try {
          while ((ch = in.read()) != -1) {
            b.append((char) ch);
          }
        } catch (IOException e) {
          System.out.println(StringDecoder.decode("") + e);
        }
        in = null;
      }
    } catch (Exception e) {
      e.printStackTrace(System.out);
    }

    long end = System.currentTimeMillis();

    // The debug entry is the object's class and the elapsed milliseconds between decoded fixed
    // pieces; the time covers mapping load, marshal and read-back.
    if (log.isDebugEnabled()) {
      StringBuffer l = new StringBuffer(StringDecoder.decode(""));

      l.append(object.getClass().toString());
      l.append(StringDecoder.decode(""));

      l.append((end - start));
      l.append(StringDecoder.decode(""));

      log.debug(l.toString());
      l = null;
    }

    return b.toString();
  }

  // this method is passed any marshallable object
  public String marshalAndRead(Object object) {
    marshal2(object);

    return getResultString();
  }

  public StreamSource marshal2(Object object) {
    // The mapping is built for the object's runtime class, so two objects of the same class get
    // the same generated mapping.
    InputSource is = describeClass(object);

    return loadMappingAndMarshal(object, is);
  }

  // generate an inputSource describing a class
  private InputSource describeClass(Object object) {
    // generate a mapping for the Java Object on the Fly
    StringBuffer sb = new StringBuffer(StringDecoder.decode(""));

    sb.append(StringDecoder.decode(""));
    // The fully qualified class name, such as com.example.Order, is inserted between decoded fixed
    // pieces of mapping text.
    sb.append(object.getClass().getName());
    sb.append(StringDecoder.decode(""));
    StringReader sr = new StringReader(sb.toString());

    return new InputSource(sr);
  }

  // given a mapping in inputsource form, perform the maping on object
  private StreamSource loadMappingAndMarshal(Object object, InputSource is) {
    Mapping m = new Mapping();

    try {
      // A mapping that fails to load does not stop the call; marshalling goes on with whatever the
      // Mapping holds.
      m.loadMapping(is);
    }
    catch (Exception e) {
      // ignored; marshal with whatever mapping could be loaded
    }

    return marshalWithMapping(object, m);
  }

  // protected parameters shared through the servlet context, if any
  public Map getProtectedParams() {
    Map protectedParams;

    // The servlet context attribute is read twice under the same decoded name. With no request or
    // no attribute, a fresh empty Properties is returned, so callers always get a non-null Map,
    // but nothing put into it is stored anywhere.
    if (request != null && request.getSession().getServletContext().getAttribute(StringDecoder.decode("")) != null) {
      protectedParams = (Map) request.getSession().getServletContext().getAttribute(StringDecoder.
          decode(""));
    }
    else {
      protectedParams = new Properties();
    }

    return protectedParams;
  }

  public String getSessionId() {
    String rtnValue = StringDecoder.decode("");

    try {
      // The current date, formatted with a decoded pattern, replaces the decoded default; a
      // request attribute, when present, replaces the date.
      rtnValue = DateUtil.formatDateWithPattern(new Date(), StringDecoder.decode(""));

      if (request != null && request.getAttribute(StringDecoder.decode("")) != null) {
        rtnValue = (String) request.getAttribute(StringDecoder.decode(""));
      }
    }
    catch (ServiceException sse) {
      // A formatting failure keeps the decoded default, and the request attribute is then never
      // checked.
      log.error(sse.getMessage());
    }

    return rtnValue;
  }

  // perform marshalling using a castor mapping loaded from a URL
  private StreamSource marshalWithUrlMapping(Object object, URL mapping) {
    Mapping m = new Mapping();

    try {
      // Unlike loadMappingAndMarshal, a failed URL load stops here and returns null instead of
      // marshalling.
      m.loadMapping(mapping);
    }
    catch (Exception e) {
      e.printStackTrace(System.out);
      lastSource = null;
      return null;
    }

    return marshalWithMapping(object, m);
  }

  // perform marshalling using a specific castor mapping
  private StreamSource marshalWithMapping(Object object, Mapping mapping) {
    long start = System.currentTimeMillis();

    StreamSource source = null;

    try {
      StringWriter xmlWriter = new StringWriter();
      BufferedWriter writer = new BufferedWriter(xmlWriter);
      Marshaller marshaller = createMarshaller(writer);

      marshaller.setMapping(mapping);
      marshaller.marshal(object);

      // The XML is copied into a fresh reader; a StreamSource over it can be read through only
      // once.
      source = new StreamSource(new BufferedReader(new
          java.io.StringReader(xmlWriter.getBuffer().
                               toString())));
      // Set only after marshal succeeds; the catch below clears it.
      lastSource = source;
    }
    catch (Exception e) {
      e.printStackTrace(System.out);
      lastSource = null;
    }

    long end = System.currentTimeMillis();
    if (log.isDebugEnabled()) {
      StringBuffer l = new StringBuffer(StringDecoder.decode(""));

      l.append(object.getClass().toString());
      l.append(StringDecoder.decode(""));

      l.append((end - start));
      l.append(StringDecoder.decode(""));

      log.debug(l.toString());
      l = null;
    }

    return source;
  }

  /**
   * Marshals with the current settings but no mapping, and never reads or updates lastSource.
   */
  public String marshalToString(Object object) {
    long start = System.currentTimeMillis();
    Mapping mapping = new Mapping();
    BufferedReader in = null;
    StringBuffer b = new StringBuffer();
    StreamSource source = null;
    StringWriter xmlWriter = null;

    try {
      xmlWriter = new StringWriter();
      BufferedWriter writer = new BufferedWriter(xmlWriter);
      Marshaller marshaller = createMarshaller(writer);

      marshaller.marshal(object);
      long elapsed = System.currentTimeMillis() - start;

      // Logs the marshal-only time, unlike the debug entry below, which also counts the read-back.
      log.debug(StringDecoder.decode("") + elapsed);

      in = new BufferedReader(new java.io.StringReader(xmlWriter.getBuffer().toString()));
      source = new StreamSource(in);

      if (source != null) {
        in = new BufferedReader(source.getReader());

        int ch;
        try {
          while ((ch = in.read()) != -1) {
            b.append((char) ch);
          }
        } catch (IOException e) {
          System.out.println(StringDecoder.decode("") + e);
        }
        in = null;
      }
    } catch (Exception e) {
      e.printStackTrace(System.out);
    }

    long end = System.currentTimeMillis();
    if (log.isDebugEnabled()) {
      StringBuffer l = new StringBuffer(StringDecoder.decode(""));

      l.append(object.getClass().toString());
      l.append(StringDecoder.decode(""));

      l.append((end - start));
      l.append(StringDecoder.decode(""));

      log.debug(l.toString());
      l = null;
    }

    return b.toString();
  }

  /**
   * A malformed URL prints its stack trace, clears lastSource and returns null.
   */
  public StreamSource marshalUrl(Object object, String urlAsString) {
    URL mapping = null;

    try {
      mapping = new java.net.URL(urlAsString);
    }
    catch (java.net.MalformedURLException mue) {
      mue.printStackTrace();
      lastSource = null;
      return null;
    }

    return marshalWithUrlMapping(object, mapping);
  }

  // read the last marshalled source back into a string
  public String getResultString() {
    StringBuffer b = new StringBuffer();

    if (lastSource != null) {
      BufferedReader in = new BufferedReader(lastSource.getReader());

      int ch;
      try {
        while ((ch = in.read()) != -1) {
          b.append((char) ch);
        }
      }
      catch (IOException e) {
        System.out.println(StringDecoder.decode("") + e);
      }
      in = null;
    }

    return b.toString();
  }

  public void setSuppressXsiType(boolean b) {
    suppressXsiType = b;
  }

  public void setDoctypePublicId(String string) {
    doctypePublicId = string;
  }

  public String getDoctypePublicId() {
    return doctypePublicId;
  }

  public void setDoctypeSystemId(String string) {
    doctypeSystemId = string;
  }

  public String getDoctypeSystemId() {
    return doctypeSystemId;
  }

  public void setEncoding(String string) {
    encoding = string;
  }

  /**
   * Takes effect on the next marshal, when createMarshaller reads the flag.
   */
  public void setMarshalAsDocument2(boolean b) {
    marshalAsDocument = b;
  }

  public boolean isMarshalAsDocument() {
    return marshalAsDocument;
  }

  /**
   * Called once per marshal, so setter changes apply only to later marshals; an IOException here
   * ends up in the caller's catch.
   */
  private Marshaller createMarshaller(Writer writer) throws IOException {
    Marshaller marshaller = new Marshaller(writer);

    marshaller.setMarshalAsDocument(marshalAsDocument);
    marshaller.setEncoding(encoding);
    marshaller.setDoctype(doctypePublicId, doctypeSystemId);
    marshaller.setSuppressXSIType(suppressXsiType);
    return marshaller;
  }

  public StreamSource textSource(String text) {
    // The text is placed between decoded fixed pieces and returned as a single-pass StreamSource,
    // apart from lastSource.
    StringBuffer sb = new StringBuffer(StringDecoder.decode(""));

    sb.append(StringDecoder.decode(""));
    sb.append(text);
    sb.append(StringDecoder.decode(""));

    BufferedReader in = new BufferedReader(new StringReader(sb.toString()));

    return new StreamSource(in);
  }
}
