/*
 * Collects query parameters and renders them as the URL-encoded query string that
 * HttpRequest.getUrl appends to the base URL. A key with one value lives in the first map and a
 * key with several lives in the second. toString writes the single values first, then repeats the
 * key for each array value.
 */
package ru.dornevia.nice.http.request;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple class holding collection of request key-value parameters.<br />
 * Uses {@link Map} under the hood
 * 
 */
@SuppressWarnings("unused")
public class RequestParameters {
	
	protected static final char QUESTION_MARK = '?';
	protected static final char EQUALS = '=';
	protected static final char AMPERSAND = '&';
	
	private final Map<String, String> mMap;
    private final Map<String, String[]> mArrays;

    public RequestParameters() {
	    mMap = new HashMap<>();
        mArrays = new HashMap<>();
    }
    
	/**
	 * No values, or a null first value, removes the key. For example, put("t", "a", "b") later
	 * renders as t=a&t=b.
	 */
	public void put(String key, String... values) {
		String value = null;
		
		int length = values.length;
		if (length != 0) {
			value = values[0];
		}
		
		if (length == 0 || value == null) {
			delete(key);
			
			return;
		}
		
		if (length == 1) {
			mMap.put(key, value);
		} else {
			mArrays.put(key, values);
		}
	}
	
	public void delete(String key) {
		mMap.remove(key);
		mArrays.remove(key);
	}
	
	public void clear() {
		mMap.clear();
		mArrays.clear();
	}
	
	@Override
	public String toString() {
		// Keys and values are URL-encoded, and key order follows HashMap iteration, so it is not
		// stable.
		StringBuilder sb = new StringBuilder();
	
		if (mMap.size() == 0 && mArrays.size() == 0) return sb.toString();
		
		for (Map.Entry<String, String> entry : mMap.entrySet()) {
			sb.append(Uri.encode(entry.getKey()))
					.append(EQUALS)
					.append(Uri.encode(entry.getValue()))
					.append(AMPERSAND);
		}
		
		for (Map.Entry<String, String[]> entry : mArrays.entrySet()) {
			String key = Uri.encode(entry.getKey());
			
			for (String value : entry.getValue()) {
				sb.append(key)
						.append(EQUALS)
						.append(Uri.encode(value))
						.append(AMPERSAND);
			}
		}
	
		if (sb.length() == 0) return sb.toString();
		
		// Turns "id=3&t=a&" into "?id=3&t=a": the '?' goes in front and the trailing '&' comes
		// off.
		sb.insert(0, QUESTION_MARK);

		if (sb.charAt(sb.length() - 1) == AMPERSAND) {
			sb.delete(sb.length() - 1, sb.length());
		}
		
		return sb.toString();
	}
	
}
