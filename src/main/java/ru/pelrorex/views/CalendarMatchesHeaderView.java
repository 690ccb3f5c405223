/*
 * Declares an empty public class with no fields or methods.
 */
package ru.pelrorex.views;

public class CalendarMatchesHeaderView {

}
