package ru.pelrorex.views.tables.params;

/**
 * What a table row hands to its click listener; each kind of table has its own subclass.
 */
public abstract class BaseTableRowParams {
}
