/*
 * Generic ArrayAdapter whose setItems replaces all items with a single change notification; the
 * array overload wraps the array as a list first.
 */
package ru.pelrorex.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Array adapter whose rows show each item's toString in a one-text layout.
 */
public class SimpleSportsAdapter<T> extends ArrayAdapter<T> {

    public SimpleSportsAdapter(Context context) {
        this(context, android.R.layout.simple_list_item_1);
    }

    /**
     * The layout's root must be a TextView, as ArrayAdapter requires.
     */
    public SimpleSportsAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    /**
     * Replaces the items with a copy of the list. A null list empties the adapter.
     */
    public void setItems(List<T> items) {
        // Auto-notify is off so that clear and addAll do not each redraw the list. ArrayAdapter's
        // notifyDataSetChanged below sends one update and turns auto-notify back on.
        setNotifyOnChange(false);
        clear();
        if (items != null) {
            addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setItems(T[] items) {
        setItems(items == null ? null : Arrays.asList(items));
    }
}
