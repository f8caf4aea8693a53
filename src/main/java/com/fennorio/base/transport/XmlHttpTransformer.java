package com.fennorio.base.transport;

import com.fennorio.base.config.ConfigProperties;
import com.fennorio.base.error.ValidationException;
import com.fennorio.common.exception.ServiceException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;

import unnamed.StringDecoder;

/**
 *
 * XmlHttpTransformer performs the task of turning Xml with XML stylesheet into output.
 * The stylesheet is fetched over HTTP and applied to the Xml.
 *
 */
public class XmlHttpTransformer
{

	private static final Logger logger = Logger.getLogger( XmlHttpTransformer.class );
	protected UrlRewriter urlBuilder;

	/**
	 * Default constructor of XmlHttpTransformer
	 */
	public XmlHttpTransformer()
	{
		this.urlBuilder = new UrlRewriter();
	}

	/** 
	 * method gets the request coorelated to proper service code
	 * @param request as type of HttpServletRequest.
	 * @return int.
	 */	
	private int getRequestCode( HttpServletRequest request )
	{
		return urlBuilder.getLevel( request );
	}

	private String buildUrl( HttpServletRequest request, String stylesheet, HashMap parameter, int requestCode ) throws ServiceException, UnsupportedEncodingException
	{
		String url = null;
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append( buildSignedUrl( request, requestCode, stylesheet ) );
		try
		{
			if ( parameter != null && !parameter.isEmpty() )
			{

				logger.debug( StringDecoder.decode( "" ) + parameter.size() + StringDecoder.decode( "" ) );
				Iterator iterator = parameter.keySet().iterator();
				while ( iterator.hasNext() )
				{
					Object object = iterator.next();
					urlBuffer.append( StringDecoder.decode( "" ) );
					urlBuffer.append( object );
					urlBuffer.append( StringDecoder.decode( "" ) );
					urlBuffer.append( URLEncoder.encode( StringRewriter.replacePlainTokens( parameter.get( object ).toString() ), StringDecoder.decode( "" ) ) );
				}

			}
		}
		catch ( UnsupportedEncodingException uee )
		{
			logger.error( uee.getMessage() );
			throw uee;
		}
		url = urlBuffer.toString();
		logger.debug( StringDecoder.decode( "" ) + url );
		return url;
	}

	/**
	 * This method transforms the request data and parameters with appropriate transformer class.
	 * @param request as type of HttpServletRequest
	 * @param stylesheet as type of java String.
	 * @param xmlData as type of StreamSource.
	 * @param parameter as type of HashMap.
	 * @param requestCode as type of integer.
	 * @return String value as XML with stylesheet applied.
	 */	
	public String transform( HttpServletRequest request, String stylesheet, StreamSource xmlData, HashMap parameter, int requestCode ) throws ServiceException, ValidationException, IOException, TransformerException
	{
		logger.debug( StringDecoder.decode( "" ) + stylesheet );
		if ( requestCode <= 0 )
		{
			requestCode = getRequestCode( request );
		}

		ByteArrayOutputStream output = new ByteArrayOutputStream();

		TransformerFactory tFactory = null;
		Source xslt = null;
		Transformer transformer = null;
		InputStream xsltStream = null;
		PostMethod post = null;
		try
		{

			//Build the URL for XSLT query
			String url = buildSignedUrl( request, requestCode, stylesheet );

			logger.debug( StringDecoder.decode( "" ) + url );

			// Create a POST query to get the XSLT
			post = new PostMethod( url );

			//Add special headers
			post.addRequestHeader( StringDecoder.decode( "" ), StringDecoder.decode( "" ) );

			Object value;
			// Add query parameters to the POST
			if ( parameter != null && !parameter.isEmpty() )
			{

				logger.debug( StringDecoder.decode( "" ) + parameter.size() + StringDecoder.decode( "" ) );
				Iterator iterator = parameter.keySet().iterator();

				while ( iterator.hasNext() )
				{
					Object object = iterator.next();
					value = parameter.get( object ).toString();
					post.addParameter( new NameValuePair( object.toString(), value.toString() ) );
				}
			}

			// Resolve signature for this request and add to headers
			logger.debug( StringDecoder.decode( "" ) );
			String PLATFORM = (String)request.getAttribute( StringDecoder.decode( "" ) );
			if ( PLATFORM == null )
			{
				PLATFORM = ConfigProperties.getProperty( StringDecoder.decode( "" ) );
			}
			String host = StringDecoder.decode( "" ) + PLATFORM;

			// Add the platform string if set
			String PLATFORM_VERSION = (String)request.getAttribute( StringDecoder.decode( "" ) );
			if ( PLATFORM_VERSION != null )
			{
				host += StringDecoder.decode( "" ) + PLATFORM_VERSION;
			}

			// Encode the credentials from the request, or the configured defaults, for the header
			String sharedKey = (String)request.getAttribute( StringDecoder.decode( "" ) );
			String project = (String)request.getAttribute( StringDecoder.decode( "" ) );
			String username = (String)request.getAttribute( StringDecoder.decode( "" ) );
			if ( sharedKey == null )
			{
				sharedKey = ConfigProperties.getProperty( StringDecoder.decode( "" ) );
			}
			if ( project == null )
			{
				project = ConfigProperties.getProperty( StringDecoder.decode( "" ) );
			}
			String generatedKey = CredentialEncoder.encode( sharedKey + StringDecoder.decode( "" ) + project, username, StringDecoder.decode( "" ) );

			host += StringDecoder.decode( "" ) + generatedKey;

			post.addRequestHeader( StringDecoder.decode( "" ), host );
			logger.debug( StringDecoder.decode( "" ) );
			//Get HTTP Client
			HttpClient client = new HttpClient();

			//Get the XSLT
			int status = client.executeMethod( post );
			logger.debug( StringDecoder.decode( "" ) + status );
			if ( status == HttpStatus.SC_OK )
			{
				xsltStream = post.getResponseBodyAsStream();
			}

			logger.debug( StringDecoder.decode( "" ) + xsltStream );

			logger.debug( StringDecoder.decode( "" ) );
			long start = System.currentTimeMillis();
			logger.debug( StringDecoder.decode( "" ) );
			tFactory = TransformerFactory.newInstance();

			xslt = new StreamSource( xsltStream );

			logger.debug( StringDecoder.decode( "" ) );
			transformer = tFactory.newTransformer( xslt );
			logger.debug( StringDecoder.decode( "" ) );
			transformer.transform( xmlData, new StreamResult( output ) );

			long finish = System.currentTimeMillis();

			logger.debug( StringDecoder.decode( "" ) + ( finish - start ) );
		}
		catch ( IOException ioe )
		{
			logger.error( ioe.getMessage() );
			throw ioe;
		}
		catch ( TransformerException te )
		{
			logger.error( te.getMessage() );
			throw te;
		}
		catch ( ValidationException ve )
		{
			logger.error( ve.getMessage() );
			throw ve;
		}
		finally
		{
			if ( xsltStream != null )
			{
				xsltStream.close();
			}
			if ( post != null )
			{
				post.releaseConnection();
			}
			xslt = null;
			transformer = null;
			tFactory = null;
			xsltStream = null;
		}
		logger.debug( StringDecoder.decode( "" ) );
		return output.toString();
	}

	private String buildSignedUrl( HttpServletRequest request, int requestCode, String stylesheet ) throws ServiceException
	{
		return urlBuilder.resolvePath( requestCode, stylesheet, request );
	}

}
