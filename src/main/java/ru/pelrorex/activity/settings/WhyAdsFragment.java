/*
 * Settings detail screen that inflates a fixed explanation of why ads appear. It shows a string
 * resource's HTML as styled text and reports a page view to analytics each time the screen
 * resumes.
 */
package ru.pelrorex.activity.settings;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.pelrorex.khl.R;

/**
 * Tells the user why the app shows ads.
 */
public class WhyAdsFragment extends BaseSettingsDetailsFragment {

	public static WhyAdsFragment newInstance() {
		return new WhyAdsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View vContent = inflater.inflate(R.layout.settings_why_ads, container, false);
		// The text holds HTML markup, shown as styled text.
		((TextView) vContent.findViewById(R.id.tvWhyAdsText)).setText(Html.fromHtml(getString(R.string.why_ads_text)));
		return vContent;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from another screen counts as a new page view.
		getAnalytics().trackPageView("Settings: Why Ads Screen");
	}
}
