/*
 * Logs messages with a prefix naming the calling file and method, which it reads from the current
 * thread's stack trace.
 */
package com.melverel.proxy.tedPermission.b;

import com.melverel.proxy.util.PrettyLog;

public class TedLogger {
    public static void logInfo(String log){
        PrettyLog.error("tedpark", formatMessage(log));
    }

    public static void logDebug(String log){
        PrettyLog.debug("tedpark", formatMessage(log));
    }

    public static String formatMessage(String log){
        final StackTraceElement[] elem = Thread.currentThread().getStackTrace();
        // The fixed index assumes formatMessage is reached through logInfo or logDebug; a
        // different call depth picks a different frame.
        final StackTraceElement e = elem[4];
        return "[" + e.getFileName().replace(".java", "") + "::" +
                e.getMethodName() + "]" + log;
    }
}
