/*
 * Base for the settings detail screens. When attached, it requires the hosting activity to
 * implement the listener interface and keeps it in mListener, which subclasses call for
 * navigation. It also supplies analytics from the application object.
 */
package ru.pelrorex.activity.settings;

import android.app.Activity;

import ru.pelrorex.SportsApplication;
import ru.pelrorex.activity.fragment.BaseFragment;
import ru.pelrorex.analytics.MyAnalytics;

public class BaseSettingsDetailsFragment extends BaseFragment {

	protected BaseSettingsDetailsFragmentListener mListener;

	public interface BaseSettingsDetailsFragmentListener {
        public void onWebAuthorizationClick(String authType);
        public void onBackToAuthorization(String backToAuthorizationType);
        public void onFontStyleSettingsClick(String fontStyleSettingsName);
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A failed cast is thrown again with a message naming the activity, which makes a
			// misconfigured host easy to identify.
			mListener = (BaseSettingsDetailsFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement BaseSettingsDetailsFragmentListener");
		}
	}	
	

	
	
	@Override
	protected MyAnalytics getAnalytics() {
		// This assumes the application class is SportsApplication. Any other application class
		// causes a ClassCastException here.
		return ((SportsApplication) getActivity().getApplication()).getAnalytics();
	}
	


}
