/*
 * Abstract contract for the favorite stores: each subclass keeps one list of items in its own file
 * and offers add, remove, membership, whole-list and category-filtered reads.
 */
package ru.pelrorex.common.cache;

import android.content.Context;

public abstract class BaseProvider {
    protected Context context;

    public abstract boolean addItem(Object item);

    public abstract boolean removeItem(Object item);

    public abstract boolean contains(Object item);

    public abstract Object getListItem();

    protected abstract void readFromFile();

    protected abstract void writeToFile();

    protected abstract String getFileName();

    protected abstract Object getListItemFiltered(int categoryId);

}
