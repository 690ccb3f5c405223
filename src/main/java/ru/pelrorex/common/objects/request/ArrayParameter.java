/*
 * Builds the query fragment for a parameter with several values. The Builder collects the values
 * in order, build passes its list on, and exportString encodes each value with
 * SimpleParameter.encode. The name is written as given, without encoding.
 */
package ru.pelrorex.common.objects.request;

import java.util.ArrayList;
import java.util.List;

/**
 * A parameter with several values, sent as repeated "name[]=value" pairs joined by "&", for
 * example tag_id[]=1&tag_id[]=2. With no values it exports an empty string.
 */
public class ArrayParameter implements Parameter {

    private final String mName;
    private final List<String> mValues;

    private ArrayParameter(Builder builder) {
        mName = builder.name;
        // The builder's list is taken as it is, not copied, so values added to the builder after
        // build still appear in the export.
        mValues = builder.values;
    }

    @Override
    public String exportString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mValues.size(); i++) {
            // The separator goes only between pairs, so there is never a leading or trailing "&".
            // With one value, "a b", the result is tag_id[]=a+b.
            if (i != 0) builder.append("&");
            builder.append(mName).append("[]=").append(SimpleParameter.encode(mValues.get(i)));
        }
        return builder.toString();
    }

    public static class Builder {
        private final String name;
        private final List<String> values = new ArrayList<String>();

        public Builder(String name) {
            this.name = name;
        }

        public Builder add(String value) {
            values.add(value);
            return this;
        }

        public ArrayParameter build() {
            return new ArrayParameter(this);
        }
    }
}
