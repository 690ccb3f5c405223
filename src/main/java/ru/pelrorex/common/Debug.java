/*
 * Writes app log lines through android.util.Log, tagged with the package name once init has run.
 * Every public method funnels into log, which checks the switch, finds the caller on the stack,
 * formats the message and appends the stack trace of any throwable.
 */
package ru.pelrorex.common;

import android.content.Context;
import android.util.Log;

/**
 * App log. Each line starts with the calling class and method, so a bare Debug.e() marks the place
 * it was reached. Nothing is written until init turns logging on.
 */
public class Debug {

    /**
     * Until init runs, the tag stays "Debug", but logging is also off then, so nothing is written
     * under it.
     */
    private static String sTag = "Debug";
    private static boolean sEnabled;

    public static void init(Context context, boolean enabled) {
        sTag = context.getPackageName();
        sEnabled = enabled;
    }

    /**
     * The no-argument forms pass a null message, so the line is just Class.method().
     */
    public static void i() {
        log(Log.INFO, null, null);
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    public static void e() {
        log(Log.ERROR, null, null);
    }

    public static void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    public static void e(Throwable t, String message, Object... args) {
        log(Log.ERROR, t, message, args);
    }

    /**
     * Without args the message is taken as it is, so text holding a '%' is safe to pass.
     */
    private static void log(int priority, Throwable t, String message, Object... args) {
        if (!sEnabled) {
            return;
        }
        // [0] is this method and [1] the public one above, so [2] is the caller.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        StringBuilder sb = new StringBuilder(caller.getClassName())
                .append('.').append(caller.getMethodName()).append("()");
        if (message != null) {
            // With args, String.format applies: "page %d of %d" with 2 and 5 gives "page 2 of 5".
            sb.append(": ").append(args.length == 0 ? message : String.format(message, args));
        }
        if (t != null) {
            // The throwable's stack trace follows on its own lines after the message.
            sb.append('\n').append(Log.getStackTraceString(t));
        }
        Log.println(priority, sTag, sb.toString());
    }
}
