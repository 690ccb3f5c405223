/*
 * Describes how long a cached response stays usable, as a maximum age in milliseconds, plus a flag
 * saying whether the cache is used at all. The factories take one of the four unit constants and a
 * count, which TimeConverter turns into milliseconds.
 */
package ru.dornevia.nice.http.cache;

public class CachePolicy {

    private static class TimeConverter {

        private static final long ONE_MINUTE = 1000 * 60;
        private static final long ONE_HOUR = ONE_MINUTE * 60;
        private static final long ONE_DAY = ONE_HOUR * 24;
        private static final long ONE_WEEK = ONE_DAY * 7;

        /**
         * An unknown unit matches no case and gives 0. For example, HOUR with 2 gives 3,600,000 ×
         * 2 = 7,200,000 ms.
         */
        private static long convert(int timeUnit, int value) {
            long millis = 0L;
            switch (timeUnit) {
                case MINUTE:
                    millis = ONE_MINUTE * value;
                    break;
                case HOUR:
                    millis = ONE_HOUR * value;
                    break;
                case DAY:
                    millis = ONE_DAY * value;
                    break;
                case WEEK:
                    millis = ONE_WEEK * value;
                    break;
            }

            return millis;
        }
    }

    public static final int MINUTE = 1;
    public static final int HOUR = 2;
    public static final int DAY = 3;
    public static final int WEEK = 4;

    public static CachePolicy newInstance(int timeUnit, int value, boolean useCache) {
        return new CachePolicy(TimeConverter.convert(timeUnit, value), useCache);
    }

    public static CachePolicy newInstance(int timeUnit, int value) {
        return newInstance(timeUnit, value, true);
    }

    public static CachePolicy minutes(int value) {
        return newInstance(MINUTE, value);
    }

    public static CachePolicy hours(int value) {
        return newInstance(HOUR, value);
    }

    public static CachePolicy days(int value) {
        return newInstance(DAY, value);
    }

    public static CachePolicy weeks(int value) {
        return newInstance(WEEK, value);
    }

    /**
     * Unit 0 matches none of the constants, so this policy has a max age of 0 and does not use the
     * cache.
     */
    public static CachePolicy NO_POLICY = CachePolicy.newInstance(0, 0, false);

    private final long mMaxAge;
    private final boolean mUseCache;

    private CachePolicy(long maxAge, boolean useCache) {
        mMaxAge = maxAge;
        mUseCache = useCache;
    }

    public long getMaxAge() {
        return mMaxAge;
    }

    public boolean isUseCache() {
        return mUseCache;
    }

    @Override
    public String toString() {
        // Only the useCache flag is printed, not the max age.
        return String.valueOf(mUseCache);
    }
}
