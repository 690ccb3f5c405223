/*
 * Wraps one Gson instance and turns JSON text into objects of a requested class. The factories
 * decide whether that Gson is default, has one type adapter registered, or is built from a
 * GsonBuilder the caller configured.
 */
package ru.dornevia.nice.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Deserializer {

    public static Deserializer newInstance() {
        Gson gson = new Gson();
        return new Deserializer(gson);
    }

    public static <T> Deserializer newInstance(Class<T> type, Object typeAdapter) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(type, typeAdapter);
        return new Deserializer(builder.create());
    }

    public static Deserializer newInstance(GsonBuilder builder) {
        return new Deserializer(builder.create());
    }

    private final Gson mGson;

    private Deserializer(Gson gson) {
        mGson = gson;
    }

    public <T> T deserialize(String json, Class<T> clazz) {
        return mGson.fromJson(json, clazz);
    }
}
