// Stand-in for the old AdMob SDK's ad, as named in its listener's callbacks.
package com.google.ads;

public interface Ad {
}
