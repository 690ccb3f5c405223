/*
 * Immutable name=value pair made through newInstance. The value passes through encode, and the
 * name is used as given.
 */
package ru.pelrorex.common.objects.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A single name=value pair. The value is URL-encoded as UTF-8, so "a b" goes out as "a+b".
 */
public class SimpleParameter implements Parameter {

    private final String mName;
    private final String mValue;

    private SimpleParameter(String name, String value) {
        mName = name;
        mValue = value;
    }

    public static SimpleParameter newInstance(String name, String value) {
        return new SimpleParameter(name, value);
    }

    @Override
    public String exportString() {
        return mName + "=" + encode(mValue);
    }

    /**
     * Package-private so that ArrayParameter encodes its values the same way.
     */
    static String encode(String value) {
        try {
            // URLEncoder turns spaces into "+" and leaves letters, digits and the characters . - *
            // _ as they are.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }
}
