/*
 * A PostMethod that adds one request header each time it executes, and after the body is read
 * replaces the response stream with a GZIPInputStream when a chosen response header matches an
 * expected value, ignoring case.
 */
package com.fennorio.common.util;

import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.methods.PostMethod;

import unnamed.StringDecoder;

public class GzipPostMethod extends PostMethod {

	public GzipPostMethod() {
		super();
	}

	public GzipPostMethod(String uri) {
		super(uri);
	}

	@Override
	public int execute(HttpState state, HttpConnection conn)
			throws HttpException, IOException {
		// The header is added before delegating to the superclass, so it goes out with this
		// request.
		addRequestHeader(StringDecoder.decode(""),
				StringDecoder.decode(""));
		return super.execute(state, conn);
	}

	@Override
	protected void readResponseBody(HttpState state, HttpConnection conn)
			throws IOException, HttpException {
		// The superclass reads the body first; only then is the stream swapped, so later callers
		// of getResponseStream get inflated bytes.
		super.readResponseBody(state, conn);
		Header responseHeader = getResponseHeader(StringDecoder.decode(""));
		// When the header is absent or its value differs, the stream is left as the superclass set
		// it.
		if (responseHeader != null) {
			if (responseHeader.getValue().equalsIgnoreCase(
					StringDecoder.decode("")))
				setResponseStream(new GZIPInputStream(getResponseStream()));
		}
	}
}
