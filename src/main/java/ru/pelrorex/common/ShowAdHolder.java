/*
 * Reports whether ads should be shown: true exactly when the injected preferences say the user
 * isn't VIP.
 */
package ru.pelrorex.common;

import javax.inject.Inject;

import ru.pelrorex.DefaultPreferences;

public class ShowAdHolder {

    private final DefaultPreferences prefs;

    @Inject
    public ShowAdHolder(DefaultPreferences prefs) {
        this.prefs = prefs;
    }

    public boolean get() {
        return !prefs.isVip();
    }
}
