/*
 * Base activity that injects ad dependencies from the application component on create, binds an ad
 * banner on every start and stops it on destroy, where it also deletes the cache directory. Back
 * presses go through an optional listener first. Fragment callbacks for progress and ad visibility
 * map onto the window spinner and the banner. A builder-style ActionBarWrapper is applied to the
 * support action bar. Subclasses must call super.onCreate before setting content, so that
 * injection supplies mMoPubManager before onStart. Their layout must also contain ivBanner_ref, or
 * they must override bindAdBanner, because otherwise onStart throws.
 */
package ru.pelrorex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SpinnerAdapter;
import android.widget.Toast;

import javax.inject.Inject;

import net.beshkenadze.android.utils.Cache;
import net.beshkenadze.android.utils.Filesystem;
import net.beshkenadze.android.utils.MyPreference;

import ru.pelrorex.SportsApplication;
import ru.pelrorex.activity.fragment.BaseFragment;
import ru.pelrorex.ads.MoPubTrigger;
import ru.pelrorex.analytics.MyAnalytics;
import ru.pelrorex.common.ShowAdHolder;
import ru.pelrorex.common.ads.AdManager;
import ru.pelrorex.di.components.AppComponent;
import ru.pelrorex.khl.R;
import ru.pelrorex.manager.MoPubManager;

public class BaseAppActivity extends ActionBarActivity implements BaseFragment.CallBacks, AdManager.Updater {


    /**
     * One shared instance for every search custom view; it makes the view fill the whole action
     * bar area.
     */
    private static final android.support.v7.app.ActionBar.LayoutParams ACTION_BAR_CUSTOM_VIEW_PARAMS =
            new android.support.v7.app.ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Becomes true once prepareActionBarForSearch has installed a custom view.
     */
    private boolean isSearchActivated = false;
    /**
     * Created during construction on the main thread, so tasks posted through getHandler run on
     * that thread's looper.
     */
    private final Handler mHandler = new Handler();
    /**
     * Holds at most one listener; a new call replaces it, and null clears it.
     */
    private OnBackPressedListener mOnBackPressedListener;
    private MyPreference mPreferences;
    /**
     * The last wrapper given to setActionBarWrapper; while it is null, processActionBar does
     * nothing.
     */
    private ActionBarWrapper mActionBarWrapper;


