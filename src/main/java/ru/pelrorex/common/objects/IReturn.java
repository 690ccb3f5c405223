/*
 * A callback with one method; nothing here fixes which thread calls apply.
 */
package ru.pelrorex.common.objects;

/**
 * Receives the value a piece of background work returns.
 */
public interface IReturn<T> {
    void apply(T data);
}
