/*
 * Posts a map of string parameters to a fixed endpoint and returns the response body as text. post
 * asks buildPostMethod for a gzip-capable POST carrying the non-null parameters and executes it
 * with a fresh HttpClient. On status 200 it copies the body through a reader into a string and
 * times the request and the read for debug logs. Any other status or any exception leaves the
 * initial value of strOut as the result.
 */
package com.fennorio.upload;

import com.fennorio.common.constants.AppConfig;
import com.fennorio.common.util.GzipPostMethod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class HttpPoster
{
	// Logger.
	private static final Logger logger = Logger.getLogger(HttpPoster.class);
	
	/**
	 * Shared by every call and read from AppConfig once, when the class loads.
	 */
	private static String endpointUrl = AppConfig.Fb;
	
	public static String post(Map<String, String> params)
	{
		
		String strOut = unnamed.a.a("");
		
		PostMethod post = null;
		
		// A new client is made per call, so no connection state is shared between posts.
		HttpClient httpClient = new HttpClient();
		
		try
		{
			post = buildPostMethod(params);
			
			long start = System.currentTimeMillis();
			
			int statusCode = httpClient.executeMethod(post);
			
			// Covers only sending the request and waiting for the status; reading the body is
			// timed separately below.
			long time = System.currentTimeMillis() - start;
			
			if (statusCode == HttpStatus.SC_OK)
			{
				// Extract the response.
				start = System.currentTimeMillis();
				
				InputStream inputStream = post.getResponseBodyAsStream();
				
				StringWriter outputWriter = new StringWriter();
				
				// The charset passed here decides how the response bytes are turned into
				// characters.
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, unnamed.a.a("")));
				
				IOUtils.copy(reader, outputWriter);
				
				strOut = outputWriter.toString();
				
				long timeResponse = System.currentTimeMillis() - start;
				
				IOUtils.closeQuietly(reader);
				
				IOUtils.closeQuietly(outputWriter);
				
				if (logger.isDebugEnabled())
				{
					logger.debug(unnamed.a.a("") + timeResponse + unnamed.a.a(""));
					logger.debug(unnamed.a.a("") + time + unnamed.a.a(""));
				}
			}
			else
			{
				logger.warn(unnamed.a.a("") + statusCode);
			}
		}
		catch (HttpException e)
		{
			logger.error(unnamed.a.a("") + e.getMessage());
			e.printStackTrace();
		}
		catch (IOException e)
		{
			logger.error(unnamed.a.a("") + e.getMessage());
			e.printStackTrace();
		}
		catch (Exception e)
		{
			logger.error(unnamed.a.a("") + e.getMessage());
			e.printStackTrace();
		}
		finally
		{
			if (post != null)
			{
				post.releaseConnection();
			}
		}
		
		return strOut;
	}
	
	public HttpPoster()
			throws MalformedURLException
	{}
	
	public static PostMethod buildPostMethod(Map<String, String> params)
			throws Exception
	{
		// Log the post parameters.
		if (logger.isDebugEnabled())
		{
			logger.debug(unnamed.a.a("") + params);
		}
		
		PostMethod method = new GzipPostMethod(endpointUrl);
		
		// A null or empty map yields a request with no form parameters.
		if (params != null && !params.isEmpty())
		{
			Iterator<String> keys = params.keySet().iterator();
			
			while (keys.hasNext())
			{
				String key = keys.next();
				
				String value = params.get(key);
				
				// Null values are not sent.
				if (value != null)
				{
					// With {a=1, b=null}, only a=1 is added, and parameters follow the map's key
					// iteration order.
					method.addParameter(new NameValuePair(key, value));
				}
			}
		}
		
		if (logger.isDebugEnabled())
		{
			logger.debug(unnamed.a.a(""));
		}
		
		return method;
	}
	
}
