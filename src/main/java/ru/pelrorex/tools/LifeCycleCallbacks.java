/*
 * Mirrors six lifecycle steps, from onCreate to onDestroy. A listener receives them from a
 * LifeCycleHolder in the order the holder forwards them.
 */
package ru.pelrorex.tools;

import android.os.Bundle;

/**
 * Lifecycle events a {@link LifeCycleHolder} passes on after its own handling.
 */
public interface LifeCycleCallbacks {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
