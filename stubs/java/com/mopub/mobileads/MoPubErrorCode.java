// Stand-in for the MoPub ad SDK's failure codes: the stand-ins only ever answer NO_FILL.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
