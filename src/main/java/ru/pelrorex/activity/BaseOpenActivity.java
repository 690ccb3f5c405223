/*
 * Standalone base activity without ads or injection. It reports start, stop and page views to the
 * application's analytics and hides the progress spinner shortly after creation. On destroy it
 * deletes the cache directory, and the up arrow finishes the activity directly.
 */
package ru.pelrorex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.Window;

import net.beshkenadze.android.utils.Cache;
import net.beshkenadze.android.utils.Debug;
import net.beshkenadze.android.utils.Filesystem;

import ru.pelrorex.SportsApplication;
import ru.pelrorex.analytics.MyAnalytics;

public class BaseOpenActivity extends ActionBarActivity {
    private MyAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

	    // This is requested before any content is set, as window features require.
	    supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

    	// Hides the spinner 100 ms after creation, posted to a Handler on the main looper.
    	Runnable disableLoader = new Runnable() {
			@Override
			public void run() {
				hideProgressBar();
			}
		};
		Handler h = new Handler();
		h.postDelayed(disableLoader, 100);
		
		try {
			setAnalytics(((SportsApplication)getApplication()).getAnalytics());
		} catch (Exception e) {
		}
    }
    
    public void hideProgressBar() {
        setSupportProgressBarIndeterminateVisibility(false);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	    if (item.getItemId() == android.R.id.home) {
		    // Unlike BaseAppActivity, up finishes the activity outright instead of going through
		    // back handling.
		    finish();
		    return true;
	    } else {
		    return super.onOptionsItemSelected(item);
	    }
    }

	public MyAnalytics getAnalytics() {
		return analytics;
	}

	public void setAnalytics(MyAnalytics analytics) {
		this.analytics = analytics;
	}
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Debug.i("onDestroy");
        // Runs after super.onDestroy, and unlike BaseAppActivity it does not catch exceptions from
        // the delete.
        Filesystem.deleteRecursive(Cache.getDir(getApplicationContext()));
    }

    @Override
    public void onResume() {
	    super.onResume();
		// Tracks a view on every resume, including returns from other screens.
		getAnalytics().trackPageView(getPageName());
    }

	protected String getPageName() {
		// Subclasses may override this to change the tracked name; the default is the runtime
		// class's simple name.
		return this.getClass().getSimpleName();
	}

    @Override
    public void onStart() {
        super.onStart();
        getAnalytics().onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        getAnalytics().onStop(this);
    }

}
