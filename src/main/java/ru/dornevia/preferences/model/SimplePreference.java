/*
 * A Preference built only through its Builder, which hands the type, title and intent action to
 * Preference's builder. The two type constants name section headers and items.
 */
package ru.dornevia.preferences.model;

/**
 * Simple Model of Preference object
 */
public class SimplePreference extends Preference {

    public static final int TYPE_SECTION_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private SimplePreference(Builder builder) {
        super(builder);
    }

    public static class Builder extends Preference.Builder {

        public Builder(int type, String preferenceTitle, String intentAction) {
            super(type, preferenceTitle, intentAction);
        }

    }

}
