/*
 * Runs typed HTTP requests through HttpClient and converts the returned text into the request's
 * result type using a Deserializer with default Gson. The static get relies on NiceManager.init
 * having created the shared instance.
 */
package ru.dornevia.nice.http;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.okhttp.OkHttpClient;

import ru.dornevia.nice.NiceManager;
import ru.dornevia.nice.http.cache.CacheConfiguration;
import ru.dornevia.nice.http.client.HttpClient;
import ru.dornevia.nice.http.request.HttpRequest;
import ru.dornevia.nice.log.Debug;

public class NiceHttp {

    public static NiceHttp get() {
        return NiceManager.getInstance().getHttp();
    }

    private final HttpClient mClient;
    private final Deserializer mDeserializer;

    public NiceHttp(Context context) {
        this(context, null);
    }

    public NiceHttp(Context context, CacheConfiguration cacheConfiguration) {
        mClient = new HttpClient(context, cacheConfiguration);
        mDeserializer = Deserializer.newInstance();
    }

    public <T> T execute(HttpRequest<T> request) {
        Debug.i(request.toString());
        String json = mClient.execute(request);

        Object response;

        // An empty or null body gives null whatever class was requested. Otherwise the body is
        // parsed with Gson when the request asks for serialization, or returned raw only when the
        // requested class is String.
        if (TextUtils.isEmpty(json)) {
            response = null;
        } else if (request.isSerialize()) {
            response = mDeserializer.deserialize(json, request.getClazz());
        } else if (String.class.equals(request.getClazz())) {
            response = json;
        } else {
            // Any other class cannot be produced from raw text. Failing here stops the unchecked
            // cast below from passing a wrong type on to the caller.
            throw new AssertionError("If no serialization is needed the class must be String");
        }

        //noinspection unchecked
        return (T) response;
    }

    public void cancel(Object tag) {
        mClient.cancel(tag);
    }

    public OkHttpClient getWrappedClient() {
        return mClient.getWrappedClient();
    }
}
