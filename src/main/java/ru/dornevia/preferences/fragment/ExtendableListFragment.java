/*
 * A list fragment that gets its CallBacks from the hosting activity, which must implement
 * BaseCallBacks. getCallBacks asks the activity on every call and passes TAG, so it works only
 * after onAttach.
 */
package ru.dornevia.preferences.fragment;

import android.app.Activity;
import android.os.Bundle;

public class ExtendableListFragment extends BaseListFragment {
    /**
     * Passed to the activity as the key for this fragment's callbacks.
     */
    public static final String TAG = "BaseListFragment";

    public interface BaseCallBacks {
        CallBacks provideCallBacksForAdditionalListFragment(String fragmentTag);
    }

    private BaseCallBacks mBaseCallBacks;

    public static ExtendableListFragment newInstance() {
        Bundle args = new Bundle();
        ExtendableListFragment fragment = new ExtendableListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to any other activity fails at once with an AssertionError.
        if(!(activity instanceof BaseCallBacks)) {
            throw new AssertionError("Activity must implement BaseCallBacks to provide ListFragment.CallBacks");
        }
        mBaseCallBacks = (BaseCallBacks) activity;
    }

    @Override
    public CallBacks getCallBacks() {
        return mBaseCallBacks.provideCallBacksForAdditionalListFragment(TAG);
    }
}
