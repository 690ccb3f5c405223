// Stand-in for the Crashlytics crash reporter's core settings.
package com.crashlytics.android.core;

public class CrashlyticsCore {
    /**
     * Kept but never read, so nothing is turned off here, unlike Crashlytics, where disabled(true)
     * stops crash reporting.
     */
    private final boolean mDisabled;

    private CrashlyticsCore(boolean disabled) {
        mDisabled = disabled;
    }

    public static class Builder {
        private boolean mDisabled;

        public Builder disabled(boolean disabled) {
            mDisabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(mDisabled);
        }
    }
}
