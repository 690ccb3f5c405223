/*
 * Wraps each loaded bitmap in a new drawable, with bitmap filtering and anti-aliasing on, before
 * setting it on the target. The wrapped view may be null, and resources are then passed as null.
 */
package ru.pelrorex.views.graphics;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Puts a loaded team logo on its view with filtering on, so a logo scaled down to the small logo
 * size keeps smooth edges.
 */
public class TeamLogoDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		View view = imageAware.getWrappedView();
		BitmapDrawable drawable = new BitmapDrawable(view == null ? null : view.getResources(), bitmap);
		drawable.setFilterBitmap(true);
		drawable.setAntiAlias(true);
		imageAware.setImageDrawable(drawable);
	}
}
