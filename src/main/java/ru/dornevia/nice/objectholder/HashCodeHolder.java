/*
 * Writes an int under one fixed Bundle key and reads it back. get returns NO_HASH_CODE for a null
 * Bundle or one without the key, and save does nothing with a null Bundle.
 */
package ru.dornevia.nice.objectholder;

import android.os.Bundle;

/**
 * Holds hashCode of any object
 *
 * @see ObjectHolder
 */
public class HashCodeHolder {

	private static final String ARG_HASH_CODE = "ru.dornevia.nice.objectholder.HASH_CODE";

	public static final int NO_HASH_CODE = -2;
	
	// CONSTRUCTOR

	private HashCodeHolder() {
		// default
	}

	// METHODS
	
	public static void save(int hashCode, Bundle outState) {
		if (outState == null) {
			return;
		}

		outState.putInt(ARG_HASH_CODE, hashCode);
	}

	public static int get(Bundle savedInstanceState) {
		return savedInstanceState != null ? savedInstanceState.getInt(ARG_HASH_CODE, NO_HASH_CODE) : NO_HASH_CODE;
	}
}
