/*
 * Loads three values once, during class initialization, through
 * ConfigProperties.getPropertyOrDefault with decoded keys and defaults.
 */
package com.fennorio.base.settings;

import unnamed.StringDecoder;

/**
 * Application-wide settings, initialized when the class is loaded.
 */
public class Settings {
  public static final String settingName;
  public static final String settingKey =
      com.fennorio.base.config.ConfigProperties.getPropertyOrDefault(StringDecoder.decode(""), StringDecoder.decode(""));
  public static boolean fallbackDisabled;

  static {
    settingName = com.fennorio.base.config.ConfigProperties.getPropertyOrDefault(StringDecoder.decode(""), StringDecoder.decode(""));
    // Boolean(String) yields true only for the text true in any letter case; BaseDataAccess skips
    // its fallback lookup when this field is true.
    fallbackDisabled = new Boolean(com.fennorio.base.config.ConfigProperties.getPropertyOrDefault(StringDecoder.decode(""), StringDecoder.decode(""))).booleanValue();
  }
}
