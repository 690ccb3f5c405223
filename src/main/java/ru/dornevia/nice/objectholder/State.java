/*
 * Ties a fixed int key to the shared ObjectHolder. hold saves the key in the Bundle and stores the
 * object softly under it, and get reads the key back, giving null if none was saved or the object
 * was reclaimed.
 */
package ru.dornevia.nice.objectholder;

import android.os.Bundle;

public class State<T> {

    private final int mHashCode;
    private final ObjectHolder mHolder;

    // CONSTRUCTOR

    public static <T> State<T> newInstance(int hashCode) {
        return new State<>(hashCode);
    }

    private State(int hashCode) {
        mHolder = ObjectHolder.get();
        mHashCode = hashCode;
    }

    // METHODS

    @SuppressWarnings("unchecked")
    public T get(Bundle savedInstanceState) {
        int hashCode = HashCodeHolder.get(savedInstanceState);

        if (hashCode == HashCodeHolder.NO_HASH_CODE) {
            return null;
        }

        return mHolder.get(hashCode);
    }

    public void hold(Bundle outState, T object) {
        HashCodeHolder.save(mHashCode, outState);
        mHolder.put(mHashCode, object);
    }

}
