/*
 * Reads typed values from servlet request attributes for subclasses. The require readers log an
 * error and throw a plain Exception when their attribute is null. The other readers return a
 * fallback of -1 or 1 instead. Each value is cast straight to Integer or Boolean, so an attribute
 * of another type raises ClassCastException. Two combined readers call a require reader first,
 * then overwrite its result with a second lookup.
 */
package com.fennorio.base.config;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

import unnamed.StringDecoder;

/** RequestAttributes reads various attributes of
 * HttpServletRequest.
 * @see javax.servlet.http.HttpServletRequest
 */
public abstract class RequestAttributes
{

	private static Logger logger = Logger.getLogger(RequestAttributes.class);

	/**
	 * The attribute is read twice, once for the null check and once for the cast, so a null gives
	 * a logged error and a checked Exception before any unboxing.
	 */
	public int requireIntAttribute(final HttpServletRequest request) throws Exception
	{

		if(request.getAttribute(StringDecoder.decode("")) == null)
		{
			logger.error(StringDecoder.decode(""));
			throw new Exception(StringDecoder.decode(""));
		}
		return (Integer)request.getAttribute(StringDecoder.decode(""));
	}

	public int getIntAttribute(final HttpServletRequest request)
	{

		// -1 stands for an absent attribute, so callers cannot tell that apart from a stored -1.
		int itemNumber = -1;

		if(request.getAttribute(StringDecoder.decode("")) != null)
		{
			itemNumber = (Integer)request.getAttribute(StringDecoder.decode(""));
		}

		return itemNumber;
	}

	public int getOptionalIntAttribute(final HttpServletRequest request)
	{

		int itemNumber = -1;

		if(request.getAttribute(StringDecoder.decode("")) != null)
		{
			itemNumber = (Integer)request.getAttribute(StringDecoder.decode(""));
		}

		return itemNumber;
	}

	/**
	 * Any throw from requireIntAttributeChecked propagates even when the later attribute is set.
	 * When that later attribute is present, its value replaces the required one.
	 */
	public int getIntAttributeOrRequired(final HttpServletRequest request) throws Exception
	{

		int itemNumber = requireIntAttributeChecked(request);
		if(request.getAttribute(StringDecoder.decode("")) != null)
		{
			itemNumber = (Integer)request.getAttribute(StringDecoder.decode(""));
		}

		return itemNumber;
	}

	/**
	 * Works like getIntAttributeOrRequired but starts from requireIntAttributeBase.
	 */
	public int getIntAttributeOrRequiredAlt(final HttpServletRequest request) throws Exception
	{

		int itemNumber = requireIntAttributeBase(request);

		if(request.getAttribute(StringDecoder.decode("")) != null)
		{
			itemNumber = (Integer)request.getAttribute(StringDecoder.decode(""));
		}

		return itemNumber;
	}

	public int requireIntAttributeChecked(final HttpServletRequest request) throws Exception
	{

		if(request.getAttribute(StringDecoder.decode("")) == null)
		{
			logger.error(StringDecoder.decode(""));
			throw new Exception(StringDecoder.decode(""));
		}
		return (Integer)request.getAttribute(StringDecoder.decode(""));
	}

	public int requireIntAttributeBase(final HttpServletRequest request) throws Exception
	{

		if(request.getAttribute(StringDecoder.decode("")) == null)
		{
			logger.error(StringDecoder.decode(""));
			throw new Exception(StringDecoder.decode(""));
		}
		return (Integer)request.getAttribute(StringDecoder.decode(""));
	}


	public int getIntAttributeDefaultOne(final HttpServletRequest request)
	{

		// Falls back to 1, not -1, when the attribute is missing.
		int itemNumber = 1;

		if(request.getAttribute(StringDecoder.decode("")) != null)
		{
			itemNumber = (Integer)request.getAttribute(StringDecoder.decode("")) ;
		}

		return itemNumber;
	}

	public boolean requireBooleanAttribute(final HttpServletRequest request) throws Exception
	{

		if(request.getAttribute(StringDecoder.decode("")) == null)
		{
			logger.error(StringDecoder.decode(""));
			throw new Exception(StringDecoder.decode(""));
		}
		// Unboxes a Boolean, so any other stored type throws ClassCastException.
		return (Boolean)request.getAttribute(StringDecoder.decode(""));
	}


}
