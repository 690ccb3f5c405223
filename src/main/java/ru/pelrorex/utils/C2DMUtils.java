/*
 * Declares an empty public class with no fields or methods.
 */
package ru.pelrorex.utils;

public class C2DMUtils {

}
