/*
 * Opens the match screen: it titles itself from the extras and adds a MatchInfoFragment built from
 * the match and category ids found in them.
 */
package ru.pelrorex.activity.fragment.match;

import android.os.Bundle;

import ru.pelrorex.activity.BaseAppActivity;

/**
 * The match screen: MatchInfoFragment for the match of the extras MatchHelper.getMatchInfoIntent
 * puts, titled with the teams' names.
 */
public class MatchInfoActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("TournamentDetailFragment:KEY_CONTENT_TITLE"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is retained, so a recreated activity finds it already added.
        if (savedInstanceState == null) {
            // Missing ids read as 0, and the key names must match the ones
            // MatchHelper.getMatchInfoIntent puts.
            MatchInfoFragment fragment = MatchInfoFragment.newInstance(
                    getIntent().getIntExtra("MatchStatisticsFragment:KEY_CONTENT_ID", 0),
                    getIntent().getIntExtra("TournamentDetailFragment:KEY_CAREGORY_ID", 0));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    /**
     * The fragment binds the banner of its own layout.
     */
    @Override
    protected void bindAdBanner() {
    }
}
