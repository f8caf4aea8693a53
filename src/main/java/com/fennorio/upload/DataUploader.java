/*
 * Sends an UploadBatch to a configured URL as an HTTP POST whose single form parameter holds the
 * batch serialized to JSON with null fields kept. upload returns true only for status 200. A null
 * batch, any exception or any other status yields false. main builds one document from a small
 * map, wraps it in a batch and uploads it as a manual run.
 */
package com.fennorio.upload;

import com.fennorio.common.constants.AppConfig;
import com.fennorio.common.util.JsonSerializer;
import com.fennorio.common.constants2.SolrDocumentBuilder;
import com.fennorio.h.model.Envelope;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataUploader
{
	// Logger
	public transient volatile Logger logger = LoggerFactory.getLogger(getClass());
	
	private static final String configKey = unnamed.a.a("");
	
	private static final String uploadUrl = AppConfig.UA;
	
	public static void main(String[] args)
	{
		try
		{
			Map<String,Object> ht = new HashMap<String,Object>();
			ht.put(unnamed.a.a(""), unnamed.a.a(""));
			ht.put(unnamed.a.a(""), unnamed.a.a(""));
			ht.put(unnamed.a.a(""), unnamed.a.a(""));
			ht.put(unnamed.a.a(""), 51596);
			
			Envelope o = SolrDocumentBuilder.buildDocumentByType(ht, unnamed.a.a(""), 1);
			
			LinkedList<Envelope> l = new LinkedList<Envelope>();
			l.add(o);
			
			UploadBatch batch = new UploadBatch(l);
			
			DataUploader postman = new DataUploader();
			
			boolean rc = postman.upload(batch);
			
			System.out.println(unnamed.a.a("") + rc);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public boolean upload(UploadBatch batch)
	{
		logger.debug(unnamed.a.a(""));
		
		boolean rc = false;
		
		if(batch != null)
		{
			PostMethod method = null;
			
			try
			{
				// Null-valued fields are written into the JSON rather than dropped.
				String json = JsonSerializer.getInstance().toJsonWithNulls(batch);
				
				logger.debug(unnamed.a.a("") + json);
				
				method = new PostMethod(uploadUrl);
				method.addParameter(new NameValuePair(unnamed.a.a(""), json));
				method.setRequestHeader(unnamed.a.a(""), unnamed.a.a(""));
				
				org.apache.commons.httpclient.HttpClient client = new org.apache.commons.httpclient.HttpClient();
				
				int statusCode = client.executeMethod(method);
				
				logger.debug(unnamed.a.a("") + statusCode);
				
				// Only exactly 200 counts; other 2xx codes such as 201 still return false.
				if (statusCode == HttpStatus.SC_OK)
				{
					rc = true;
				}
				
			}
			catch (Exception e)
			{
				logger.error(unnamed.a.a(""), e);
			}
			finally
			{
				// method is still null if serialization threw before it was built, so only a
				// request that was actually created releases its connection.
				if (method != null)
				{
					method.releaseConnection();
				}
			}
			
		}
		else
		{
			logger.error(unnamed.a.a("") + batch);
		}
		
		return rc;
	}
}
