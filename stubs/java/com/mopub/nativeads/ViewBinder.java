// Stand-in for the MoPub ad SDK's native-ad layout description: the layout and its view ids.
package com.mopub.nativeads;

public class ViewBinder {
    final int layoutId;
    int titleId;
    int textId;
    int mainImageId;
    int iconImageId;
    int callToActionId;

    private ViewBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public static final class Builder {
        private final ViewBinder mBinder;

        public Builder(int layoutId) {
            mBinder = new ViewBinder(layoutId);
        }

        public Builder titleId(int id) {
            mBinder.titleId = id;
            return this;
        }

        public Builder textId(int id) {
            mBinder.textId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            mBinder.mainImageId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            mBinder.iconImageId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            mBinder.callToActionId = id;
            return this;
        }

        public ViewBinder build() {
            // Returns the same object every time, so later setters still change it; MoPub's
            // builder makes a new binder each time.
            return mBinder;
        }
    }
}
