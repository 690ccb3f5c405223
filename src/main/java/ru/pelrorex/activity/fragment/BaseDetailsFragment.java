/*
 * Shows one piece of content in a WebView, together with its category name, date, a comments
 * panel, share and bookmark menu items, and double-tap fullscreen. mData must be set before
 * onCreateView, either by a subclass or from the saved state that onCreate restores, and onCreate
 * also injects mShowAd. onCreateView then builds the comments panel and the WebView from mData.
 * Callbacks added through addLifeCycleCallbacks get each lifecycle event forwarded and are dropped
 * after onDestroy. Fullscreen state lives in mFullScreen and, on KitKat and later, also in the
 * decor view's system UI flags, whose listener resets the flags when the bars reappear and no
 * fullscreen was requested.
 */
package ru.pelrorex.activity.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import ru.pelrorex.SportsApplication;
import ru.pelrorex.activity.BaseAppActivity;
import ru.pelrorex.activity.fragment.comments.CommentsActivity;
import ru.pelrorex.analytics.MyAnalytics;
import ru.pelrorex.api.category.object.CategoryData;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.common.Debug;
import ru.pelrorex.common.ShowAdHolder;
import ru.pelrorex.common.WebViewNativeAds;
import ru.pelrorex.common.cache.CategoriesProvider;
import ru.pelrorex.common.cache.FavoriteArticles;
import ru.pelrorex.khl.R;
import ru.pelrorex.tools.LifeCycleCallbacks;
import ru.pelrorex.tools.LifeCycleHolder;
import ru.pelrorex.utils.BuildUtils;
import ru.pelrorex.utils.CommonUtils;
import ru.pelrorex.utils.IntentUtils;
import ru.pelrorex.utils.TimeUtils;
import ru.pelrorex.views.CommentsPanel;

/**
 * Before onCreateView runs, mContentLayoutResource must name a layout that holds comments_panel,
 * webviewProgress, tvCategoryName, tvContentDate, wvContent and native_ads_placeholder, and for
 * interactive content also content_title and the open-in-browser button.
 */
public abstract class BaseDetailsFragment extends Fragment implements LifeCycleHolder {
    protected View vContent;
    protected GestureDetector mGestureDetector;
    /**
     * Null until initGestureDetectorAndListener runs; a null value leaves the WebView with no
     * touch listener.
     */
    protected View.OnTouchListener mGestureListener;

    protected ProgressBar mWebViewProgress;
    protected ContentData mData;
    protected int mContentLayoutResource;
    protected CommentsPanel mCommentsPanel;

    /**
     * Null hides the bookmark menu item; when set, it picks the FavoriteArticles list that the
     * content is checked against and toggled in.
     */
    public FavoriteArticles.Type mFavoriteType;

    private View mActivityDecorView;
    /**
     * The requested fullscreen state; before KitKat isInImmersiveMode reads only this, and on
     * KitKat a true value keeps the visibility listener from calling exitImmersiveMode when the
     * bars reappear.
     */
    protected boolean mFullScreen;

    protected BaseAppActivity mBaseActivity;

    /**
     * Filled in onCreate through the application component; initNativeAds reads it.
     */
    @Inject ShowAdHolder mShowAd;

    /**
     * Created on the first add; null means nothing was registered, which every forwarding loop
     * checks.
     */
    private List<LifeCycleCallbacks> mLifeCycleCallbacks;
    /**
     * True between onResume and onPause, and reported by isAfterResume to the native ads setup.
     */
    private boolean mIsAfterOnResume;

