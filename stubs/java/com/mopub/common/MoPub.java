// Stand-in for the MoPub ad SDK's global settings: keeps the location setting it is given.
package com.mopub.common;

public class MoPub {
    public enum LocationAwareness {
        DISABLED
    }

    private static LocationAwareness sLocationAwareness;

    public static void setLocationAwareness(LocationAwareness locationAwareness) {
        sLocationAwareness = locationAwareness;
    }
}
