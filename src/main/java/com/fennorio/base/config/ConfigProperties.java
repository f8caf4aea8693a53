package com.fennorio.base.config;

import java.io.FileInputStream;
import java.util.MissingResourceException;
import java.util.Properties;

import org.apache.log4j.Logger;

import unnamed.StringDecoder;

/**
 * ConfigProperties reads the configuration properties file and loads all the properties
 *
 * All environment specific variables are obtained from this file.
 */

public class ConfigProperties
{
	private static final String configDirectory = System.getProperty(StringDecoder.decode(""))+StringDecoder.decode("");
	private static final String configPath = configDirectory + StringDecoder.decode("");
	private static final String fallbackText = StringDecoder.decode("");

	private static Properties properties = null;
	protected static Logger logger = Logger.getLogger( ConfigProperties.class );

	/**
	 * Get the value for the passed property name. If null is returned no
	 * property could be retrieved.
	 *
	 * @param propertyName
	 *            Configuration proeprty name
	 * @return String version of property
	 */
	public static synchronized String getProperty( String propertyName )
	{

		String returnString = null;

		try
		{
			if ( properties == null )
			{
				properties = new Properties();

				try ( FileInputStream in = new FileInputStream( configPath ) )
				{
					properties.load( in );
				}
				catch ( Exception ex )
				{
					properties = null;
					throw new MissingResourceException( StringDecoder.decode(""), configPath, propertyName );
				}
			}

			returnString = properties.getProperty( propertyName );
		}
		catch ( Exception ex )
		{
			logger.error(StringDecoder.decode("")+ex.getMessage());

		}

		return returnString;
	}
	/**
	 * Gets the value of property for the passed property name. If no property
	 * could be retrieved the default value is returned.
	 *
	 * @param propertyName
	 *           Configuration property name
	 * @param defaultValue
	 *            Default value to use if no match is found
	 * @return String value of property
	 */
	public static String getPropertyOrDefault( String propertyName, String defaultValue )
	{
		String returnValue = defaultValue;
		try
		{
			String stringValue = getProperty( propertyName );
			if ( stringValue != null )
			{
				returnValue = stringValue;
			}
		}
		catch ( Exception ex )
		{
			logger.warn(StringDecoder.decode("")+propertyName+StringDecoder.decode(""));
		}

		return returnValue;
	}

}
