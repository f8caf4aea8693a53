/*
 * Holds the locale, time zone and partner branding id for one request; each starts with a decoded
 * default, so a new instance is usable before any setter runs.
 */
package com.fennorio.i18n.domain;

import com.fennorio.base.persistence.transfer.BaseVO;

import java.util.Locale;
import java.util.TimeZone;

import unnamed.StringDecoder;

/**
 * The locale VO
 * 
 */
public class LocaleVO extends BaseVO {
	
	private TimeZone _timezone = TimeZone.getTimeZone(StringDecoder.decode(""));
	
	private String _partnerBrandingId;
	private Locale _locale = new Locale(StringDecoder.decode(""),StringDecoder.decode(""));
	public String getPartnerBrandingId() {
		return _partnerBrandingId;
	}
	public LocaleVO() {
		super();
		_partnerBrandingId = StringDecoder.decode("");
	}
	public void setTimezone(TimeZone timezone) {
		_timezone = timezone;
	}
	public void setPartnerBrandingId(String partnerBrandingId) {
		_partnerBrandingId = partnerBrandingId;
	}
	/**
	 * Stores the argument as given, so passing null makes getLocale() return null instead of the
	 * default.
	 */
	public void setLocale(Locale locale) {
		_locale = locale;
	}
	public TimeZone getTimezone() {
		return _timezone;
	}
	public Locale getLocale() {
		return _locale;
	}

	
}
