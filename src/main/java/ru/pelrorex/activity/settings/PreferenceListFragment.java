/*
 * Puts a framework PreferenceFragment inside a support fragment. This fragment only provides a
 * frame with a fixed id. Once the activity exists it creates the nested Preferences fragment,
 * gives it the same arguments, and places it into that frame through the activity's framework
 * FragmentManager. The frame is removed again in onDestroyView, and activity results for it must
 * be passed in through onFragmentActivityResult.
 */
package ru.pelrorex.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ru.pelrorex.khl.R;

/**
 * A preferences XML shown among the support fragments of the settings screens: this fragment
 * holds a frame that a framework PreferenceFragment, inflated from the XML, fills. The values go
 * to the default shared preferences.
 */
public class PreferenceListFragment extends Fragment {

	/**
	 * Read by the nested Preferences class as well, which finds the XML id in the arguments passed
	 * on to it.
	 */
	private static final String ARG_XML = "arg_preferences_xml";

	private Preferences mPreferences;

	/**
	 * The framework recreates fragments through the no-argument constructor; the arguments, and
	 * with them the XML id, are restored on their own.
	 */
	public PreferenceListFragment() {
	}

	/**
	 * The id goes into the arguments, not a field, so it survives recreation through the
	 * no-argument constructor.
	 */
	public PreferenceListFragment(int xmlResId) {
		Bundle args = new Bundle();
		args.putInt(ARG_XML, xmlResId);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout frame = new FrameLayout(getActivity());
		// The fixed id is how the framework transaction in onActivityCreated finds this frame
		// among the activity's views.
		frame.setId(R.id.preference_list_frame);
		return frame;
	}

	/**
	 * The frame is in the activity's views by now, where the framework fragment goes.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPreferences = new Preferences();
		mPreferences.setArguments(getArguments());
		// The framework manager is used because PreferenceFragment is not a support fragment;
		// replace puts it in whatever occupied the frame.
		getActivity().getFragmentManager().beginTransaction().replace(R.id.preference_list_frame, mPreferences).commit();
	}

	@Override
	public void onDestroyView() {
		// The framework fragment is removed along with its frame; commitAllowingStateLoss because
		// this can run after the activity saved its state, where commit would throw.
		getActivity().getFragmentManager().beginTransaction().remove(mPreferences).commitAllowingStateLoss();
		super.onDestroyView();
	}

	/**
	 * A result for a preference that started an activity (a ringtone picker, say).
	 */
	public void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {
		// mPreferences exists only from onActivityCreated on, so a result must not be forwarded
		// before that.
		mPreferences.onActivityResult(requestCode, resultCode, data);
	}

	public static class Preferences extends PreferenceFragment {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The id comes from the arguments copied over in onActivityCreated.
			addPreferencesFromResource(getArguments().getInt(ARG_XML));
		}
	}
}
