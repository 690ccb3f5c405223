// Stand-in for the MoPub ad SDK's choice of list rows for native ads: from the server, or fixed
// positions given by the app.
package com.mopub.nativeads;

import java.util.ArrayList;
import java.util.List;

public class MoPubNativeAdPositioning {
    public static MoPubServerPositioning serverPositioning() {
        return new MoPubServerPositioning();
    }

    public static class MoPubServerPositioning extends MoPubNativeAdPositioning {
    }

    public static class MoPubClientPositioning extends MoPubNativeAdPositioning {
        private final List<Integer> mFixedPositions = new ArrayList<>();

        public MoPubClientPositioning addFixedPosition(int position) {
            mFixedPositions.add(position);
            return this;
        }
    }
}
