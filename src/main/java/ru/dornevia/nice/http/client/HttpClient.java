package ru.dornevia.nice.http.client;

import android.content.Context;
import android.text.TextUtils;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ru.dornevia.nice.http.cache.CacheConfiguration;
import ru.dornevia.nice.http.cache.CacheHelper;
import ru.dornevia.nice.http.cache.CachePolicy;
import ru.dornevia.nice.http.request.HttpRequest;
import ru.dornevia.nice.log.Debug;

/**
 * An implementation of default client wrapper for HTTP
 *
 * @see CacheHelper
 */
public class HttpClient {
	
	private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

	private final OkHttpClient mClient;
	private final CacheHelper mCache;

	public HttpClient(Context context, CacheConfiguration cacheConfiguration) {
		this(context, null, cacheConfiguration);
	}
	
	public HttpClient(Context context, OkHttpClient client, CacheConfiguration cacheConfiguration) {
		mClient = client == null ? initClient() : client;
		
		mCache = new CacheHelper(context, cacheConfiguration);
	}

	private OkHttpClient initClient() {
		OkHttpClient client = new OkHttpClient();
		
		return client;
	}
	
	public String execute(HttpRequest<?> request) {
		// A request body is part of the cache key, so POSTs of different bodies to one URL are
		// cached apart.
		String key = request.getRequestBody() == null ? request.getUrl() : request.getUrl() + ' ' + request.getRequestBody();
		CachePolicy cachePolicy = request.getCachePolicy();
		
		// The cache is read only when an entry younger than maxAge exists and the policy allows
		// cache use; otherwise the entry is deleted before the network call, so it is gone even if
		// that call fails.
		if (hasEntryInCache(key, cachePolicy.getMaxAge()) && cachePolicy.isUseCache()) {
			String response = getResponseFromCache(key);
			
			// An empty cached body counts as a miss and falls through to the network without
			// deleting the entry.
			if (!TextUtils.isEmpty(response)) {
				return response;
			}
		} else {
			deleteCachedEntry(key);
		}
		
		String response = getResponse(request);
		// A failed call or an error status also returns null here, since getResponseInternal
		// yields null for both; empty or failed responses are never cached.
		if (TextUtils.isEmpty(response)) return null;
		
		//cache response
		cacheResponse(key, response);

		return response;
	}
	
	private String getResponse(HttpRequest<?> request) {
		switch (request.getType()) {
		case POST:
			return getPostResponse(request);
		default:
			return getGetResponse(request);
		}
	}
	
	private String getGetResponse(HttpRequest<?> request) {
		Request.Builder builder = new Request.Builder().url(request.getUrl());
		Headers headers = getHeaders(request);
		
		if (headers != null) {
			builder.headers(headers);
		}
		
		final Request req = builder.build();

		return getResponseInternal(request, req);
	}
	
	private String getPostResponse(final HttpRequest<?> request) {
		Request.Builder builder = new Request.Builder().url(request.getUrl());
		
		String body = request.getRequestBody();
		
		// With a null body the request is still a POST, with an empty body.
		if (body != null) {
			RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, body);
			builder.post(requestBody);
		} else {
			builder.post(RequestBody.create(null, new byte[0]));
		}
		
		Headers headers = getHeaders(request);
		
		if (headers != null) {
			builder.headers(headers);
		}
		
		final Request req = builder.build();

		return getResponseInternal(request, req);
	}
	
	private Headers getHeaders(HttpRequest<?> request) {
		Map<String, String> headers = request.getHeaders();
		
		if (headers == null || headers.size() == 0) return null;
		
		Headers.Builder builder = new Headers.Builder();
		
		for (Map.Entry<String, String> header : headers.entrySet()) {
			builder.add(header.getKey(), header.getValue());
		}
		
		return builder.build();
	}

	private String getResponseInternal(HttpRequest<?> request, Request req) {
        String response;
        
        try {
            Call call = mClient.newCall(req);

            Response res = call.execute();
            
            //response headers
            if (request.isResponseHeadersNeeded()) {
            	request.setResponseHeaders(
            			convertHeaders(res.headers()));
            }
            
            //response code
            if (request.isResponseCodeNeeded()) {
            	request.setResponseCode(res.code());
            }
            
            // An error status is a failed call: its body is neither returned nor cached.
            if (!res.isSuccessful()) throw new IOException("Unexpected code " + res.code());
        	
	        response = res.body().string();
        } catch (IOException e) {
        	// The exception is stored on the request so callers can tell a failed call or an error
        	// status from an empty body; all return null.
        	Debug.e(e);
        	request.setThrowable(e);
            
			return null;
        }

        return response;
	}
	
	private Map<String, String> convertHeaders(Headers headers) {
		if (headers == null) return null;
		
		Set<String> names = headers.names();
		// Returns null rather than an empty map when the response has no headers.
		if (names == null || names.size() == 0) return null;
		
		Map<String, String> map = new HashMap<>();
		
		for (String name : names) {
			// Headers.get returns the last value for a name, so repeated headers keep only one
			// value.
			map.put(name, headers.get(name));
		}
		
		return map;
	}

	private boolean hasEntryInCache(String url, long maxAge) {
		return mCache.hasEntryInCache(url, maxAge);
	}
	
	private String getResponseFromCache(String url) {
		return mCache.getCacheEntry(url);
	}
	
	private void deleteCachedEntry(String url) {
		mCache.deleteCachedEntry(url);
	}
	
	private void clearCache() {
		mCache.clearCache();
	}

	private void cacheResponse(String url, String response) {
		mCache.putInCache(url, response);
	}

	public void cancel(Object tag) {
		mClient.cancel(tag);
	}

	public OkHttpClient getWrappedClient() {
		return mClient;
	}

}
