/*
 * Carries one optional payload of any type from a poster to its subscribers; the payload is fixed
 * at construction and read back unchanged with getData.
 */
package ru.dornevia.nice.event;

/**
 * A message posted through EventManager. Subscribers receive it in onEvent methods taking this
 * class or a subclass of it; the data is what the poster wants to hand over, and may be null.
 */
public class Event<T> {

    private final T mData;

    public Event(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }
}
