/*
 * Abstract host for a swipeable list of content details. It inflates a ViewPager bound to a
 * PagerAdapter, loads the list to show, and leaves filling the adapter and setting the pager title
 * to subclasses. On first creation the list is taken once from the SessionData singleton and
 * erased there. After recreation the list comes back from the state written in
 * onSaveInstanceState. While the fragment lives, it sends the host's back presses to the current
 * page, asks for an ad refresh on each page selection, and forwards page events to an optional
 * extra listener.
 */
package ru.pelrorex.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;

import ru.pelrorex.activity.BaseAppActivity;
import ru.pelrorex.activity.support.SessionData;
import ru.pelrorex.adapter.PagerAdapter;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.khl.R;

public abstract class BaseListDetailsFragment extends BaseViewPagerFragment {

    protected ViewPager mViewPager;
    protected PagerAdapter mViewPagerAdapter;
    protected ArrayList<ContentData> mContentDataList;
    /**
     * Installed on the pager in onCreateView. It forwards every event to mAdditionalListener when
     * one is set.
     */
    private final ViewPager.OnPageChangeListener mViewPagerOnChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if(mAdditionalListener != null){
                mAdditionalListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Each page selection asks the host for an ad update before the extra listener runs.
            BaseListDetailsFragment.super.updateAd();
            if(mAdditionalListener != null){
                mAdditionalListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if(mAdditionalListener != null){
                mAdditionalListener.onPageScrollStateChanged(state);
            }
        }
    };

    private ViewPager.OnPageChangeListener mAdditionalListener;

    protected BaseAppActivity baseActivity;
    protected AlertDialog welcome;
    /**
     * Null until first read from preferences. After the tip has been shown it stays false for the
     * rest of this instance.
     */
    protected Boolean showTip;
    protected SharedPreferences mPreferences;
    protected HashSet<Long> mReadArticleIds;

    @Override
    public void onAttach(Activity context){
        super.onAttach(context);
        // Runs right after super.onAttach, so getActivity() is available for the preferences and
        // the dialog. The cast on the next line throws if the host is not a BaseAppActivity.
        showWelcomeDialog();
        setBaseActivity((BaseAppActivity) context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Created here, before onCreateView attaches it to the pager.
        mViewPagerAdapter = new PagerAdapter(getFragmentManager());
        setPagerTitle();
        mReadArticleIds = new HashSet<>();

		// The listener returns true only when the current page's fragment exists and its goBack
		// returns true. That page must be a BaseDetailsFragment, or the cast throws.
		getBaseActivity().setOnBackPressedListener(new BaseAppActivity.OnBackPressedListener() {
			@Override public boolean onBackPressed() {
				int position = mViewPager.getCurrentItem();
				BaseDetailsFragment fragment = ( BaseDetailsFragment ) mViewPagerAdapter.getItem(position);

				return fragment != null && fragment.goBack();

			}
		});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity may outlive this fragment, so its back listener and tip dialog go with it.
        getBaseActivity().setOnBackPressedListener(null);
        if (welcome != null) {
            welcome.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mViewPager = (ViewPager) inflater.inflate(R.layout.view_pager, container, false);

        // The data is loaded before fillInAdapter runs, so subclass implementations can read
        // mContentDataList there.
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setOnPageChangeListener(mViewPagerOnChangeListener);
        getContentData(savedInstanceState);
        fillInAdapter();
        return mViewPager;
    }

    private void getContentData(Bundle savedInstanceState){
        // On a fresh start, the list handed over through SessionData is taken and then erased, so
        // a later screen does not reuse it. If SessionData holds no list, mContentDataList is left
        // unchanged and may be null.
        if (savedInstanceState == null) {
            if (SessionData.getSessionData().getContentDataList() != null) {
                mContentDataList = SessionData.getSessionData().getContentDataList();

                SessionData.getSessionData().eraseContentDataList();
            }
        }
        else {
            // On recreation, restores the list that onSaveInstanceState stored under this key.
            mContentDataList = savedInstanceState.getParcelableArrayList("DetailsFragment:KEY_CONTENT_DATA_LIST");
        }
    }

    @Override
    protected abstract void fillInAdapter();

    @Override
    protected abstract void setPagerTitle();

    private void showWelcomeDialog(){
        // инициализация диалога-подсказки
        if (showTip == null) {
            // Preferences are read at most once per instance. The welcome_alert key defaults to
            // true, so the tip appears when nothing has been stored yet.
            mPreferences = getActivity().getSharedPreferences("news_prefs", Activity.MODE_PRIVATE);
            this.showTip = mPreferences.getBoolean("welcome_alert", true);
        }
        // показываем диалог-подсказку только в том случае, если надо
        if(showTip) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.news_welcome_title))
                    .setMessage(getString(R.string.news_welcome_text))
                    .setCancelable(true)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Closes the dialog through the field that is assigned right
                                    // after create().
                                    welcome.dismiss();
                                }
                            });

            welcome = builder.create();

            welcome.show();
            // убираем флаг, чтобы больше не всплывало повторно
            showTip = false;
            // запоминаем флаг
            mPreferences.edit().putBoolean("welcome_alert", showTip).commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("DetailsFragment:KEY_CONTENT_INDEX", getShownIndex());
        outState.putParcelableArrayList("DetailsFragment:KEY_CONTENT_DATA_LIST", mContentDataList);
    }

    /**
     * @return the last shown index, gets it from arguments.
     */
    public int getShownIndex() {
        // Returns -1 when the arguments lack the index key. The fragment must have arguments set.
        return getArguments().getInt("DetailsFragment:KEY_CONTENT_INDEX", -1);
    }

    public BaseAppActivity getBaseActivity() {
        return baseActivity;
    }

    public void setBaseActivity(BaseAppActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    protected void onContentViewed(){
        // Reports a viewed item to the injected trigger. mMoPubTrigger is set only from
        // BaseFragment.onCreate onward.
        mMoPubTrigger.up(getActivity());
    }

    /**
     * Only one extra listener is kept: a new call replaces the previous one, and null removes it.
     */
    protected void setAdditionalViewPagerListener(ViewPager.OnPageChangeListener listener){
        mAdditionalListener = listener;
    }
}
