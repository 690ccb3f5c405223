/*
 * Immutable settings made with Builder. CacheHelper uses the one name it carries both as the cache
 * subfolder and as the preferences name.
 */
package ru.dornevia.nice.http.cache;

public class CacheConfiguration {

    private final String mCacheFolderName;

    private CacheConfiguration(Builder builder) {
        mCacheFolderName = builder.cacheFolderAndPreferencesName;
    }

    public String getCacheFolderName() {
        return mCacheFolderName;
    }


    public static class Builder {

        private String cacheFolderAndPreferencesName;

        public Builder() {

        }

        public Builder setCacheFolderAndPreferencesName(String cacheFolderAndPreferencesName) {
            this.cacheFolderAndPreferencesName = cacheFolderAndPreferencesName;
            return this;
        }

        /**
         * If the name was never set, the built configuration carries null.
         */
        public CacheConfiguration build() {
            return new CacheConfiguration(this);
        }
    }
}
