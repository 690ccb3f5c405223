/*
 * Fills the single matches section of the subscriptions layout. The host activity, the section
 * title and the content string are given to the SubscriptionSectionView in that order, and its
 * search is switched off.
 */
package ru.pelrorex.activity.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelrorex.khl.R;

/**
 * The matches the user is subscribed to for pushes. They are added from the match center, so the
 * section has no search.
 */
public class SubscriptionsFragment extends BaseSettingsDetailsFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View vContent = inflater.inflate(R.layout.settings_subscriptions, container, false);
		SubscriptionSectionView matches = (SubscriptionSectionView) vContent.findViewById(R.id.subscriptions_matches);
		// The activity is needed before setSectionContent, which makes the SubscriptionManager.
		matches.setParrentActivity(getActivity());
		matches.setSectionName(getString(R.string.subscriptions_matches));
		// The string "SubscriptionsMatches" is the only content argument given to the section
		// view.
		matches.setSectionContent("SubscriptionsMatches");
		matches.turnOffSearch();
		return vContent;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Tracked on every resume of the screen.
		getAnalytics().trackPageView("Settings: Subscriptions Screen");
	}
}
