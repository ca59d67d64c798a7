/*
 * Writes debug and error lines to logcat under one tag: messages go through log(), and stack
 * traces go through logError(), which logException() reuses.
 */
package com.soldatec.polano;

import android.util.Log;

/**
 * Static logging facade over android.util.Log with the tag "Polano". It is called from catch
 * blocks and background threads, so no method here ever throws.
 */
public class AppLogger {
    private static final String TAG = "Polano";

    /**
     * Formats with String.format only when args are given, so a '%' in a lone message is logged
     * as-is. A bad format string logs the raw text instead.
     */
    public static void log(String fmt, Object... args) {
        try {
            String message = (args == null || args.length == 0) ? fmt : String.format(fmt, args);
            Log.d(TAG, String.valueOf(message));
        } catch (Throwable ex) {
            // Reached when String.format rejects the pattern, for example log("%d", "x"), so only
            // fmt itself is written.
            try {
                Log.d(TAG, String.valueOf(fmt));
            } catch (Throwable ignored) {
            }
        }
    }

    public static void logError(Throwable error) {
        try {
            // String.valueOf turns a null error into the text null, and Log.e also appends the
            // stack trace of a non-null throwable.
            Log.e(TAG, String.valueOf(error), error);
        } catch (Throwable ignored) {
        }
    }

    public static void logException(Exception ex) {
        logError(ex);
    }
}
