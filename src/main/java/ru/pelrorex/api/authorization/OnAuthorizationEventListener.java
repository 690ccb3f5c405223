/*
 * AuthorizationApi calls onPreExecuteRequest first, then one of the two result methods.
 */
package ru.pelrorex.api.authorization;

/**
 * Told about a login request; every call comes on the UI thread.
 */
public interface OnAuthorizationEventListener {
    void onPreExecuteRequest();

    void onRequestFailed(String msg);

    void onRequestSucceeded(String login, String sid);
}
