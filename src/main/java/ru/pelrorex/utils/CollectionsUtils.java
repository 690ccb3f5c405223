/*
 * Emptiness tests for collections and arrays that treat null the same as empty, so callers need no
 * separate null check.
 */
package ru.pelrorex.utils;

import java.util.Collection;

public class CollectionsUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean notEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
