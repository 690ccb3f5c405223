// Stand-in for Google Analytics' hit builders: each builds a map of the fields set on it.
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    @SuppressWarnings("unchecked")
    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> mParams = new HashMap<>();

        public T set(String name, String value) {
            mParams.put(name, value);
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            // The key here is dimension plus the index, such as dimension3, where Google Analytics
            // uses &cd3.
            return set("dimension" + index, dimension);
        }

        public Map<String, String> build() {
            return new HashMap<>(mParams);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder setCategory(String category) {
            // Keys here are plain words such as category; Google Analytics keys hits by its own
            // codes, such as &ec.
            return set("category", category);
        }

        public EventBuilder setAction(String action) {
            return set("action", action);
        }

        public EventBuilder setLabel(String label) {
            return set("label", label);
        }

        public EventBuilder setValue(long value) {
            return set("value", Long.toString(value));
        }
    }

    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
        /** Takes the utm_ parameters of the URL's query under their own names. */
        public AppViewBuilder setCampaignParamsFromUrl(String url) {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                if (name.startsWith("utm_")) {
                    set(name, uri.getQueryParameter(name));
                }
            }
            return this;
        }
    }
}
