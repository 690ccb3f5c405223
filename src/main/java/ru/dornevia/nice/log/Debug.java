/*
 * Writes to Logcat under one tag and puts the calling class and method in front of each message,
 * found by walking the current thread's stack. Info lines are dropped in release builds, while
 * error lines always go out.
 */
package ru.dornevia.nice.log;

import android.util.Log;

import ru.dornevia.nice.BuildConfig;

/**
 * Logcat wrapper. Every message starts with the calling class and method, so the no-argument
 * calls mark that a place was reached.
 */
public class Debug {

    private static final String TAG = "Nice";

    /**
     * Info messages are written only in debug builds; errors always.
     */
    public static final boolean DEBUG = BuildConfig.DEBUG;

    private Debug() {
    }

    public static void i() {
        i("");
    }

    /**
     * The message is a String.format pattern when arguments are given.
     */
    public static void i(String message, Object... args) {
        // Checking the flag first also skips the stack walk and the formatting in release builds.
        if (DEBUG) {
            Log.i(TAG, format(message, args));
        }
    }

    public static void e() {
        Log.e(TAG, format("", null));
    }

    public static void e(Throwable t) {
        // String.valueOf turns a null throwable into the text null instead of failing.
        Log.e(TAG, format(String.valueOf(t), null), t);
    }

    private static String format(String message, Object[] args) {
        // The caller is the first frame outside Thread.getStackTrace and this class.
        StackTraceElement caller = null;
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            if (!element.getClassName().equals(Debug.class.getName())
                    && !element.getClassName().equals(Thread.class.getName())) {
                caller = element;
                break;
            }
        }
        // Without arguments the message is used as it is, so a percent sign in it is not read as a
        // pattern. For example, i("page %d", 2) called from Foo.load gives Foo.load(): page 2,
        // with Foo's full class name.
        String text = args == null || args.length == 0 ? message : String.format(message, args);
        // If every frame belongs to this class or to Thread, the text goes out without a prefix.
        return caller == null ? text
                : caller.getClassName() + "." + caller.getMethodName() + "(): " + text;
    }
}
