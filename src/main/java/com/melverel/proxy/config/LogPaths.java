/*
 * Relative log directory paths, with the error log directory nested inside the log directory.
 */
package com.melverel.proxy.config;

import java.io.File;

public class LogPaths {

    public static final String LOG_DIR = "115Proxy" + File.separator + "log";

    public static final String ERROR_LOG_DIR = LOG_DIR + File.separator + "error";
}
