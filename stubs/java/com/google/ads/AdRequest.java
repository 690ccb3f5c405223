// Stand-in for the old AdMob SDK's ad request, of which only the failure codes are used: the
// stand-ins only ever answer NO_FILL.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        NO_FILL
    }
}
