/*
 * Holds the key names of servlet init parameters, each paired with a default value, plus a few
 * file names and numeric limits, as static constants with no behaviour. Defaults that are counts
 * are built with String.valueOf, so they fit string-typed fallbacks such as the one
 * PropertiesEx.getParameterString takes.
 */
package com.evrinex.mapGuide.servlet;

import com.evrinex.mapGuide.servlet.locale.SxRes;

/**
 * ServletInit contains constants used by the servlet initialization.
 *
 */
public class ServletInit
{
  public static final String DEBUG_LEVEL= SxRes.noXlt("DEBUGLEVEL");

  /**
   * At level 0 RequestLog.println returns without writing anything. The debug-build value below,
   * 0x0FFFFFFF, sets the low 28 bits, so it includes every RequestLog DEBUG_ flag (8 through 64).
   */
  public static final int DEFAULT_DEBUG_LEVEL = 0;

  /**
   * Fully loaded.
   */
  public static final int DEFAULT_DEBUG_LEVEL_DEBUG_BUILD = 0x0FFFFFFF;

  public static final String MIN_POOL_SIZE= SxRes.noXlt("MINPOOLSIZE");
  public static final String DEFAULT_MIN_POOL_SIZE = String.valueOf(1);
  public static final String MAX_POOL_SIZE= SxRes.noXlt("MAXPOOLSIZE");
  public static final String DEFAULT_MAX_POOL_SIZE = String.valueOf(2);
  public static final String MAX_IDLE_BEFORE_CLOSE= SxRes.noXlt("MAXIDLEBEFORECLOSE");
  public static final String DEFAULT_MAX_IDLE_BEFORE_CLOSE = String.valueOf(30);
  public static final String STARTUP_MWF = SxRes.noXlt("STARTUPMWF");
  public static final String DEFAULT_STARTUP_MWF = SxRes.noXlt("./nullWorld.mwf");

  public static final String CONFIG_FILE = SxRes.noXlt("IniFile");

  public static final String DEFAULT_CONFIG_FILE = SxRes.noXlt("Config.ini");

  public static final String LOG_LEVEL = SxRes.noXlt("LOGLEVEL");
  public static final String DEFAULT_LOG_LEVEL = SxRes.noXlt("1");

  public static final String LOG_FILE_DIR = SxRes.noXlt("LOGFILEDIR");

  /**
   * RequestLog.init rejects only a null or empty directory, so nothing there checks that this path
   * exists.
   */
  public static final String DEFAULT_LOG_FILE_DIR = SxRes.noXlt("C:\\TEMP");

    public static final String DEFAULT_MAP_REQUEST_FILE = SxRes.noXlt("MapRequest.ini");

  public static final String ACODE = SxRes.noXlt("ACODE");

  public static final String SERIAL_NUMBER = SxRes.noXlt("SERIALNUMBER");

  public static final int SERIAL_NUMBER_LENGTH = 12;

  public static final String SERIAL_NUMBER_SEPARATOR = SxRes.noXlt("-");

  public static final int SERIAL_NUMBER_SEPARATOR_POSITION = 3;

  public static final String CLIENT_RESOLUTION = SxRes.noXlt("PPIY");

  public static final String KEEP_IN_CACHE = SxRes.noXlt("KEEPINCACHE");

  public static final String DEFAULT_KEEP_IN_CACHE = SxRes.noXlt("30");
	
  public static final String FONT_TRANSLATIONS = SxRes.noXlt("TRANSLATIONS");

  public static final String RASTER_MIN_DIMENSION = SxRes.noXlt("MINIMAGESIZE");

  public static final String RASTER_MAX_DIMENSION = SxRes.noXlt("MAXIMAGESIZE");
  
  public static final String MAX_MODELS = SxRes.noXlt("CM");
  /**
   * -1 marks no limit and is kept apart from the default cap of 1, since no real count is
   * negative.
   */
  public static final int MAX_MODELS_NO_LIMIT = -1;
  public static final int DEFAULT_MAX_MODELS = 1;
  
  /**
   * These are DTD file names rather than parameter keys, so they have no default pair.
   */
  public static final String GETCAP_DTD_FILE = SxRes.noXlt("capabilities_1_1_1.dtd");
  public static final String SRVEXP_DTD_FILE  = SxRes.noXlt("exception1_1_1.dtd");
  public static final String GETFEATINFO_DTD_FILE  = SxRes.noXlt("gmlfeature.dtd");
}
