// Stand-in for the Crashlytics crash reporter: reports nothing, and keeps the keys set on it in
// KEYS, a later value replacing an earlier one.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics {
    public static final Map<String, String> KEYS = new HashMap<>();

    private final CrashlyticsCore mCore;

    private Crashlytics(CrashlyticsCore core) {
        mCore = core;
    }

    public static void setString(String key, String value) {
        KEYS.put(key, value);
    }

    public static class Builder {
        private CrashlyticsCore mCore;

        public Builder core(CrashlyticsCore core) {
            mCore = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(mCore);
        }
    }
}
