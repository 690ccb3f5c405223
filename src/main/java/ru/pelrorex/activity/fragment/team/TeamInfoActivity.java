/*
 * Hosts the team screen, where four tab buttons switch among section fragments inside
 * team_info_content. makeIntent packs the team tag and display name as extras. onCreate shows the
 * name, binds each button to showSection with its index and opens the saved or the first section.
 * showSection keeps each fragment under its index as its tag, adding it on first use and only
 * hiding or showing it afterwards, so a section keeps its loaded data across switches. The current
 * index survives recreation through onSaveInstanceState.
 */
package ru.pelrorex.activity.fragment.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ru.pelrorex.activity.BaseAppActivity;
import ru.pelrorex.khl.R;

/**
 * The team screen: the team's name over the tabs of its sections, profile, calendar, lineup and
 * statistics. A section is made on its first tab click, with the intent's extras as arguments, and
 * is then hidden and shown again, which sets the section's title.
 */
public class TeamInfoActivity extends BaseAppActivity {

    /**
     * Holds the index of the shown section in the saved state.
     */
    private static final String KEY_SECTION = "TeamInfoActivity:KEY_SECTION";

    private Button[] mTabs;
    /**
     * Index of the last section passed to showSection; it is what gets saved.
     */
    private int mSection;

    /**
     * The extras become every section's arguments, so they use TeamInfoFragment's keys.
     */
    public static Intent makeIntent(Context context, String tag, String name) {
        Intent intent = new Intent(context, TeamInfoActivity.class);
        intent.putExtra(TeamInfoFragment.KEY_TEAM_TAG, tag);
        intent.putExtra(TeamInfoFragment.KEY_CONTENT_TITLE, name);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_info_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.team_info_name)).setText(Html.fromHtml(getIntent().getStringExtra(TeamInfoFragment.KEY_CONTENT_TITLE)));

        mTabs = new Button[]{(Button) findViewById(R.id.team_info_profile), (Button) findViewById(R.id.team_info_calendar),
                (Button) findViewById(R.id.team_info_lineup), (Button) findViewById(R.id.team_info_statistics)};
        for (int i = 0; i < mTabs.length; i++) {
            // A final copy of the loop index for the click listener.
            final int section = i;
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSection(section);
                }
            });
        }
        // The sections are retained, so a recreated activity finds them already added.
        showSection(savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_SECTION));
    }

    /**
     * Valid indices are 0 to 3; the same index picks the button, the fragment tag and, through
     * newSection, the fragment class.
     */
    private void showSection(int section) {
        mSection = section;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            // The current tab is selected and disabled, as on the tournament screen.
            mTabs[i].setSelected(i == section);
            mTabs[i].setEnabled(i != section);

            // The tag is the index as a string, matching the tag used when the fragment is added
            // below.
            Fragment fragment = manager.findFragmentByTag(String.valueOf(i));
            if (i != section) {
                if (fragment != null) transaction.hide(fragment);
            } else if (fragment != null) {
                transaction.show(fragment);
            } else {
                fragment = newSection(i);
                // Every section gets the same extras bundle, holding the team tag and the title.
                fragment.setArguments(getIntent().getExtras());
                transaction.add(R.id.team_info_content, fragment, String.valueOf(i));
            }
        }
        // All hide, show and add steps for the four tabs go through this one commit.
        transaction.commit();
    }

    /**
     * Indices 1 to 3 map to calendar, lineup and statistics; 0 or any other value gives the
     * profile.
     */
    private Fragment newSection(int section) {
        switch (section) {
            case 1:
                return new TeamCalendarFragment();
            case 2:
                return new TeamLineupFragment();
            case 3:
                return new TeamStatisticsFragment();
            default:
                return new TeamProfileFragment();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to reopen the same section.
        outState.putInt(KEY_SECTION, mSection);
    }

    /**
     * Each section binds the banner of its own layout.
     */
    @Override
    protected void bindAdBanner() {
    }
}
