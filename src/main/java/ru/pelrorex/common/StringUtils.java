package ru.pelrorex.common;

/**
 * The same helpers as {@link ru.pelrorex.utils.StringUtils}, under the name some callers import.
 */
public class StringUtils extends ru.pelrorex.utils.StringUtils {
}
