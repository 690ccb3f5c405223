/*
 * Hosts a details pager created by newListDetailsFragment; subclasses change which pager is used
 * by overriding that one method, while adding the fragment and passing the extras stay here.
 */
package ru.pelrorex.activity.fragment.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import ru.pelrorex.activity.BaseAdHoldingActivity;

/**
 * Pages through the news that the opener left in SessionData, starting at the index it put under
 * "DetailsFragment:KEY_CONTENT_INDEX"; the intent's extras become the pager fragment's arguments.
 */
public class NewsDetailsActivity extends BaseAdHoldingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its pager back from the fragment manager.
        if (savedInstanceState == null) {
            Fragment fragment = newListDetailsFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment).commit();
        }
    }

    /**
     * Called only on first creation, so an override is not asked again after recreation.
     */
    protected Fragment newListDetailsFragment() {
        return new NewsListDetailsFragment();
    }
}
