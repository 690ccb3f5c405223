/*
 * A base for sport-section tab fragments that also serve as action bar navigation listeners and
 * ad-update targets. It creates a MyPreference in onCreate and counts nested progress requests.
 * Only the first showProgressBar shows the bar, and the inherited hide runs only when the count is
 * back at zero. Data loading, ad refresh and category switching are left to subclasses through
 * abstract methods.
 */
package ru.pelrorex.activity.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;

import net.beshkenadze.android.utils.MyPreference;

import ru.pelrorex.common.AdManager;

public abstract class BaseSportSectionFragment extends BaseTabFragment 
	implements ActionBar.OnNavigationListener, AdManager.AdShowingUpdatable {
	
	protected MyPreference mPreference;
	protected RelativeLayout mProgress;
	/**
	 * The sport category shown, as set through setCurrentCategory.
	 */
	protected int mCurrentCategory;
	/**
	 * This field is not read or written in this class.
	 */
	protected int noNeedToCallListener = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		mPreference = new MyPreference(getActivity());
	}
	
	//==============================================================================================
	// Показ прогресс бара
	//==============================================================================================	
	protected int progressBarCounter = 0;
	
	@Override
	public void showProgressBar() {
		// Two shows followed by one hide leave the bar visible. The second hide brings the count
		// to 0 and calls the inherited hide.
		progressBarCounter++;
		if (progressBarCounter == 1) {
			super.showProgressBar();
		}
	}
	@Override
	public void hideProgressBar() {
		progressBarCounter--;
		if (progressBarCounter == 0) {
			super.hideProgressBar();
			mProgress.setVisibility(View.GONE);
		}
		// mProgress is hidden on every hide, whatever the count. It is never assigned in this
		// class, so it has to be set before hideProgressBar runs.
		mProgress.setVisibility(View.GONE);
	}
	
	//==============================================================================================
	// Загрузка данных
	//==============================================================================================
	protected abstract void doContent();
	
	//==============================================================================================
	// Работа с рекламой
	//==============================================================================================
	
	@Override
	public abstract void adShowingUpdate();
	
	//==============================================================================================
	// Работа со спиннером
	//==============================================================================================
	public abstract void setCurrentCategory(int category);
}
