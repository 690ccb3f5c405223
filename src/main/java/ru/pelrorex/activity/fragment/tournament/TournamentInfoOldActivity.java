/*
 * Hosts TournamentInfoFragment as the whole content of the activity, passing the launching
 * intent's extras on as its arguments. The up arrow is enabled on the action bar, and the base
 * class's ad banner binding is left empty.
 */
package ru.pelrorex.activity.fragment.tournament;

import android.os.Bundle;

import ru.pelrorex.activity.BaseAppActivity;

/**
 * The tournament screen: TournamentInfoFragment for the tournament whose id, title and category
 * come in the extras, under the fragment's KEY_* names.
 */
public class TournamentInfoOldActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is retained, so a recreated activity finds it already added.
        if (savedInstanceState == null) {
            TournamentInfoFragment fragment = new TournamentInfoFragment();
            // The extras go over unchanged, so whatever the caller put in the intent is what the
            // fragment reads as its arguments.
            fragment.setArguments(getIntent().getExtras());
            // android.R.id.content is the activity's root content frame, so the activity needs no
            // layout of its own.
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
