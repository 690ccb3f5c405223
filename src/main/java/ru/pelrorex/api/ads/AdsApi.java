/*
 * Fetches ad unit ids with a blocking OkHttp call and maps the JSON body onto AdsIds with Gson.
 * Since this is network I/O, getIds must not run on the main thread.
 */
package ru.pelrorex.api.ads;

import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Asks the server for the current ad unit ids, through the app's shared HTTP client and Gson.
 */
public class AdsApi {

    private final OkHttpClient mClient;
    private final Gson mGson;

    @Inject
    public AdsApi(OkHttpClient client, Gson gson) {
        mClient = client;
        mGson = gson;
    }

    /**
     * Runs on the calling thread. Throws on a network failure or an answer other than 2xx; an
     * empty body gives null.
     */
    public AdsIds getIds() throws IOException {
        Request request = new Request.Builder()
                .url("https://www.pelrorex.ru/stat/export/iphone/ads_ids.json")
                .build();
        Response response = mClient.newCall(request).execute();
        // A non-2xx status becomes an IOException, so callers handle HTTP errors and network
        // failures in the same catch.
        if (!response.isSuccessful()) {
            throw new IOException("Unexpected code " + response.code());
        }
        // Gson ignores unknown keys, and any key the body lacks leaves the matching AdsIds field
        // null.
        return mGson.fromJson(response.body().string(), AdsIds.class);
    }
}
