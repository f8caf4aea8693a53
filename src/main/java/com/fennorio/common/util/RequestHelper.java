/*
 * Static checks and builders for servlet request data. On class load, term lists are taken from
 * AppConfig by splitting its texts on a decoded separator. validateInput rejects control
 * characters and then normalizes a copy of the value. It searches that copy for any default
 * blocked term, and for configured blocked terms only on UL submissions, and reports failures as
 * RuntimeException. The permission builders collect project, user, proxy-user and user-type ids
 * from request parameters and attributes, with defaults used when they are absent.
 */
package com.fennorio.common.util;

import com.fennorio.base.transport.StringRewriter;
import com.fennorio.common.constants.AppConfig;
import com.fennorio.common.persistence.transfer.AsitePermissionParamVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

import unnamed.StringDecoder;

public class RequestHelper {

	protected static Logger logger = Logger
			.getLogger(RequestHelper.class);

	private static String blockedTermsText = AppConfig.blockedTermsText;
	/**
	 * Runs during class loading; a null defaultBlockedTermsText would throw from the split and
	 * fail class initialization.
	 */
	private static String[] defaultBlockedTerms = getDefaultBlockedTerms();

	private static String allowedTermsText = AppConfig.allowedTermsText;
	/**
	 * The empty default means the UL term loop runs zero times when no blocked text is configured.
	 */
	public static String[] blockedTerms = new String[] {};
	public static List<String> allowedTerms = new ArrayList<String>();
	
	static {
		if (null != blockedTermsText) {
			blockedTerms = blockedTermsText.split(StringDecoder.decode(""));
		}
		if (null != allowedTermsText) {
			// Arrays.asList gives a fixed-size list, so add or remove on allowedTerms throws
			// UnsupportedOperationException.
			allowedTerms = Arrays.asList(allowedTermsText.split(StringDecoder.decode(""))); 
		}
	}

	public static String[] getDefaultBlockedTerms() {
		return AppConfig.defaultBlockedTermsText.split(StringDecoder.decode(""));
	}

	public static List<String> getAllowedTerms() {

		// Reads permittedTermsText, not the allowedTermsText used by the static block, and builds
		// a new list on each call.
		String allowedStr = AppConfig.permittedTermsText;

		if (allowedStr != null) {
			return Arrays.asList(allowedStr.split(StringDecoder.decode("")));
		} else {

			return new ArrayList<String>();
		}

	}

	public static String validateInput(String inputName, String inputVal,
			boolean isULSubmission) {

		String resStr = inputVal;

		try {

			String errorMsg = StringDecoder.decode("");

			if (inputVal != null && inputVal instanceof String) {
				char[] chars = inputVal.toCharArray();
			
				for (int i = 0; i < chars.length; i++) {
					// The char's UTF-16 code unit value is tested, so characters above 127 pass
					// this check.
					int ascii = chars[i];
					/* disallow ASCII characters less than 32 except for \t (9), \n (10) and \r (13) */
					if (ascii < 32 && ascii != 9 && ascii != 10 && ascii != 13) {
						// At this point errorMsg holds only its decoded base text, with no name or
						// value.
						logger.error(errorMsg);
						throw new Exception(errorMsg);
					}
				}
				// replaceAll treats each first argument as a regular expression; these changes
				// affect only the copy that the term checks see.
				inputVal = inputVal.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
				inputVal = inputVal.replaceAll(StringDecoder.decode(""), StringDecoder.decode("")); 
				inputVal = inputVal.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));

				// A case-insensitive substring search: term "Abc" matches input "xxabcxx", and the
				// first match rejects the input.
				for (int i = 0; i < defaultBlockedTerms.length; i++) {
					if (inputVal.toLowerCase().indexOf(
							defaultBlockedTerms[i].toLowerCase()) != -1) {

						// The message adds the input name, the normalized value and the matched
						// term to the base text.
						errorMsg += StringDecoder.decode("")
								+ inputName
								+ StringDecoder.decode("") + inputVal
								+ StringDecoder.decode("")
								+ defaultBlockedTerms[i]
								+ StringDecoder.decode("");

						logger.error(errorMsg);
						throw new Exception(errorMsg);
					}
				}

				if (isULSubmission) {
					// Configured blocked terms apply only to UL submissions, after the default
					// terms have passed.
					for (int i = 0; i < blockedTerms.length; i++) {
						if (inputVal.toLowerCase().indexOf(
								blockedTerms[i].toLowerCase()) != -1) {

							errorMsg += StringDecoder.decode("")
									+ inputName
									+ StringDecoder.decode("")
									+ inputVal
									+ StringDecoder.decode("")
									+ blockedTerms[i]
									+ StringDecoder.decode("");

							logger.error(errorMsg);
							throw new Exception(errorMsg);
						}
					}
				}

				/* the original, unreplaced value is rewritten and returned */
				if (isULSubmission) {
					// Input that is not a UL submission is returned exactly as given.
					resStr = StringRewriter.replacePlainTokens(resStr);
				}

			}

			return resStr;

		} catch (Exception e) {
			// Callers get an unchecked exception that carries only the message text.
			throw new RuntimeException(e.getMessage());
		}
	}

	public static AsitePermissionParamVO getPermissionParams(
			HttpServletRequest request, String projectId) {

		AsitePermissionParamVO projectPermissionParam = buildPermissionParams(request);
		// This overrides any project id the builder found; parseInt throws NumberFormatException
		// for null or non-numeric text.
		projectPermissionParam.setProjectId(Integer.parseInt(projectId));

		return projectPermissionParam;
	}

	public static AsitePermissionParamVO buildPermissionParams(
			HttpServletRequest request) {

		AsitePermissionParamVO projectPermissionParam = new AsitePermissionParamVO();

		// -1 marks an id that was not found in the request; the user type defaults to 1.
		int projectId = -1;
		int userId = -1;
		int proxyUserId = -1;
		int userTypeId = 1;

		// A non-empty parameter takes precedence over the attribute. Non-numeric parameter text
		// throws NumberFormatException, and a non-Integer attribute throws ClassCastException.
		if (request.getParameter(StringDecoder.decode("")) != null
				&& !request.getParameter(StringDecoder.decode(""))
						.equals(StringDecoder.decode("")))
			projectId = Integer.parseInt(request
					.getParameter(StringDecoder.decode("")));
		else if (request.getAttribute(StringDecoder.decode("")) != null)
			projectId = (Integer) request
					.getAttribute(StringDecoder.decode(""));

		if (request.getAttribute(StringDecoder.decode("")) != null)
			userId = (Integer) request.getAttribute(StringDecoder.decode(""));

		if (null != request
				.getAttribute(StringDecoder.decode("")))
			proxyUserId = (Integer) request
					.getAttribute(StringDecoder.decode(""));

		if (request.getAttribute(StringDecoder.decode("")) != null)
			userTypeId = (Integer) request
					.getAttribute(StringDecoder.decode(""));

		projectPermissionParam.setProjectId(projectId);
		projectPermissionParam.setUserId(userId);
		projectPermissionParam.setProxyUserId(proxyUserId);
		projectPermissionParam.setUserTypeId(userTypeId);

		return projectPermissionParam;
	}

	public static boolean isFlagged(HttpServletRequest request) {
		// A missing attribute returns false; the null check comes first, so unboxing never meets
		// null.
		return null != request.getAttribute(StringDecoder.decode(""))
				&& (Boolean) request
						.getAttribute(StringDecoder.decode(""));
	}
}
