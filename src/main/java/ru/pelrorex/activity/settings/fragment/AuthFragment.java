/*
 * Login screen for the settings list. After the inherited logout cleanup or result reporting has
 * run, it tells the hosting settings activity that the login state changed.
 */
package ru.pelrorex.activity.settings.fragment;

import ru.pelrorex.activity.settings.AuthorizationFragment;
import ru.pelrorex.activity.settings.BaseSettingsActivity;

/**
 * The login screen of the settings list: AuthorizationFragment, which also tells the list to
 * show the new login state after a login attempt and after logout.
 */
public class AuthFragment extends AuthorizationFragment {

	public static AuthFragment newInstance() {
		return new AuthFragment();
	}

	@Override
	protected void cleanAuthPrefs() {
		super.cleanAuthPrefs();
		((BaseSettingsActivity) getActivity()).notifyChange();
	}

	@Override
	protected void setActivityResult(int resultCode) {
		super.setActivityResult(resultCode);
		((BaseSettingsActivity) getActivity()).notifyChange();
	}
}
