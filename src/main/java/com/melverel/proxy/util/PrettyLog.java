/*
 * Formats log messages, errors and JSON text and hands them, with a priority and tag, to printLog.
 * Overloads without a tag use TAG, and those without a method count use the single shared
 * LogSettings instance, whose count defaults to 2. Every entry point validates the count with
 * checkMethodCount before reaching printLog, so an out-of-range count throws.
 */
package com.melverel.proxy.util;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PrettyLog {
    private static final LogSettings settings = new LogSettings();
    private static String TAG = "PRETTYLOGGER";

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debugFixedTag(String message) {
        debug("sample_user", message);
    }

    public static void debug(String tag, String message) {
        debug(tag, message, settings.methodCount);
    }

    public static void debug(String tag, String message, int methodCount) {
        checkMethodCount(methodCount);

        printLog(Log.DEBUG, tag, message, methodCount);
    }

    public static void error(String message) {
        error(TAG, message);
    }

    public static void error(String tag, String message) {
        logError(tag, message, null, settings.methodCount);
    }

    public static void error(Exception e) {
        logError(TAG, null, e, settings.methodCount);
    }

    public static void error(String tag, String message, Exception e) {
        logError(tag, message, e, settings.methodCount);
    }

    public static void logError(String tag, String message, Exception e, int methodCount) {
        checkMethodCount(methodCount);

        // Builds one message from the two inputs. Message "load" with IOException("x") gives "load
        // : java.io.IOException: x"; an exception alone gives its toString; neither gives the
        // fixed placeholder.
        if (e != null && message != null) {
            message = message + " : " + e.toString();
        }
        if (e != null && message == null) {
            message = e.toString();
        }
        if (message == null) {
            message = "No message/exception is set";
        }

        printLog(Log.ERROR, tag, message, methodCount);
    }

    public static void info(String message) {
        info(TAG, message);
    }

    public static void info(String tag, String message) {
        info(tag, message, settings.methodCount);
    }

    public static void info(String tag, String message, int methodCount) {
        checkMethodCount(methodCount);

        printLog(Log.INFO, tag, message, methodCount);
    }

    public static void json(String json) {
        json(TAG, json);
    }

    public static void json(String tag, String json) {
        logJson(tag, json, settings.methodCount);
    }

    public static void logJson(String tag, String json, int methodCount) {
        checkMethodCount(methodCount);

        // TextUtils.isEmpty covers both null and "", so neither reaches the parser.
        if (TextUtils.isEmpty(json)) {
            debug(tag, "Empty/Null json content", methodCount);
            return;
        }
        try {
            // Only the first character is checked, so text with leading whitespace skips pretty
            // printing and is logged as is.
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                String message = jsonObject.toString(4); // Indent = 4 spaces for json pretty formatting
                debug(tag, message, methodCount);
                return;
            }
            if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                String message = jsonArray.toString(4); // Indent = 4 spaces for json pretty formatting
                debug(tag, message, methodCount);
                return;
            }
            debug(tag, json, methodCount);
        } catch (JSONException e) {
            // When the exception has no cause, errorMessge is null, and string concatenation puts
            // the word null before the raw input.
            String errorMessge = e.getCause() != null ? e.getCause().getMessage() : null;
            debug(tag, errorMessge + "\n" + json, methodCount);

        }
    }

    private static synchronized void printLog(int logType, String tag, String message, int methodCount) {
        // No output is produced
    }

    private static void checkMethodCount(int methodCount) {
        // Accepts 0 to 5 inclusive; 6 or -1 throws IllegalStateException.
        if (methodCount < 0 || methodCount > 5) {
            throw new IllegalStateException("methodCount must be > 0 and < 5");
        }
    }

    /**
     * Holds the defaults read through the static settings field; its methodCount is used by every
     * overload that takes no count.
     */
    public static class LogSettings {
        int methodCount = 2;
        boolean showThreadInfo = true;
    }
}