    @Override
    public void addLifeCycleCallbacks(LifeCycleCallbacks callbacks) {
        if (mLifeCycleCallbacks == null) {
            mLifeCycleCallbacks = new ArrayList<>();
        }
        // Duplicates are not filtered, so a callback added twice receives each event twice.
        mLifeCycleCallbacks.add(callbacks);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host activity is a BaseAppActivity.
        mBaseActivity = (BaseAppActivity) activity;
        // Any exception inside setAnalytics is caught and printed, which leaves mAnalytics null.
        setAnalytics();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cached because the KitKat immersive-mode methods and isInImmersiveMode read it, and the
        // window exists only once the activity is created.
        mActivityDecorView = getActivity().getWindow().getDecorView();
        initDecorViewSystemUiVisibilityListener();
    }

    private void initDecorViewSystemUiVisibilityListener() {
        // Below KitKat no listener is installed, and fullscreen there depends only on window flags
        // and the action bar.
        if (BuildUtils.isKitKat()) {
            mActivityDecorView.setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // Only an exact value of SYSTEM_UI_FLAG_VISIBLE (0) counts; a null
                            // vContent means the view has not been built yet.
                            if (vContent != null && visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                                if (!mFullScreen) {
                                    exitImmersiveMode();
                                }
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An mData a subclass has already set wins over the saved copy; the key matches the one in
        // onSaveInstanceState.
        if (mData == null && savedInstanceState != null) {
            mData = savedInstanceState.getParcelable("DetailsFragment:KEY_DATA");
        }
        // getApplication goes through mBaseActivity, which onAttach has already set.
        getApplication().component().inject(this);

        // Only callbacks added before onCreate receive this event; those added later miss it.
        if (mLifeCycleCallbacks != null && mLifeCycleCallbacks.size() > 0) {
            for (LifeCycleCallbacks cb : mLifeCycleCallbacks) {
                cb.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        vContent = inflater.inflate(mContentLayoutResource, container, false);
        // Both init steps read vContent, and both dereference mData, so mData must be non-null
        // here.
        initCommentsPanel();
        initContentWebView();
        // Interactive content gets empty article HTML (see getArticleHTML), so its title and an
        // open-in-browser button are shown as native views instead.
        if (mData.isInteractiveContent()) {
            TextView title = (TextView) vContent.findViewById(R.id.content_title);
            Button button = (Button) vContent.findViewById(R.id.btn_content_open_in_web_browser);
            title.setText(mData.getTitle());
            title.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToWeb(mData.getLink());
                }
            });
        }
        return vContent;
    }

    private void goToWeb(String link) {
        IntentUtils.goToWithSimpleDataAndChooser(getActivity(), link);
    }

    protected void initCommentsPanel() {
        mCommentsPanel = (CommentsPanel) vContent.findViewById(R.id.comments_panel);
        // The panel is given the same page name, rate type and content that onExpand later sends
        // to CommentsActivity.
        mCommentsPanel.initialize(this, getPageName(), getRateType(), mData);
        mCommentsPanel.setCollapsedDelegate(new CommentsPanel.OnCollapsedPanelActionsDelegate() {
            @Override
            public void onExpand() {
                // Expanding the collapsed panel opens the full comments screen, passing every
                // identifier as an intent extra.
                Intent intent = new Intent(getActivity(), CommentsActivity.class);
                intent.putExtra("INTENT_KEY_PAGE_NAME", getPageName());
                intent.putExtra("INTENT_KEY_RATE_TYPE", getRateType());
                intent.putExtra("INTENT_KEY_DATA", (Parcelable) mData);
                intent.putExtra("INTENT_KEY_DOC_ID", getDocId());
                intent.putExtra("INTENT_KEY_DOC_CLASS_ID", getDocClassId());
                intent.putExtra("INTENT_KEY_COMMENTS_URL", getCommentsUrl());
                startActivity(intent);
            }
        });
        mCommentsPanel.createCollapsed();
    }

    /**
     * These subclass hooks feed the comments panel and its expand intent; getPageName also names
     * analytics pages. All are called from onCreateView onward.
     */
    protected abstract String getCommentsUrl();

    protected abstract int getDocClassId();

    public abstract long getDocId();

    protected abstract String getRateType();

    protected abstract String getPageName();

    private void initContentWebView() {
        mWebViewProgress = (ProgressBar) vContent.findViewById(R.id.webviewProgress);
        // Shown before loading; the WebViewClient hides it in onPageFinished and shows it again
        // whenever a new page starts.
        mWebViewProgress.setVisibility(View.VISIBLE);

        final TextView categoryName = (TextView) vContent.findViewById(R.id.tvCategoryName);

        // A blog post carries its blog as its category; other content looks its category id up.
        CategoryData category = mData.getCategory() != null ? mData.getCategory()
                : CategoriesProvider.instance().findCategory(mData.getCategoryId());
        categoryName.setText(category.getName());

        final TextView contentDate = (TextView) vContent.findViewById(R.id.tvContentDate);
        setDateHeader(contentDate, mData.getPostedTime());

        final WebView webView = (WebView) vContent.findViewById(R.id.wvContent);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A subclass may claim a URL through onShouldOverrideUrlLoading; any unclaimed
                // link opens in an external app via ACTION_VIEW. Returning true in both cases
                // keeps the WebView on the article.
                if (!onShouldOverrideUrlLoading(url)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // No activity is started while mBaseActivity is still null.
                    if (getBaseActivity() != null) {
                        getBaseActivity().startActivity(intent);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mWebViewProgress.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mWebViewProgress.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }
        });

        // The logged time covers both the native ads setup and the HTML building.
        long start = SystemClock.elapsedRealtime();
        initNativeAds(vContent, webView);
        String htmlData = getArticleHTML();
        Debug.i("getArticleHtml took: %dms", SystemClock.elapsedRealtime() - start);

        // The base URL makes relative links and resources in the article resolve against
        // www.pelrorex.ru.
        webView.loadDataWithBaseURL("https://www.pelrorex.ru/", htmlData, "text/html", "UTF-8", null);
        // Attaches mGestureListener as it is at this moment, so a later call to
        // initGestureDetectorAndListener does not reach this WebView.
        webView.setOnTouchListener(mGestureListener);
    }

