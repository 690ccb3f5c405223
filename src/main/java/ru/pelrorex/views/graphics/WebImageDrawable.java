/*
 * Only newInstance makes these, since the constructor is private; each call returns a new drawable
 * in the one fixed colour.
 */
package ru.pelrorex.views.graphics;

import android.graphics.drawable.ColorDrawable;

/**
 * Stands in for a web image until it loads: a plain light grey area of the image's size.
 */
public class WebImageDrawable extends ColorDrawable {

	private static final int PLACEHOLDER_COLOR = 0xFFE5E5E5;

	private WebImageDrawable() {
		super(PLACEHOLDER_COLOR);
	}

	public static WebImageDrawable newInstance() {
		return new WebImageDrawable();
	}
}
