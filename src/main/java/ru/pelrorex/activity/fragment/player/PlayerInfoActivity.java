/*
 * Adds a PlayerInfoFragment to the content area once, handing it the intent's extras unchanged as
 * its arguments.
 */
package ru.pelrorex.activity.fragment.player;

import android.os.Bundle;

import ru.pelrorex.activity.BaseAdHoldingActivity;

/**
 * The player screen: PlayerInfoFragment, over the banner frame, for the player whose tag and name
 * come in the extras under the fragment's KEY_* names.
 */
public class PlayerInfoActivity extends BaseAdHoldingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The fragment is retained, so a recreated activity finds it already added.
        if (savedInstanceState == null) {
            PlayerInfoFragment fragment = new PlayerInfoFragment();
            // The extras are passed whole, so the keys the caller puts must be the ones the
            // fragment reads.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
