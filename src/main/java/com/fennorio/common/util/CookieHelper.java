/*
 * Builds, writes and reads HTTP cookies, emitting each cookie as a hand-built header string rather
 * than through response.addCookie. createCookie sets the domain, a name-dependent path, an age
 * converted from minutes to seconds and the secure flag when the configured security mode matches.
 * writeCookie rejects line breaks, hex-encodes the value for one cookie name, appends an expiry
 * time to the value and adds the header. readCookie reverses the hex step for that same name, so
 * writing and reading both depend on isEncodedCookie.
 */
package com.fennorio.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.log4j.Logger;

import com.fennorio.common.constants.AppConfig;

import unnamed.StringDecoder;

public class CookieHelper {
	private static final Logger logger = Logger.getLogger(CookieHelper.class);

	/**
	 * Adds the given seconds to the current time and renders that instant with a decoded pattern
	 * in a decoded time zone; for example, 3600 yields the moment one hour from now.
	 */
	private static String formatExpiry(int expirationInSeconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.SECOND, expirationInSeconds);
		Date date = calendar.getTime();
		SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""));
		TimeZone timeZone = TimeZone.getTimeZone(StringDecoder.decode(""));
		format.setTimeZone(timeZone);
		return format.format(date);
	}

	/**
	 * Matches exactly one name, case-sensitively; the result decides hex encoding in writeCookie
	 * and decoding in readCookie.
	 */
	private static boolean isEncodedCookie(String name) {
		if (StringDecoder.decode("").equals(name)) {
			return true;
		}
		return false;
	}

	/**
	 * Joins name, value, path, optional domain and optional secure flag with decoded separators;
	 * the domain segment is skipped when the domain is null.
	 */
	private static String cookieToHeader(Cookie cookie) {
		StringBuilder header = new StringBuilder();
		header.append(cookie.getName()).append(StringDecoder.decode("")).append(cookie.getValue())
				.append(StringDecoder.decode(""));
		header.append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(cookie.getPath())
				.append(StringDecoder.decode(""));
		if (cookie.getDomain() != null)
			header.append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(cookie.getDomain())
					.append(StringDecoder.decode(""));
		if (cookie.getSecure()) {
			header.append(StringDecoder.decode(""));
		}
		header.append(StringDecoder.decode(""));
		return header.toString();
	}

	/**
	 * One cookie name gets one decoded path, and every other name gets the other.
	 */
	private static String pathFor(String name) {
		if (StringDecoder.decode("").equals(name)) {
			return StringDecoder.decode("");
		}
		return StringDecoder.decode("");
	}

	public static void writeCookie(Cookie cookie, HttpServletResponse response)
			throws Exception {
		// line breaks in the value would allow header injection
		char[] str = cookie.getValue().toCharArray();
		for (int i = 0; i < str.length; i++) {
			if (str[i] == '\n' || str[i] == '\r') {
				throw new Exception(StringDecoder.decode(""));
			}
		}

		// Encoding runs after the line-break check, so the check sees the raw value; the value is
		// mutated in place, so writing the same cookie twice encodes it twice.
		if (isEncodedCookie(cookie.getName())) {
			cookie.setValue(new String(Hex.encodeHex(cookie.getValue().getBytes())));
		}

		// -1 keeps the expiry out of the value; any other age, even 0, gets a timestamp appended
		// to the value itself.
		if (cookie.getMaxAge() != -1) {
			cookie.setValue(cookie.getValue() + StringDecoder.decode("")
					+ formatExpiry(cookie.getMaxAge()));
		}

		response.addHeader(StringDecoder.decode(""), cookieToHeader(cookie));
	}
	
	public static Cookie createCookie(String cookieName, String value,
			int maxAgeInMinutes, String appDomain, HttpServletRequest request) {
		Cookie cookie = new Cookie(cookieName, value);
		cookie.setDomain(appDomain);
		cookie.setPath(pathFor(cookieName));
		// Negative ages pass through unchanged, so -1 stays -1; positive minutes become seconds,
		// for example 30 becomes 1800.
		cookie.setMaxAge(maxAgeInMinutes < 0 ? maxAgeInMinutes : maxAgeInMinutes * 60);

		if (isSecureMode())
			cookie.setSecure(true);

		return cookie;
	}

	public static boolean isSecureMode() {

		boolean secureMode = false;
		if (AppConfig.securityMode
				.equalsIgnoreCase(StringDecoder.decode(""))) {
			secureMode = true;
		}

		return secureMode;
	}

	/**
	 * Returns the first cookie whose name matches ignoring case, or null when the request has no
	 * cookies or none match.
	 */
	public static String readCookie(HttpServletRequest request, String name) {
		Cookie cookies[] = request.getCookies();
		String value;
		if (cookies == null)
			return null;
		for (int i = 0; i < cookies.length; i++) {
			Cookie cookie = cookies[i];
			if (cookie.getName().equalsIgnoreCase(name)) {
				value = cookie.getValue();
				if (value != null && isEncodedCookie(name)) {
					try {
						value = new String(Hex.decodeHex(value.toCharArray()));
					} catch (DecoderException e) {
						logger.warn(e.getMessage());
					}
				}
				return value;
			}
		}
		return null;
	}

}
