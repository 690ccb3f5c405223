/*
 * Holds one immutable row description for a preferences list. Builder takes the type, title and
 * intent action up front, and optionally a subtitle, key, default check state and enabled flag.
 * build hands all of them to the constructor.
 */
package ru.dornevia.preferences.model;

/**
 * One row of a preferences list, built with {@link Builder}. The type tells the adapter which
 * row to draw (see SimplePreference); the intent filter names the row for the click handler. A
 * row with a key shows a check box whose state the adapter's binder reads under that key.
 */
public class Preference {

    private final int mType;
    private final String mTitle;
    private final String mIntentFilter;
    private final String mSubtitle;
    private final String mKey;
    private final boolean mDefaultValue;
    private final boolean mEnabled;

    protected Preference(Builder builder) {
        mType = builder.type;
        mTitle = builder.title;
        mIntentFilter = builder.intentAction;
        // The builder's intent action becomes the value that getIntentFilter returns.
        mSubtitle = builder.subtitle;
        mKey = builder.key;
        mDefaultValue = builder.defaultValue;
        mEnabled = builder.enabled;
    }

    public int getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getIntentFilter() {
        return mIntentFilter;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getKey() {
        // Null unless setKey was called, and a null key means the row has no check box.
        return mKey;
    }

    /**
     * The check box state while nothing is stored under the key.
     */
    public boolean getDefaultValue() {
        return mDefaultValue;
    }

    /**
     * A disabled row is drawn greyed out and does not take clicks.
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * The setters return the builder for chaining, and build may be called more than once to give
     * separate Preferences with the same values. For example, new Builder(type, "Sound",
     * action).setKey("sound").setDefaultValue(true).build() gives an enabled row with a check box
     * that starts checked.
     */
    public static class Builder {

        private final int type;
        private final String title;
        private final String intentAction;
        private String subtitle;
        private String key;
        private boolean defaultValue;
        /**
         * Rows are enabled unless setEnabled(false) is called, and defaultValue starts as false.
         */
        private boolean enabled = true;

        public Builder(int type, String preferenceTitle, String intentAction) {
            this.type = type;
            this.title = preferenceTitle;
            this.intentAction = intentAction;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setDefaultValue(boolean defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Preference build() {
            return new Preference(this);
        }
    }
}
