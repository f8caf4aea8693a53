package com.fennorio.common.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.Cookie;

import org.apache.log4j.Logger;

import com.fennorio.common.constants.AppConfig;
import com.fennorio.common.exception.ServiceException;

import unnamed.StringDecoder;

/**
 * A class for common utility methods.
 * 
 */
public class CommonUtils implements Serializable {
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""));
	private static Map resourceProps = null;
	private static ArrayList excludedTerms = new ArrayList();
	private static ArrayList reservedTerms = new ArrayList();
	private static ArrayList loadedTerms = new ArrayList();
	private static Logger log = Logger.getLogger(CommonUtils.class);
	public static Vector pendingTokens = new Vector();
	public static Vector sessionTokens = new Vector();
	private static final String defaultValue = StringDecoder.decode("");
	private static Properties propertyCache = null;
	private static ArrayList allowedTerms = new ArrayList();
	private static CommonUtils instance;

	/**
	 * Assert that the object passed to the method is not null.
	 * 
	 * @param testString (Object) -The object to be asserted
	 * @throws ServiceException
	 */
	public void assertNotNull(Object testString) throws ServiceException {
		if (testString == null)
			throw new ServiceException(
					StringDecoder.decode(""));
	}

	/**
	 * Assert that the object passed to the method is not null.
	 * 
	 * @param testString (Object) -The object to be asserted
	 * @param stringToAssert (String) -The string identifying the testString to
	 *        be asserted
	 * @throws ServiceException
	 */
	public void assertNotNull(Object testString, String stringToAssert)
			throws ServiceException {
		if (testString == null)
			throw new ServiceException(StringDecoder.decode("")
					+ stringToAssert + StringDecoder.decode(""));
	}

	/**
	 * Tells whether the date string, read with the pattern, lies in the past
	 * 
	 * @param dateString
	 * @param pattern
	 * @return (boolean) result of the comparison
	 * @throws ServiceException
	 */
	public boolean compareValues(String dateString, String pattern)
			throws ServiceException {
		return DateUtil.isPastDate(dateString, pattern);

	}

	/**
	 * Returns the difference in days between the two dates
	 * 
	 * @param date1
	 * @param date2
	 * @return The difference between the two dates
	 */
	public int daysBetween(Date date1, Date date2) {
		return DateUtil.getDaysBetween(date1, date2);
	}

	/**
	 * Converts the given date to a String with the given pattern.
	 * 
	 * @param date The date to be converted
	 * @param pattern The format of the string representation of date.
	 * @return The string representation of date
	 * @throws ServiceException
	 */
	public static String formatDate(Date date, String pattern)
			throws ServiceException {

		return DateUtil.formatDateWithPattern(date, pattern);
	}

	/**
	 * Converts a day to a two digit string representation.
	 * 
	 * @param day The day to be converted.
	 * @return The string representation of the given day.
	 */
	public String formatDay(String day) {

		return DateUtil.padTwoDigits(day);
	}

	/**
	 * @param dateStr -
	 *            input string for compaction
	 * @param withTime -
	 *            whether the separator before a time is added
	 * @return string - compacted string
	 */

	public String formatText(String dateStr, boolean withTime) {
		return DateUtil.toCompactDate(dateStr, withTime);
	}

	/**
	 * @param testTimestamp The timestamp from the database.
	 * @return A formatted String representing the timestamp.
	 */
	public String formatTimestamp(Timestamp testTimestamp) {
		return DateUtil.formatTimestamp(testTimestamp);
	}

	/**
	 * @param input -
	 *            input string for formatting
	 * @param withSeconds -
	 *            whether the seconds are kept
	 * @return string - formatted string
	 */

	public String formatValue(String input, boolean withSeconds) {
		return DateUtil.extractTime(input, withSeconds);
	}

	/**
	 * @param withTime
	 * @return today's date, followed by the current time when withTime is set
	 */
	public String formatBoolean(boolean withTime) {
		return DateUtil.getTodayString(withTime);
	}

	/**
	 * Returns the instance of the class CommonUtils
	 * 
	 * @return The instance of the class CommonUtils
	 */
	public static CommonUtils getInstance() {
		if (instance == null)
			instance = new CommonUtils();
		return instance;

	}

	/**
	 * Returns the indicated property from a property file, returning the
	 * supplied default value if the property does not exist.
	 * 
	 * @param propertyFile The property file to read.
	 * @param propertyKey The name of the property to return.
	 * @param defaultPropertyValue Default property value
	 * @return The fetched property value, or the default property value
	 * @throws MissingResourceException
	 */
	public static String getPropertyOrDefault(String propertyFile,
			String propertyKey, String defaultPropertyValue)
			throws MissingResourceException {
		String propertyValue = defaultPropertyValue;
		String getRes = getResource(propertyFile, propertyKey);
		if (getRes != null)
			propertyValue = getResource(propertyFile, propertyKey);
		return propertyValue;

	}

	public Timestamp parseTimestamp(String trimmedSource)
			throws ServiceException {
		return DateUtil.parseTimestamp(trimmedSource);

	}

	/**
	 * Converts the given date string to a timestamp.
	 * 
	 * @param dateString (String) -The date to be converted
	 * @param pattern (String) -The pattern the date is read with
	 * @param withSec (boolean) -Whether the current time is appended before parsing
	 * @return The timestamp for the given date
	 * @throws ServiceException
	 */
	public Timestamp parseTimestampWithTime(String dateString, String pattern,
			boolean withSec) throws ServiceException {
		return DateUtil.parseTimestampWithTime(dateString, pattern, withSec);

	}

	/**
	 * Returns an internal representation of the given date minus the time of
	 * day.
	 * 
	 * @param trimmedSource The date to be returned
	 * @return The internal representation of the given date minus the time of
	 *         day
	 */
	public Date parseShortDate(String trimmedSource) {
		return (DateUtil.parseSqlDate(trimmedSource));
	}

	/**
	 * Converts the given date string to a date.
	 * 
	 * @param dateString (String) -The date to be converted
	 * @param pattern (String) -The pattern the date is read with
	 * @param withSec (boolean) -Whether the current time is appended before parsing
	 * @return The date, or null
	 */
	public Date parseDateTime(String dateString, String pattern,
			boolean withSec) {
		return DateUtil.parseDateInZoneOrNull(dateString, pattern, withSec);
	}

	/**
	 * @param newDate
	 * @param days number of days to add
	 * @return new date
	 */
	public Date addToDate(Date newDate, int days) {
		return DateUtil.addDays(newDate, days);
	}

	/**
	 * Returns the current time as a string.
	 * 
	 * @return the current time
	 */
	public String getCurrentTime() {
		return DateUtil.getCurrentTime();
	}

	/**
	 * Checks whether one of the cookies carries a value held in sessionTokens.
	 */
	public boolean hasValidSessionCookie(Cookie cookies[]) {

		Cookie desCookie = null;
		for (int i = 0; i < cookies.length; i++) {
			desCookie = cookies[i];
			if (desCookie.getName().equals(StringDecoder.decode(""))) {
				if (sessionTokens.contains(desCookie.getValue())) {
					log.debug(StringDecoder.decode("")
							+ desCookie.getValue() + StringDecoder.decode(""));
					return true;
				}
			}
		}
		log.debug(StringDecoder.decode(""));
		return false;

	}

	
	/**
	 * To load the terms into ArrayList
	 * 
	 * @return
	 */
	public static void loadTerms() {
		String propNextValueStr = new String();
		String[] terms = null;
		if (propertyCache == null) {
			propertyCache = new Properties();

			try (FileInputStream in = new FileInputStream(AppConfig.CONFIG_PATH + StringDecoder.decode("") + StringDecoder.decode(""))) {
				propertyCache.load(in);
			} catch (Exception e) {
				propertyCache = null;
				throw new MissingResourceException(
						StringDecoder.decode(""),
						StringDecoder.decode(""),
						StringDecoder.decode(""));
			}
		}
		propNextValueStr = propertyCache.getProperty(StringDecoder.decode(""));
		terms = propNextValueStr.split(StringDecoder.decode(""));
		for (int i = 0; i < terms.length; i++) {
			loadedTerms.add(terms[i].toLowerCase());
		}
	}

	public static String getResource(String resource, String propertyKey)
			throws MissingResourceException {
		String propertyValue = null;
		if (resourceProps == null) {
			resourceProps = new HashMap();
		}
		Properties fileProps = (Properties) resourceProps.get(resource);
		if (fileProps == null) {
			fileProps = new Properties();
			resourceProps.put(resource, fileProps);
		}
		try {
			if (fileProps.getProperty(propertyKey) == null) {
				try (FileInputStream in = new FileInputStream(resource)) {
					fileProps.load(in);
				}
				log.debug(StringDecoder.decode("")
						+ resource);
			}
		} catch (Exception e) {
			log.error(StringDecoder.decode("")
				+ resource);
			resourceProps = null;
			throw new MissingResourceException(
					StringDecoder.decode(""), resource,
					propertyKey);
		}
		propertyValue = fileProps.getProperty(propertyKey);
		log.debug(StringDecoder.decode("") + propertyKey
				+ StringDecoder.decode("") + propertyValue);
		return propertyValue;
	}

	/**
	 * Empty constructor for CommonUtils class
	 * 
	 */
	private CommonUtils() {
		super();
		log = Logger.getLogger(getClass());
	}

	/**
	 * @param value
	 *            - string to be normalized
	 * @return string - normalized string
	 */

	public String normalize(String value) {
		String returnValue;
		returnValue = value;
		String firstChar = value.substring(0, 1);
		while (firstChar.equals(StringDecoder.decode(""))) {
			String tempString = returnValue.substring(1, returnValue.length());
			returnValue = tempString;
			firstChar = tempString.substring(0, 1);
		}
		String lastChar = returnValue.substring(returnValue.length() - 1, returnValue.length());
		while (lastChar.equals(StringDecoder.decode(""))) {
			String tempString = returnValue.substring(0, returnValue.length() - 1);
			returnValue = tempString;
			lastChar = tempString.substring(tempString.length() - 1, tempString.length());
		}

		while ((returnValue.indexOf(StringDecoder.decode(""))) != -1) {
			returnValue = returnValue.substring(0, returnValue.indexOf(StringDecoder.decode("")))
					+ returnValue.substring(returnValue.indexOf(StringDecoder.decode("")) + 1,
							returnValue.length());
		}

		return returnValue;
	}

	/**
	 * @param str
	 */

	public String sanitize(String str) {

		String result = null;
		result = str.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
		result = result.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));

		return result;
	}

	/**
	 * @param source -
	 *            input date string
	 * @param isTime -
	 *            whether the time is added
	 * @param isSecond -
	 *            whether the seconds are added to the time
	 * @param separator -
	 * @return
	 */
	public String formatTextWith(String source, boolean isTime,
			boolean isSecond, String separator) {
		return DateUtil.formatDateWithSeparator(source, isTime, isSecond,
				separator);
	}

	/**
	 * @param source -
	 *            input date string
	 * @param isTime -
	 *            whether the time is added
	 * @param isSecond -
	 *            whether the seconds are added to the time
	 * @return
	 */
	public String formatTextOptions(String source, boolean isTime,
			boolean isSecond) {
		return formatTextWith(source, isTime, isSecond, StringDecoder.decode(""));
	}

	/**
	 * @param parentIds -
	 *            values of the index field
	 * @param collected -
	 *            list the matching elements are added to
	 * @param dataList -
	 *            elements to search
	 * @param data -
	 *            element whose field values are compared
	 * @param parent -
	 *            field name compared on the elements
	 * @param idField -
	 *            field name compared on data
	 * @param levelField -
	 *            field name of the level counter
	 * @return array object
	 * @throws ServiceException
	 */

	@SuppressWarnings("rawtypes")
	private ArrayList collectRelated(ArrayList parentIds,
			ArrayList collected, ArrayList dataList, Object data,
			String parent, String idField, String levelField)
			throws ServiceException {
		Field accessField;
		Field retrievalField;
		log.debug(StringDecoder.decode(""));
		try {
			Iterator iterator1 = dataList.iterator();
			while (iterator1.hasNext()) {
				Object arrayData = iterator1.next();
				accessField = arrayData.getClass().getDeclaredField(parent);
				// fails with NoSuchFieldException when the element lacks the field
				arrayData.getClass().getDeclaredField(idField);
				retrievalField = data.getClass().getDeclaredField(idField);
				Field linkField = data.getClass().getDeclaredField(levelField);
				if (accessField.get(arrayData).equals(retrievalField.get(data))) {
					int currentSize = ((Integer) (linkField.get(data))).intValue();
					linkField.setInt(arrayData,currentSize + 1);
					collected.add(arrayData);
					if (containsFieldValue(parentIds, retrievalField,arrayData)) {
						collected = collectRelated(parentIds, collected, dataList,arrayData, parent, idField, levelField);
					}
				}
			}
		} catch (NoSuchFieldException e) {

			throw new ServiceException(StringDecoder.decode("") + e);
		} catch (SecurityException s) {
			throw new ServiceException(
					StringDecoder.decode("") + s);

		} catch (IllegalAccessException ie) {
			throw new ServiceException(
					StringDecoder.decode("") + ie);
		}
		return collected;
	}

	/**
	 * @param data -
	 *            list of values
	 * @param targ -
	 *            field to read
	 * @param input -
	 *            object the field is read from
	 * @return boolean indicating result
	 * @throws ServiceException
	 */
	private boolean containsFieldValue(ArrayList data, Field targ, Object input)
			throws ServiceException {
		boolean result = false;
		try {
			if (data.contains(targ.get(input))) {
				result = true;
			}

		} catch (IllegalAccessException ie) {
			ie.printStackTrace();
			throw new ServiceException(
					StringDecoder.decode("") + ie);

		}
		return result;

	}

	/**
	 * To collect all indexElement based matching and non matching records in a
	 * list
	 * 
	 * @param dataSet -
	 *            data set input to be compared
	 * @param indexElement -
	 *            compare element 1
	 * @param idField -
	 *            compare element 2
	 * @param levelField -
	 *            field name of the level counter
	 * @param obj -
	 *            value compared with the fields
	 * @return array list
	 * @throws ServiceException
	 */
	@SuppressWarnings("rawtypes")
	public ArrayList collectByField(ArrayList dataSet, String indexElement,
			String idField, String levelField, Object obj)throws ServiceException {
		log.debug(StringDecoder.decode("") + indexElement
				+ StringDecoder.decode("") + idField + StringDecoder.decode("") + levelField);

		ArrayList collectedData = new ArrayList();
		Field local;
		Field accessField;
		ArrayList dataList = new ArrayList();
		Field retrievalField;
		try {
			Iterator iterator = dataSet.iterator();
			while (iterator.hasNext()) {
				Object data = iterator.next();
				local = data.getClass().getDeclaredField(indexElement); // indexElement
				dataList.add(local.get(data));

			}
			iterator = dataSet.iterator();
			while (iterator.hasNext()) {
				Object data = iterator.next();
				accessField = data.getClass().getDeclaredField(idField);
				Field secondAccessField = data.getClass().getDeclaredField(indexElement);
				retrievalField = data.getClass().getDeclaredField(levelField);
				if (accessField.get(data).equals(obj)) {
					collectedData.add(data);
				}

				if (secondAccessField.get(data).equals(obj)) {
					retrievalField.setInt(data, 0);
					collectedData.add(data);
					collectedData = collectRelated(dataList, collectedData,dataSet, data, indexElement, idField, levelField);
				}
			}
		}

		catch (NoSuchFieldException e) {

			throw new ServiceException(StringDecoder.decode("") + e);
		} catch (SecurityException s) {
			throw new ServiceException(
					StringDecoder.decode("") + s);

		} catch (IllegalAccessException ie) {
			throw new ServiceException(
					StringDecoder.decode("") + ie);
		}
		return collectedData;
	}

	/**
	 * @param fileName
	 * @return
	 */
	public static String stripExtension(String fileName) {
		return fileName.substring(0, fileName.lastIndexOf(StringDecoder.decode(""))) + StringDecoder.decode("");
	}

	/**
	 * @param fileName1
	 * @param version
	 * @return
	 */

	public static String buildVersionedName(String fileName1, int version) {
		return fileName1.substring(0, fileName1.lastIndexOf(StringDecoder.decode(""))) + StringDecoder.decode("")
				+ StringDecoder.decode("") + version + StringDecoder.decode("");
	}

	/**
	 * To load allowed terms into ArrayList
	 * 
	 * @return
	 */
	public static void loadAllowedTerms() {
		String propNextValueStr = new String();
		String[] txTerms = null;
		if (propertyCache == null) {
			propertyCache = new Properties();

			try (FileInputStream in = new FileInputStream(AppConfig.CONFIG_PATH + StringDecoder.decode("") + StringDecoder.decode(""))) {
				propertyCache.load(in);
			} catch (Exception e) {
				propertyCache = null;
				throw new MissingResourceException(
						StringDecoder.decode(""),
						StringDecoder.decode(""),
						StringDecoder.decode(""));
			}
		}
		propNextValueStr = propertyCache.getProperty(StringDecoder.decode(""));
		txTerms = propNextValueStr.split(StringDecoder.decode(""));
		for (int i = 0; i < txTerms.length; i++) {
			allowedTerms.add(txTerms[i].toLowerCase());
		}
	}

	/**
	 * To load excluded terms into ArrayList
	 * 
	 * @return
	 */

	public static void loadExcludedTerms() {
		String propNextValueStr = new String();
		String[] bTerms = null;
		if (propertyCache == null) {
			propertyCache = new Properties();

			try (FileInputStream in = new FileInputStream(AppConfig.CONFIG_PATH + StringDecoder.decode("") + StringDecoder.decode(""))) {
				propertyCache.load(in);
			} catch (Exception e) {
				propertyCache = null;
				throw new MissingResourceException(StringDecoder.decode(""),StringDecoder.decode(""),StringDecoder.decode(""));
			}
		}
		propNextValueStr = propertyCache.getProperty(StringDecoder.decode(""));
		bTerms = propNextValueStr.split(StringDecoder.decode(""));
		for (int i = 0; i < bTerms.length; i++) {
			excludedTerms.add(bTerms[i].toLowerCase());
		}
	}

	/**
	 * To get the excluded terms
	 * 
	 * @return
	 */

	public static ArrayList getExcludedTerms() {
		if (excludedTerms.size() == 0) {
			loadExcludedTerms();
		}
		return excludedTerms;
	}
	
	/**
	 * To get the allowed Terms
	 * 
	 * @return
	 */
	public static ArrayList getAllowedTerms() {
		if (allowedTerms.size() == 0) {
			loadAllowedTerms();
		}
		return allowedTerms;
	}
	
	/**
	 * To get the loaded terms 
	 * 
	 * @return
	 */
	public static ArrayList getLoadedTerms() {
		if (loadedTerms.size() == 0) {
			loadTerms();
		}
		return loadedTerms;
	}

	/**
	 * To load reserved terms into ArrayList
	 * 
	 * @return
	 */
	public static void loadReservedTerms() {
		String propNextValueStr = new String();
		String[] reserved = null;
		if (propertyCache == null) {
			propertyCache = new Properties();

			try (FileInputStream in = new FileInputStream(AppConfig.CONFIG_PATH + StringDecoder.decode("") + StringDecoder.decode(""))) {
				propertyCache.load(in);
			} catch (Exception e) {
				propertyCache = null;
				throw new MissingResourceException(StringDecoder.decode(""),StringDecoder.decode(""), StringDecoder.decode(""));
			}
		}
		propNextValueStr = propertyCache.getProperty(StringDecoder.decode(""));
		reserved = propNextValueStr.split(StringDecoder.decode(""));
		for (int i = 0; i < reserved.length; i++) {
			reservedTerms.add(reserved[i].toLowerCase());
		}
	}

	/**
	 * To get the reserved terms
	 * 
	 * @return
	 */

	public static ArrayList getReservedTerms() {
		if (reservedTerms.size() == 0) {
			loadReservedTerms();
		}
		return reservedTerms;
	}

	/**
	 * To check the input exist in excluded terms
	 * 
	 * @param input
	 * @return boolean isExcludedTerm
	 */
	public static boolean isExcludedTerm(String input) {
		boolean isExcludedTerm = false;
		input = input.toLowerCase();
		if (excludedTerms.size() == 0) {
			loadExcludedTerms();
		}
		isExcludedTerm = excludedTerms.contains(input);
		return isExcludedTerm;
	}

	/**
	 * To check the input exist in allowed terms
	 * 
	 * @param input
	 * @return boolean isAllowed
	 */
	public static boolean isAllowed(String input) {
		boolean isAllowed = false;
		input = input.toLowerCase();
		if (allowedTerms.size() == 0) {
			loadAllowedTerms();
		}
		isAllowed = allowedTerms.contains(input);
		return isAllowed;
	}
	
	/**
	 * To check the input exist in loaded terms
	 * 
	 * @param input
	 * @return boolean isValidTerm
	 */
	public static boolean isValidTerm(String input) {
		boolean isValidTerm = false;
		input = input.toLowerCase();
		if (loadedTerms.size() == 0) {
			loadTerms();
		}
		isValidTerm = loadedTerms.contains(input);
		return isValidTerm;
	}

	
	
	/**
	 * Loads the indicated property file from the application configuration path
	 * and returns a populated java.util.Map instance.
	 * 
	 * @param propFileName The indicated property file name.
	 * @return Map A populated map instance, empty if there was a problem.
	 */
	
	public static Map loadProperties(String propFileName) {
		// Create and load the property set
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream(AppConfig.CONFIG_PATH + StringDecoder.decode("") + propFileName)) {
			properties.load(in);
			if (log.isDebugEnabled()) {
				log.debug(StringDecoder.decode("") + AppConfig.CONFIG_PATH + StringDecoder.decode("") + propFileName);
			}
		} catch(IOException ioex) {
			log.error(StringDecoder.decode("") + AppConfig.CONFIG_PATH + propFileName + StringDecoder.decode("") + ioex.getMessage());
		}
		return properties;
	}
}
