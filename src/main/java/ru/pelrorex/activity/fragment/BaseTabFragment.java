/*
 * Base for tab screens that adds analytics and an active flag on top of BaseFragment. The instance
 * is retained across configuration changes, so its update Handler survives them. The active flag
 * is true between onResume and onPause, and each onResume tracks a page view named by getPageName.
 * Analytics start and stop follow onStart and onStop. The click and selection listener methods are
 * empty, so subclasses override only the ones they need.
 */
package ru.pelrorex.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import ru.pelrorex.SportsApplication;
import ru.pelrorex.activity.BaseAppActivity;
import ru.pelrorex.analytics.MyAnalytics;

public class BaseTabFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	protected final Handler mUpdateHandler = new Handler();

	protected boolean active;

	public boolean isShouldSaveActivity() {
		// Defaults to true when the flag is missing from the arguments.
		return getArguments().getBoolean("BaseAppActivity:KEY_SHOULD_SAVE_ACTIVITY", true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and mUpdateHandler with it, when the host activity is recreated.
		setRetainInstance(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		setActive(true);

		getAnalytics().trackPageView(getPageName());
	}

	@Override
	public void onPause() {
		super.onPause();
		setActive(false);
	}

	protected String getPageName() {
		// Subclasses override this to report a page name other than the simple class name.
		return getClass().getSimpleName();
	}

	@Override
	public void onStart() {
		super.onStart();
		getAnalytics().onStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		getAnalytics().onStop(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Placeholder view that subclasses replace with their own content.
		return new LinearLayout(getActivity());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("KEY", "VALUE");

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

	}

	public void showProgressBar() {
		if(getActivity() != null){
			((BaseAppActivity) getActivity()).showProgressBar();
		}
	}

	public void hideProgressBar() {
		if(getActivity() != null){
			((BaseAppActivity) getActivity()).hideProgressBar();
		}
	}

	public Handler getUpdateHandler() {
		return mUpdateHandler;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public MyAnalytics getAnalytics() {
		return getActivity() == null ? null : ((SportsApplication) getActivity().getApplication()).getAnalytics();
	}
}
