/*
 * Collects feed request parameters in call order through Builder and joins their exported forms
 * into one query string. Each Builder setter appends one Parameter to a list, build hands that
 * same list to the new instance, and exportString walks it, putting "?" before the first entry and
 * "&" between entries.
 */
package ru.pelrorex.common.objects;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.common.objects.request.ArrayParameter;
import ru.pelrorex.common.objects.request.Parameter;
import ru.pelrorex.common.objects.request.SimpleParameter;

public class FeedParameters implements Parameter {

    /**
     * This is the same list object the Builder filled, not a copy, so setters called on the
     * Builder after build still change what this instance exports.
     */
    private final List<Parameter> list;

    private FeedParameters(Builder builder) {
        list = builder.list;
    }

    @Override
    public String exportString() {
        // With an empty list nothing is appended and the result is the empty string, with no "?".
        // For three parameters A, B and C the output is "?", A, "&", B, "&", C.
        StringBuilder builder = new StringBuilder();

        int size = list.size();
        for (int i = 0; i < size; i++) {
            Parameter parameter = list.get(i);
            if (i == 0) builder.append("?");
            builder.append(parameter.exportString());

            if (i != size - 1) {
                builder.append("&");
            }
        }

        return builder.toString();
    }

    @Override
    public String toString() {
        return exportString();
    }

    public static class Builder {
        private final List<Parameter> list = new ArrayList<Parameter>();

        /**
         * Calling a setter twice adds a second entry with the same name; nothing is replaced.
         */
        public Builder setAvailableContentTypes(String... availableContentTypes) {
            list.add(getArrayParameter("available_content_types", availableContentTypes));
            return this;
        }

        public Builder setFilters(String... filters) {
            list.add(getArrayParameter("filters", filters));
            return this;
        }

        /**
         * The boolean is sent as "1" or "0".
         */
        public Builder setMain(boolean main) {
            list.add(SimpleParameter.newInstance("main_only", main ? "1" : "0"));
            return this;
        }

        public Builder setTagIds(String... tagIds) {
            list.add(getArrayParameter("tag_id", tagIds));
            return this;
        }

        public Builder setCount(int count) {
            list.add(SimpleParameter.newInstance("count", String.valueOf(count)));
            return this;
        }

        public Builder setFromTime(String time) {
            // A null or empty time adds no entry at all, unlike the other setters.
            if (!TextUtils.isEmpty(time)) {
                list.add(SimpleParameter.newInstance("from_time", time));
            }
            return this;
        }

        public FeedParameters build() {
            return new FeedParameters(this);
        }

        /**
         * Each value becomes one element of the named array parameter; with no values the array
         * parameter has no elements.
         */
        private ArrayParameter getArrayParameter(String name, String... values) {
            ArrayParameter.Builder builder = new ArrayParameter.Builder(name);
            for (String value : values) {
                builder.add(value);
            }
            return builder.build();
        }
    }

    public enum Types {
        NEWS("news"),
        BLOG("blog"),
        ARTICLE("article"),
        PHOTO("photo"),
        PHOTO_GALLERY("photogallery"),
        VIDEO("video"),
        POLL("poll");

        public final String value;

        Types(String value) {
            this.value = value;
        }
    }
}
