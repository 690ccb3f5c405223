/*
 * A base for settings screens. onCreate builds one BasePreferencesAdapter from the subclass, fills
 * it from getPreferenceItems and adds an ExtendableListFragment to settings_container once. That
 * list fragment and any later ones get their adapter and click handling from
 * provideCallBacksForAdditionalListFragment, so every list shares the same rows, which are rebuilt
 * after each click. openDetails swaps detail fragments into the same container through the back
 * stack.
 */
package ru.pelrorex.activity.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

import ru.dornevia.preferences.adapter.BasePreferencesAdapter;
import ru.dornevia.preferences.fragment.BaseListFragment;
import ru.dornevia.preferences.fragment.ExtendableListFragment;
import ru.dornevia.preferences.model.Preference;
import ru.pelrorex.activity.BaseAppActivity;
import ru.pelrorex.khl.R;

/**
 * A settings screen made of a ru.dornevia.preferences list. Subclasses give the rows, the adapter
 * that draws them and the preferences the check boxes read; a click on a row goes to handleClick,
 * and a details screen opens in place of the list, one back step away from it.
 */
public abstract class BaseSettingsActivity extends BaseAppActivity implements ExtendableListFragment.BaseCallBacks {

	/**
	 * Built once in onCreate and shared by every list fragment; reloadAdapter replaces only its
	 * items.
	 */
	private BasePreferencesAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_base_activity);

		// getSharedPreferences comes first: subclasses may prepare what getPreferenceItems reads.
		final SharedPreferences preferences = getSharedPreferences();
		// The subclass decides the row drawing; the binder it gets reads check box state from the
		// preferences captured here.
		mAdapter = getAdapter(new BasePreferencesAdapter.PreferenceBinder() {
			@Override
			public boolean isChecked(Preference preference) {
				// A preference whose key has nothing stored yet shows its default value.
				return preferences.getBoolean(preference.getKey(), preference.getDefaultValue());
			}
		});
		// Filled before the list fragment is added, so its rows exist when the list attaches to
		// the adapter.
		reloadAdapter();

		// On recreation the fragment manager restores the list fragment itself; adding it again
		// would put a second list in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.settings_container, ExtendableListFragment.newInstance(), ExtendableListFragment.TAG)
					.commit();
		}
	}

	@Override
	protected void bindAdBanner() {
		// The settings screens show no ad banner.
		hideAdBanner();
	}

	@Override
	public BaseListFragment.CallBacks provideCallBacksForAdditionalListFragment(String fragmentTag) {
		// A new callbacks object is made for each request, but all of them hand out the same
		// mAdapter.
		return new BaseListFragment.CallBacks() {
			@Override
			public BasePreferencesAdapter getAdapter() {
				return mAdapter;
			}

			@Override
			public void onPreferenceClick(Preference preference) {
				handleClick(preference);
				// A click may change what the rows show (a check box, a row enabled by it).
				reloadAdapter();
			}
		};
	}

	/**
	 * Shows the fragment in place of the list or of the details screen that is open. With
	 * overCurrent false the open details screens are closed first, so back returns to the list;
	 * with true back returns to the screen that was open.
	 */
	protected void openDetails(Fragment fragment, String tag, boolean overCurrent) {
		FragmentManager fm = getSupportFragmentManager();
		if (!overCurrent) {
			// Popping from null, inclusive, empties the whole back stack, so the container shows
			// the list again before the new screen goes in. Example: list, then A and B both
			// opened with false, leaves only B on the stack, and back returns to the list; with B
			// opened with true the stack holds A and B, and back returns to A.
			fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		// Adding to the back stack under the tag is what lets back undo this replace.
		fm.beginTransaction().replace(R.id.settings_container, fragment, tag).addToBackStack(tag).commit();
	}

	/**
	 * Builds the rows again, so they show the values stored since.
	 */
	protected void reloadAdapter() {
		mAdapter.setItems(getPreferenceItems());
	}

	/**
	 * Told by a details screen that it changed a stored value the rows show.
	 */
	public abstract void notifyChange();

	/**
	 * The preferences that rows with a key read their check box state from.
	 */
	protected abstract SharedPreferences getSharedPreferences();

	protected abstract BasePreferencesAdapter getAdapter(BasePreferencesAdapter.PreferenceBinder binder);

	protected abstract List<Preference> getPreferenceItems();

	protected abstract void handleClick(Preference preference);
}
