/*
 * Describes one HTTP call for HttpClient. A Builder gathers the URL, parameters, method, body,
 * headers and cache policy, and the constructor copies them into final fields. HttpClient reads
 * them through the getters and uses getUrl plus the body as its cache key. After a call it writes
 * the response headers, status code or exception back through the setters, so read those only
 * after HttpClient.execute returns.
 */
package ru.dornevia.nice.http.request;

import android.text.TextUtils;

import java.util.Map;

import ru.dornevia.nice.http.cache.CachePolicy;

/**
 * An implementation of HTTP request
 * 
 * @param <T> type of response body which can be serialized/deserialized 
 */
@SuppressWarnings("unused")
public class HttpRequest<T> {
	
	/**
	 * Stays -1 unless isResponseCodeNeeded is true and the network call returned a response, so a
	 * cache hit or a failed connection leaves it here.
	 */
	public static final int RESPONSE_CODE_NOT_SET = -1;
	
	private final String baseUrl;
	private final RequestParameters parameters;
	private final Class<T> clazz;
	private final boolean serialize;
	private final Object tag;
	private final Map<String, String> headers;
	private final Type type;
	/**
	 * Sent as a JSON body only for POST, but always appended after a space to the cache key, so it
	 * splits GET cache entries too.
	 */
	private final String requestBody;
	private final boolean needResponseHeaders;
	private final boolean needResponseCode;
	private final CachePolicy cachePolicy;
	
	/**
	 * Filled only when needResponseHeaders is true, with one value per header name, and null when
	 * the response had no headers.
	 */
	private Map<String, String> mResponseHeaders;
	private int mResponseCode = RESPONSE_CODE_NOT_SET;
	/**
	 * Stays null after success or a cache hit and otherwise holds the IOException from a failed
	 * call or an error status.
	 */
	private Throwable throwable;
	
	/** For debug purpose */
	private static final String TO_STRING_PATTERN = "[HttpRequest] useCache: %s | url: %s";
	
	//CONSTRUCTOR
	
	/**
	 * Instantiates a new HttpRequest
	 * 
	 * @param builder builder
	 * @see Builder
	 */
	private HttpRequest(Builder<T> builder) {
		baseUrl = builder.baseUrl;
		parameters = builder.parameters;
		clazz = builder.clazz;
		serialize = builder.serialize;
		tag = builder.tag;
		headers = builder.headers;
		needResponseHeaders = builder.needResponseHeaders;
		needResponseCode = builder.needResponseCode;
		type = builder.type;
		requestBody = builder.requestBody;
		cachePolicy = builder.cachePolicy;
	}
	
	//GETTERS
	
	public String getBaseUrl() {
		return baseUrl;
	}

	public RequestParameters getParameters() {
		return parameters;
	}

	public Class<T> getClazz() {
		return clazz;
	}
	
	public CachePolicy getCachePolicy() {
		return cachePolicy;
	}

	/**
	 * Indicates was the request created with {@code serialize = true}
	 * 
	 * @return true, if the request was created with {@code serialize = true}
	 */
	public boolean isSerialize() {
		return serialize;
	}
	
	/**
	 * Returns url, including parameters if there are some
	 * 
	 * @return request url
	 */
	public String getUrl() {
		// A null or empty base URL throws AssertionError instead of building a URL, and toString
		// goes through here as well.
		if (TextUtils.isEmpty(baseUrl)) throw new AssertionError("Base url is empty");
		
		return newUrl();
	}
	
	private String newUrl() {
		return parameters != null ? baseUrl + parameters.toString() : baseUrl;
	}

	public Object getTag() {
		return tag;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
	
	public Throwable getThrowable() {
		return throwable;
	}
	
	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	public Type getType() {
		return type;
	}

	public String getRequestBody() {
		return requestBody;
	}
	
	public boolean isResponseHeadersNeeded() {
		return needResponseHeaders;
	}
	
	public Map<String, String> getResponseHeaders() {
		return mResponseHeaders;
	}
	
	public void setResponseHeaders(Map<String, String> responseHeaders) {
		this.mResponseHeaders = responseHeaders;
	}
	
	public boolean isResponseCodeNeeded() {
		return needResponseCode;
	}

	public int getResponseCode() {
		return mResponseCode;
	}

	public void setResponseCode(int responseCode) {
		this.mResponseCode = responseCode;
	}

	@Override
	public String toString() {
		// The useCache slot prints the CachePolicy's own toString, and an empty base URL makes
		// this throw too.
		return String.format(TO_STRING_PATTERN, cachePolicy, getUrl());
	}
	
	//BUILDER
	
	/**
	 * A builder for {@link HttpRequest}
	 * 
	 * @param <T> type of the response body which can be serialized/deserialized
	 */
	@SuppressWarnings("ConstantConditions")
	public static class Builder<T> {
		
		private String baseUrl;
		private RequestParameters parameters;
		private Class<T> clazz;
		private boolean serialize = true;
		private Object tag;
		private Map<String, String> headers;
		private Type type = Type.GET;
		private String requestBody;
		private boolean needResponseHeaders;
		private boolean needResponseCode;
		private CachePolicy cachePolicy = CachePolicy.NO_POLICY;

		public Builder() {
			//default
		}
		
		public Builder<T> setBaseUrl(String baseUrl) {
			this.baseUrl = baseUrl;
			return this;
		}
		
		public Builder<T> setParameters(RequestParameters parameters) {
			this.parameters = parameters;
			return this;
		}

		public Builder<T> setClazz(Class<T> clazz) {
			this.clazz = clazz;
			return this;
		}

		public Builder<T> setSerialize(boolean serialize) {
			this.serialize = serialize;
			return this;
		}
		
		public Builder<T> setTag(Object tag) {
			this.tag = tag;
			return this;
		}
		
		public Builder<T> setHeaders(Map<String, String> headers) {
			this.headers = headers;
			return this;
		}
		
		public Builder<T> setType(Type type) {
			this.type = type;
			return this;
		}
		
		public Builder<T> setRequestBody(String requestBody) {
			this.requestBody = requestBody;
			return this;
		}
		
		public Builder<T> setNeedResponseHeaders(boolean needResponseHeaders) {
			this.needResponseHeaders = needResponseHeaders;
			return this;
		}
		
		public Builder<T> setNeedResponseCode(boolean needResponseCode) {
			this.needResponseCode = needResponseCode;
			return this;
		}
		
		public Builder<T> setCachePolicy(CachePolicy cachePolicy) {
			this.cachePolicy = cachePolicy;
			return this;
		}

		/**
		 * Each call makes a new request from the current values, but headers, parameters and tag
		 * are shared by reference, so later changes to them show in every built request.
		 */
		public HttpRequest<T> build() {
			return new HttpRequest<>(this);
		}
		
	}
	
}
