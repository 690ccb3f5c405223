/*
 * A single registration method; nothing here lets a callback be removed.
 */
package ru.pelrorex.tools;

/**
 * Something with a lifecycle (a fragment) that lets others follow it.
 */
public interface LifeCycleHolder {
    void addLifeCycleCallbacks(LifeCycleCallbacks callbacks);
}