    /**
     * By default no URL is claimed, so every link takes the external-app path.
     */
    protected boolean onShouldOverrideUrlLoading(String url) {
        return false;
    }

    private void initNativeAds(View view, WebView webView) {
        ListView listView = (ListView) view.findViewById(R.id.native_ads_placeholder);

        // Ads are enabled only when both mShowAd allows them and the subclass opts in through
        // hasNativeAds; setLifeCycleHolder(this) hands the builder this fragment's
        // addLifeCycleCallbacks entry point.
        WebViewNativeAds nativeAds = new WebViewNativeAds.Builder(getActivity(),
                mShowAd.get() && hasNativeAds())
                .setLifeCycleHolder(this)
                .setListView(listView)
                .setWebView(webView)
                .build();
        // onCreateView runs before onResume, so on a first creation this passes false.
        nativeAds.init(isAfterResume());
    }

    /**
     * Interactive content loads an empty page. Other content is rendered from its title, user
     * name, authors and body, with the height from getNativeAdsPlaceHolderHeight, which is 0 when
     * hasNativeAds is false.
     */
    protected String getArticleHTML() {
        return mData.isInteractiveContent() ? "" :
                CommonUtils.getArticleHTML(getBaseActivity(),
                        mData.getTitle(),
                        mData.getUserName(),
                        mData.getAuthors(),
                        mData.getContent(),
                        getNativeAdsPlaceHolderHeight());
    }

    private void setDateHeader(TextView tv, long datetime) {
        tv.setText(TimeUtils.getTimeFormatted(datetime));
    }

