package com.fennorio.i18n.locale;

import com.fennorio.i18n.domain.LocaleVO;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

import unnamed.StringDecoder;

/**
 * 
 *	handles the parsing of locale strings, the most important method is:
 *	toLocale(String) which takes a locale string into a java.util.Locale
 * 
 */ 
public class LocaleResolver {
	
	//default locale used when a locale string can't be resolved
	private Locale defaultLocale = new Locale(StringDecoder.decode(""),StringDecoder.decode(""));
	
	private static Logger logger = Logger.getLogger(LocaleResolver.class);
	private static LocaleResolver INSTANCE = new LocaleResolver();
	//for quick access, get a locale based on the locale string, and store it here
	private Map localeCache = Collections.synchronizedMap( new HashMap());
	
	public static LocaleVO fromParams(String locale, String timezone, String partnerBrandingId) {
		LocaleVO vo = new LocaleVO();
		if(timezone != null && !timezone.equalsIgnoreCase(StringDecoder.decode(""))) {
			vo.setTimezone(TimeZone.getTimeZone(timezone));	
		}
		
		if(locale != null && !locale.equalsIgnoreCase(StringDecoder.decode(""))) {
			vo.setLocale(toLocale(locale));
		}	
		
		if(partnerBrandingId != null) {
			vo.setPartnerBrandingId(partnerBrandingId);
		}
		return vo;
	}
	
	public static LocaleVO fromLocaleAndTimezone(String locale, String timezone) {
		LocaleVO vo=new LocaleVO();
		if(timezone != null && !timezone.equalsIgnoreCase(StringDecoder.decode(""))) {
			vo.setTimezone(TimeZone.getTimeZone(timezone));	
		}
		if(locale != null && !locale.equalsIgnoreCase(StringDecoder.decode(""))) {
			vo.setLocale(toLocale(locale));
		}
		return vo;
	}
	
	public static String appendToken(String token, String url){
		try{
		url = url.substring(0,url.indexOf(StringDecoder.decode("")));
		return url+StringDecoder.decode("")+token+StringDecoder.decode("");
		}catch(Exception e){
			return url;
		}
	}

	/**
	 * Takes a HttpServletRequest and attempts to find a locale, timezone
	 * and partner branding id in the request attributes
	 */
	public static LocaleVO fromRequest(
			HttpServletRequest req) {		
		String locale = (String)req.getAttribute(StringDecoder.decode(""));
		String timezone = (String)req.getAttribute(StringDecoder.decode(""));
		String partnerBrandingId = (String)req.getAttribute(StringDecoder.decode(""));
		
		LocaleVO vo = new LocaleVO();
		
		if(timezone != null) {
			vo.setTimezone(TimeZone.getTimeZone(timezone));	
		}
		
		if(locale != null) {
			vo.setLocale(toLocale(locale));
		}	
		
		if(partnerBrandingId != null){
			vo.setPartnerBrandingId(partnerBrandingId);
		}
		return vo;		
		
	}

		/**
		 * refer to parseLocaleString(String localeString)
		 */
		private Locale resolveLocale(final String localeString) {
			Locale result = null;
			try {	
				//attempt to access a previously used locale
				if((result = (Locale) localeCache.get(localeString)) == null){

					String localeParts[] = localeString.split(StringDecoder.decode(""));					
					
					if(localeParts.length == 3) { //language, country and variant
						result = new Locale(localeParts[0], localeParts[1], localeParts[2]);
					}else if(localeParts.length == 2) { //language and country
						result = new Locale(localeParts[0], localeParts[1]);
					}else{ //language only
						result = new Locale(localeString);
					}
					
					//store this localeString in a mapping so we can access the Locale again
					localeCache.put(localeString, result);					
				}				

			}catch(Exception e) {
				logger.error(StringDecoder.decode("")+e);
			}		
			
			if(result == null) {
				result = defaultLocale;
			}
			
			return result;
		}
	
	/**
	 * Takes a locale string and resolves the java.util.Locale
	 */
	public static Locale toLocale(final String localeString) {
			return INSTANCE.resolveLocale(localeString);
	}
	
	/**
	 * takes a locale string and converts it to an appropriate locale
	 */
	public static Locale parseLocaleString(final String localeString) {
		Locale result = null;
		String localeParts[] = localeString.split(StringDecoder.decode(""));
		
		if(localeParts.length == 2) {
			result = new Locale(localeParts[0], localeParts[1]); //language and country
		}else if(localeParts.length == 3) {
			result = new Locale(localeParts[0], localeParts[1], localeParts[2]);
		}else {
			result = new Locale(localeString); //language only
		}		
		
		return result;
	}
	
}
