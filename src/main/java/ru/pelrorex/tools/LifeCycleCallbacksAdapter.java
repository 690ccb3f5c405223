/*
 * Gives every LifeCycleCallbacks method an empty body. Because the class is abstract, it must be
 * subclassed even when nothing is overridden, and any event not overridden is simply ignored.
 */
package ru.pelrorex.tools;

import android.os.Bundle;

/**
 * Empty {@link LifeCycleCallbacks}: override only the events needed.
 */
public abstract class LifeCycleCallbacksAdapter implements LifeCycleCallbacks {
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
