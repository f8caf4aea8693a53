/*
 * Holds application settings in public static fields that the static block fills once, when the
 * class is first initialized. Because loading happens only then, the system property named by
 * FILE_PROPERTY must be set before any code touches AppConfig. A read failure stops
 * initialization, and the JVM then treats the class as unusable for the rest of the run. Each
 * field copies the property whose key is spelled exactly like the field name.
 */
package com.fennorio.common.constants;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Application settings, read once from appconfig.properties on the class path
 * (or from the file named by the system property appconfig.file).
 * A key missing from the file leaves its field null (false for the boolean).
 */
public class AppConfig {
	/**
	 * Setting this system property after AppConfig has been initialized has no effect, because the
	 * static block has already run.
	 */
	public static final String FILE_PROPERTY = "appconfig.file";

	public static String BASE_PREFIX;
	public static String CONFIG_PATH;
	public static String SERVER_URL;
	public static String ALTERNATE_SERVER_URL;
	public static String UA;
	public static String Fb;
	public static String CA;
	public static String CONTEXT_ENV_VALUE;
	public static String CONTEXT_ENV_OPTION;
	public static String jndiConfigName;
	public static String DATASOURCE_SUFFIX;
	public static String blockedTermsText;
	public static String allowedTermsText;
	public static String defaultBlockedTermsText;
	public static String permittedTermsText;
	public static String cacheEnabled;
	public static String serverConfig;
	public static String serverList;
	public static String securityMode;
	public static String plainRewriteSpec;
	public static String rawRewriteSpec;
	public static boolean protectedParamsEnabled;

	static {
		Properties props = new Properties();
		// A named file that cannot be opened throws FileNotFoundException, which is an
		// IOException. That fails initialization rather than falling back to the class-path
		// resource.
		String file = System.getProperty(FILE_PROPERTY);
		try (InputStream in = file != null ? new FileInputStream(file)
				: AppConfig.class.getResourceAsStream("/appconfig.properties")) {
			// getResourceAsStream returns null when the resource is absent. Skipping load then
			// leaves props empty.
			if (in != null) {
				props.load(in);
			}
		} catch (IOException e) {
			// The first access to the class fails with this error, and the JVM answers later
			// accesses with NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		}
		// Lookups are case-sensitive and take the value as loaded, with no default. A key written
		// as base_prefix would leave BASE_PREFIX null.
		BASE_PREFIX = props.getProperty("BASE_PREFIX");
		CONFIG_PATH = props.getProperty("CONFIG_PATH");
		SERVER_URL = props.getProperty("SERVER_URL");
		ALTERNATE_SERVER_URL = props.getProperty("ALTERNATE_SERVER_URL");
		UA = props.getProperty("UA");
		Fb = props.getProperty("Fb");
		CA = props.getProperty("CA");
		CONTEXT_ENV_VALUE = props.getProperty("CONTEXT_ENV_VALUE");
		CONTEXT_ENV_OPTION = props.getProperty("CONTEXT_ENV_OPTION");
		jndiConfigName = props.getProperty("jndiConfigName");
		DATASOURCE_SUFFIX = props.getProperty("DATASOURCE_SUFFIX");
		blockedTermsText = props.getProperty("blockedTermsText");
		allowedTermsText = props.getProperty("allowedTermsText");
		defaultBlockedTermsText = props.getProperty("defaultBlockedTermsText");
		permittedTermsText = props.getProperty("permittedTermsText");
		cacheEnabled = props.getProperty("cacheEnabled");
		serverConfig = props.getProperty("serverConfig");
		serverList = props.getProperty("serverList");
		securityMode = props.getProperty("securityMode");
		plainRewriteSpec = props.getProperty("plainRewriteSpec");
		rawRewriteSpec = props.getProperty("rawRewriteSpec");
		// parseBoolean gives true only for the text true in any letter case, so a null, empty or
		// misspelled value gives false.
		protectedParamsEnabled = Boolean.parseBoolean(props.getProperty("protectedParamsEnabled"));
	}
}
