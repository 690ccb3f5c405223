/*
 * Holds two final strings set once in the constructor; nothing checks them, so either may be null.
 */
package ru.pelrorex.utils;

/**
 * A key with its value, both text.
 */
public class StringPair {

    private final String mKey;
    private final String mValue;

    public StringPair(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
