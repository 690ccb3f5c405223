/*
 * A static, process-wide slot for the flag table. initReferences fills it from Flags.getArray,
 * eraseReferences drops the reference, and getFlags returns whatever is there at that moment.
 */
package ru.pelrorex.api;

import android.util.SparseIntArray;

import ru.pelrorex.Flags;

/**
 * Flag id to drawable table for the tournament lists, taken from {@link Flags}. A screen holds it
 * between initReferences (onResume) and eraseReferences (onStop); outside that getFlags returns
 * null and the lists show the default flag.
 */
public class CountryFlags {

    private static SparseIntArray sFlags;

    public static void initReferences() {
        sFlags = Flags.getArray();
    }

    public static void eraseReferences() {
        sFlags = null;
    }

    public static SparseIntArray getFlags() {
        return sFlags;
    }

    /**
     * The constructor is private, so no instance can be created.
     */
    private CountryFlags() {
    }
}