    /**
     * Must run before onCreateView for double-tap fullscreen to work, since initContentWebView
     * attaches mGestureListener only once.
     */
    protected void initGestureDetectorAndListener() {
        mGestureDetector = new GestureDetector(getBaseActivity(), new MyGestureDetector());
        mGestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's return value decides whether the WebView still handles the event.
                return mGestureDetector.onTouchEvent(event);
            }
        };
    }

    /**
     * On KitKat this checks the decor flags, not mFullScreen. For example, after a swipe reveals
     * the bars the system clears HIDE_NAVIGATION while mFullScreen stays true, so the next double
     * tap enters immersive mode again.
     */
    public void toggleFullscreen() {
        if (getActivity() != null) {
            if (!isInImmersiveMode()) {
                enterImmersiveMode();
            } else {
                exitImmersiveMode();
            }
        }
    }

    private void enterImmersiveMode() {
        // Set before the flags change so the visibility listener sees the requested state when it
        // fires.
        mFullScreen = true;
        if (BuildUtils.isKitKat()) {
            enterImmersiveModeKitKat();
        } else {
            // Before KitKat the window flags hide the status bar and the action bar is hidden
            // separately; requestLayout lets the content take the freed space.
            getBaseActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getBaseActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getBaseActivity().getSupportActionBar().hide();

            vContent.requestLayout();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void enterImmersiveModeKitKat() {
        // The LAYOUT_* flags lay out the content as if the bars were hidden, so it does not jump
        // when they toggle. IMMERSIVE lets a swipe from the edge bring the bars back, and the
        // system then clears the hide flags.
        mActivityDecorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LOW_PROFILE |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void exitImmersiveMode() {
        mFullScreen = false;
        if (BuildUtils.isKitKat()) {
            exitImmersiveModeKitKat();
        } else {
            // Undoes the window flags and the action bar change made in enterImmersiveMode.
            getBaseActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getBaseActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getBaseActivity().getSupportActionBar().show();

            vContent.requestLayout();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void exitImmersiveModeKitKat() {
        // Clearing all flags shows both bars and also drops the stable-layout flags.
        mActivityDecorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean isInImmersiveMode() {
        // On KitKat the decor flags are the source of truth because the system can clear
        // HIDE_NAVIGATION on its own; older versions rely on mFullScreen.
        return BuildUtils.isKitKat()
                ? (mActivityDecorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0 : mFullScreen;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The share submenu uses id 1, which onOptionsItemSelected matches; it has an empty title
        // and an icon that is always shown.
        SubMenu subMenuShare = menu.addSubMenu(Menu.NONE, 1, Menu.NONE, "");
        {
            MenuItemCompat.setShowAsAction(subMenuShare.getItem(), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            subMenuShare.setIcon(R.drawable.ic_share);
        }
        // Item id 2 bookmarks the content in the list of mFavoriteType, or removes the bookmark.
        if (mFavoriteType != null) {
            // The label reflects the stored bookmark state each time the menu is built.
            boolean isFavorite = new FavoriteArticles(getActivity(), mFavoriteType).isFavorite(mData);
            menu.add(Menu.NONE, 2, Menu.NONE, isFavorite ? R.string.bookmark_remove : R.string.bookmark_add);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case 1:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Html.fromHtml strips markup from the title, and the resulting text is joined to
                // the link with a single space.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(mData.getTitle()) + " " + mData.getLink());
                startActivity(Intent.createChooser(sharingIntent, null));

                // The event is tracked once the chooser starts, whatever the user picks.
                getAnalytics().trackEvent("Clicks", "Options item - share", getPageName(), 0L);
                result = true;
                break;

            case 2:
                // toggle returns the new state, which sets the label; mFavoriteType is non-null
                // here because item 2 is added only when it is set.
                boolean isFavorite = new FavoriteArticles(getActivity(), mFavoriteType).toggle(mData);
                item.setTitle(isFavorite ? R.string.bookmark_remove : R.string.bookmark_add);
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Returns true when the comments panel consumed the back press; otherwise it records the
     * preference and returns false so the caller handles back itself.
     */
    public boolean goBack() {
        if (mCommentsPanel != null) {
            if (mCommentsPanel.goBack()) {
                return true;
            }
        }
        if (getBaseActivity() == null) {
            return false;
        }

        // Remember for the splash screen whether back was pressed after enough launches.
        try {
            SharedPreferences prefs = getBaseActivity().getSharedPreferences(
                    "review_pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // For example, a splash_count of 4 stores false and 5 or more stores true, while a
            // missing count reads as 0. commit writes synchronously, and any exception is printed
            // without changing the result.
            boolean isBackPressed = prefs.getInt("splash_count", 0) >= 5;
            editor.putBoolean("is_back_pressed", isBackPressed);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    protected SportsApplication getApplication() {
        // Works only after onAttach has set mBaseActivity, and only if the application object is a
        // SportsApplication.
        return (SportsApplication) getBaseActivity().getApplication();
    }

    public BaseAppActivity getBaseActivity() {
        return mBaseActivity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the sign-in request with RESULT_OK is acted on. All other results are ignored.
        if (requestCode == CommentsPanel.REQUEST_CODE_AUTHORIZATION) {
            if (resultCode == Activity.RESULT_OK) {
                if (mCommentsPanel != null) {
                    mCommentsPanel.onNewCommentClick();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate.
        if (mData != null) {
            outState.putParcelable("DetailsFragment:KEY_DATA", mData);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with getAnalytics().onStop in onStop.
        getAnalytics().onStart(getBaseActivity());

        if (mLifeCycleCallbacks != null && mLifeCycleCallbacks.size() > 0) {
            for (LifeCycleCallbacks cb : mLifeCycleCallbacks) {
                cb.onStart();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the callbacks run, so anything they trigger already sees isAfterResume as
        // true.
        mIsAfterOnResume = true;
        // A page view is tracked on every resume, not only the first.
        getAnalytics().trackPageView(getPageName());

        if (mLifeCycleCallbacks != null && mLifeCycleCallbacks.size() > 0) {
            for (LifeCycleCallbacks cb : mLifeCycleCallbacks) {
                cb.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared first, mirroring the order in onResume.
        mIsAfterOnResume = false;

        if (mLifeCycleCallbacks != null && mLifeCycleCallbacks.size() > 0) {
            for (LifeCycleCallbacks cb : mLifeCycleCallbacks) {
                cb.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        getAnalytics().onStop(getBaseActivity());

        if (mLifeCycleCallbacks != null && mLifeCycleCallbacks.size() > 0) {
            for (LifeCycleCallbacks cb : mLifeCycleCallbacks) {
                cb.onStop();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mLifeCycleCallbacks != null && mLifeCycleCallbacks.size() > 0) {
            for (LifeCycleCallbacks cb : mLifeCycleCallbacks) {
                cb.onDestroy();
            }
            // Emptied after the last event so the list no longer holds the callbacks.
            mLifeCycleCallbacks.clear();
        }
    }

    protected boolean isAfterResume() {
        return mIsAfterOnResume;
    }

    /**
     * Null until setAnalytics succeeds in onAttach.
     */
    protected MyAnalytics mAnalytics;

    public MyAnalytics getAnalytics() {
        return mAnalytics;
    }

    public void setAnalytics() {
        try {
            mAnalytics = ((SportsApplication) getBaseActivity().getApplication()).getAnalytics();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses return true to get native ads and the reserved placeholder height.
     */
    protected boolean hasNativeAds() {
        return false;
    }

    protected int getNativeAdsPlaceHolderHeight() {
        // The height comes from an integer resource; 0 means no space is reserved in the article
        // HTML.
        return hasNativeAds() ? getResources().getInteger(R.integer.native_ads_possible_height_pt) : 0;
    }

    /**
     * A double tap toggles fullscreen; every other gesture keeps the SimpleOnGestureListener
     * defaults.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            toggleFullscreen();
            return super.onDoubleTap(e);
        }
    }
}
