/*
 * Pads the text of two integers to a common width, so paired numbers line up as text.
 */
package ru.pelrorex.utils;

public class NumberUtils {

    /**
     * Both numbers as text of the same length, the shorter one led by zeros: 3 and 12 give "03"
     * and "12".
     */
    public static String[] equalizeIntegerLengthsWithZeros(int first, int second) {
        String firstText = String.valueOf(first);
        String secondText = String.valueOf(second);
        // The wider text sets the width: 5 and 1234 give "0005" and "1234".
        int length = Math.max(firstText.length(), secondText.length());
        return new String[]{padWithZeros(firstText, length), padWithZeros(secondText, length)};
    }

    private static String padWithZeros(String text, int length) {
        StringBuilder sb = new StringBuilder();
        // Appends one zero per missing character; text already at full length gets none.
        for (int i = text.length(); i < length; i++) {
            sb.append('0');
        }
        return sb.append(text).toString();
    }
}
