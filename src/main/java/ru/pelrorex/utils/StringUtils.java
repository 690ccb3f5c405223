/*
 * Text helpers: emptiness tests that count null as empty, an MD5 hex digest, and HTML lines built
 * from StringPair keys and values.
 */
package ru.pelrorex.utils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean notEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, always 32 characters: "a" gives
     * "0cc175b9c0f1b6a831c399e269772661".
     */
    public static String md5(String str) {
        try {
            // Encoding as UTF-8 makes the digest independent of the platform's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            // BigInteger(1, ...) reads the digest as a positive number, and %032x keeps the
            // leading zeros that a bare hex conversion would drop.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }

    public static StringPair keyVal(String key, String value) {
        return new StringPair(key, value);
    }

    public static void appendWithBoldKeys(StringBuilder sb, StringPair... pairs) {
        // Wraps the varargs in a list; passing no pairs appends nothing.
        appendWithBoldKeys(sb, Arrays.asList(pairs));
    }

    /**
     * Appends one HTML line per pair: "<b>Email:</b> a@b.c<br>".
     */
    public static void appendWithBoldKeys(StringBuilder sb, List<StringPair> pairs) {
        // Pairs are written in list order, each closed by a line break.
        for (StringPair pair : pairs) {
            sb.append("<b>").append(pair.getKey()).append(":</b> ").append(pair.getValue()).append("<br>");
        }
    }
}
