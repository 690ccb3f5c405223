// Stand-in for the PushIO push service's result listener.
package com.pushio.manager.tasks;

public interface PushIOListener {
    void onPushIOSuccess();

    void onPushIOError(String message);
}
