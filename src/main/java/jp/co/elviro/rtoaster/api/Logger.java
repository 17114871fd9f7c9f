/*
 * Writes SDK messages to logcat and prints exception traces, but only once setContext has supplied
 * a context whose application is flagged debuggable. Before that, every call is dropped. Tags are
 * built from the calling class and method.
 */
package jp.co.elviro.rtoaster.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Output log. Only when debuggable.
 */
public class Logger {
    /**
     * Stays null until setContext, which keeps isDebuggable false.
     */
    private static Context appContext = null;

    static void setContext(Context context) {
        appContext = context;
    }

    static boolean isDebuggable() {
        return (appContext != null &&
                (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE);
    }

    private static void log(int priority, String message) {
        if (!isDebuggable())
            return;
        if (message == null)
            return;

        // Index 0 is log itself and index 1 is info or error, so index 2 is the method that called
        // them.
        StackTraceElement stack = new Exception().getStackTrace()[2];

        String[] packageNames = stack.getClassName().split("\\.");
        // For example, a call from EventQueue.getInstance gives the tag
        // Rtoaster.EventQueue.getInstance.
        String tag = String.format("Rtoaster.%s.%s", packageNames[packageNames.length - 1], stack.getMethodName());

        switch (priority) {
            case 0:
                Log.v(tag, message);
                break;
            case 2:
                Log.e(tag, message);
                break;
            case 3:
                // level 3 is not written to logcat
                break;
            default:
                // info passes 1, so its messages land here as Log.i.
                Log.i(tag, message);
                break;
        }
    }

    public static void info(String message) {
        log(1, message);
    }

    public static void error(String message) {
        log(2, message);
    }

    public static void logException(Exception e) {
        // Stack traces are printed only for a debuggable app, and a null exception is ignored.
        if (!isDebuggable())
            return;

        if (e != null) {
            e.printStackTrace();
        }
    }
}