    /* Inject */
    @Inject protected MoPubTrigger mMoPubTrigger;
    /**
     * Package-private so the generated injector in this package can assign it directly; it is
     * filled in onCreate, not at construction.
     */
    @Inject MoPubManager mMoPubManager;
    @Inject ShowAdHolder mShowAd;

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        mOnBackPressedListener = onBackPressedListener;
    }

    protected SportsApplication getApp() {
        return (SportsApplication) getApplication();
    }

    /**
     * Overridable so a subclass can route through a component method for its own type; this
     * version resolves to the overload for BaseAppActivity and fills only the fields declared
     * here.
     */
    protected void inject(AppComponent component) {
        component.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onStart, because bindAdBanner hands mMoPubManager to AdManager.init.
        inject(getApp().component());

        // Window features have to be requested before any content view is set, which is why
        // subclasses call setContentView only after super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        mPreferences = new MyPreference(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding on every start shows the banner again even if hideAdBanner hid it earlier.
        bindAdBanner();
        // The intent data may be null when the activity was started without a URI; it is passed on
        // unchanged.
        getAnalytics().setCampaign(getIntent().getData());
        getAnalytics().onStart(this);
    }

    protected void bindAdBanner() {
        final View bannerView = findViewById(R.id.ivBanner_ref);
        // Fails loudly on the first start instead of silently skipping, so a layout without the
        // banner view is caught at once.
        if (bannerView == null) {
            throw new IllegalArgumentException("Child should contain ivBanner_ref in layout in order to " +
                    "bind Ad banner. Override bindAdBanner method if activity must not bind banner");
        }
        bannerView.setVisibility(View.VISIBLE);
        AdManager.init(this, mMoPubManager, bannerView);
    }

    /**
     * Unlike bindAdBanner, this tolerates a layout without the banner view and then does nothing.
     */
    protected void hideAdBanner() {
        View banner = findViewById(R.id.ivBanner_ref);
        if (banner != null) {
            banner.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        getAnalytics().onStop(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reuses the back path, so an OnBackPressedListener can intercept it too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showProgressBar() {
        setSupportProgressBarIndeterminateVisibility(true);
    }

    public void hideProgressBar() {
        setSupportProgressBarIndeterminateVisibility(false);
    }

    /**
     * Looks up the application's analytics on each call rather than keeping a reference.
     */
    public MyAnalytics getAnalytics() {
        return ((SportsApplication) getApplication()).getAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // Runs before super.onDestroy while the view hierarchy still exists; findViewById yields
        // null if the layout lacks the banner, and that null is passed on as is.
        AdManager.stop(findViewById(R.id.ivBanner_ref));
        try {
            // Deletes the whole app cache directory whenever any such activity is destroyed; a
            // failure is only printed, so destruction still completes.
            Filesystem.deleteRecursive(Cache.getDir(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A listener returning true consumes the press; false, or no listener, falls through to
        // the default back handling.
        if (mOnBackPressedListener != null && mOnBackPressedListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void update() {
        bindAdBanner();
    }

    /**
     * Hides the home and up affordances and puts the given view in the custom slot; it does
     * nothing when there is no support action bar.
     */
    public void prepareActionBarForSearch(View view) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(view, ACTION_BAR_CUSTOM_VIEW_PARAMS);
            isSearchActivated = true;
        }
    }


    public void toast(int resId) {
        toast(getString(resId));
    }

    public void toast(CharSequence message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }


    protected Handler getHandler() {
        return mHandler;
    }


    @Override
    public void showProgress() {
        showProgressBar();
    }

    @Override
    public void hideProgress() {
        hideProgressBar();
    }

    @Override
    public void setHasAds(boolean hasBannerAds) {
        // True binds and shows the banner through AdManager; false only hides the view and makes
        // no AdManager call.
        if(hasBannerAds)
            bindAdBanner();
        else
            hideAdBanner();
    }

    public void setActionBarWrapper(ActionBarWrapper wrapper) {
        // Applies the wrapper at once, recording the drawer as not closed.
        mActionBarWrapper = wrapper;
        processActionBar(false);
    }

    /**
     * When the drawer is open the wrapper is only stored; HomeActivity applies it later through
     * processActionBar(true) on close.
     */
    protected void setActionBarWrapper(ActionBarWrapper wrapper, boolean isDrawerOpen) {
        mActionBarWrapper = wrapper;
        if (!isDrawerOpen) {
            processActionBar(false);
        }
    }

    /**
     * Records isClosed in the wrapper, then applies each field; a -1, null or empty value is
     * skipped so the action bar keeps its current setting. displayTitle is always applied.
     * Example: a wrapper with only setTitle("X") sets the title but hides it, because displayTitle
     * defaults to false, and leaves the navigation mode untouched.
     */
    protected void processActionBar(boolean isClosed) {
        if (mActionBarWrapper != null) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                mActionBarWrapper.setDrawerClosed(isClosed);
                if (mActionBarWrapper.displayTitle) {
                    actionBar.setDisplayShowTitleEnabled(true);
                } else {
                    actionBar.setDisplayShowTitleEnabled(false);
                }

                if (!TextUtils.isEmpty(mActionBarWrapper.title))
                    actionBar.setTitle(mActionBarWrapper.title);

                if (mActionBarWrapper.navigationMode != -1)
                    actionBar.setNavigationMode(mActionBarWrapper.navigationMode);

                // List callbacks are installed only when both the adapter and the listener are
                // present.
                if (mActionBarWrapper.listAdapter != null && mActionBarWrapper.onNavigationListener != null)
                    actionBar.setListNavigationCallbacks(mActionBarWrapper.listAdapter, mActionBarWrapper.onNavigationListener);

                // Runs last, after the navigation mode and list callbacks are in place.
                if (mActionBarWrapper.selectedItem != -1) {
                    actionBar.setSelectedNavigationItem(mActionBarWrapper.selectedItem);
                }
            }
        }
    }

    /**
     * Chainable holder of action bar settings, where each setter returns this; -1 and null mean
     * "leave as is".
     */
    public static class ActionBarWrapper {
        private int navigationMode = -1;
        private SpinnerAdapter listAdapter;
        private ActionBar.OnNavigationListener onNavigationListener;
        private CharSequence title = null;
        private boolean displayTitle = false;
        private int selectedItem = -1;
        /**
         * Written by processActionBar but not read there; it is exposed through isDrawerClosed.
         */
        private boolean drawerClosed;

        public ActionBarWrapper setNavigationMode(int navigationMode) {
            this.navigationMode = navigationMode;
            return this;
        }

        public ActionBarWrapper setListAdapter(SpinnerAdapter listAdapter) {
            this.listAdapter = listAdapter;
            return this;
        }

        public ActionBarWrapper setOnNavigationListener(ActionBar.OnNavigationListener onNavigationListener) {
            this.onNavigationListener = onNavigationListener;
            return this;
        }

        public ActionBarWrapper setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public ActionBarWrapper setDisplayTitle(boolean displayTitle) {
            this.displayTitle = displayTitle;
            return this;
        }

        public ActionBarWrapper setSelectedItem(int selectedItem) {
            this.selectedItem = selectedItem;
            return this;
        }

        public ActionBarWrapper setDrawerClosed(boolean drawerClosed) {
            this.drawerClosed = drawerClosed;
            return this;
        }

        public boolean isDrawerClosed() {
            return drawerClosed;
        }
    }

    /**
     * Return true when the press was handled, which stops the default back behaviour.
     */
    public static interface OnBackPressedListener {
        public boolean onBackPressed();
    }

}
