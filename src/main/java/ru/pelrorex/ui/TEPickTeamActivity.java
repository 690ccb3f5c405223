/*
 * Shows all teams from Teams in a list and lets the user save one as their team. The button reads
 * the list's checked position. If a row is checked, that position is saved in TEPrefs as the team
 * index, HomeActivity is opened and this screen finishes. If none is checked, an error toast
 * appears and the user stays on the screen.
 */
package ru.pelrorex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import ru.pelrorex.activity.BaseAppActivity;
import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.common.Typefaces;
import ru.pelrorex.khl.R;
import ru.pelrorex.model.Team;
import ru.pelrorex.model.Teams;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.ui.adapter.TeamAdapter;

public class TEPickTeamActivity extends BaseAppActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The action bar is hidden only when the activity has one.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.te_activity_pick_team);

        final ListView listView = (ListView) findViewById(R.id.list_view);
        final TeamAdapter adapter = new TeamAdapter(this, R.layout.te_adapter_feature_item);
        adapter.setItems(Teams.getAll());
        listView.setAdapter(adapter);

        final Button button = (Button) findViewById(R.id.feature_button);
        button.setTypeface(Typefaces.get(this, "Roboto-Regular"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVALID_POSITION means no row is checked; that gives a null team and so the
                // error toast.
                final int checkedItemPosition = listView.getCheckedItemPosition();
                final Team team = (checkedItemPosition != ListView.INVALID_POSITION)
                        ? adapter.getItem(checkedItemPosition) : null;
                onButtonClick(checkedItemPosition, team);
            }
        });

    }

    /**
     * Left empty so that no ad banner is bound on this screen.
     */
    @Override
    public void bindAdBanner() {
        // do nothing here
    }

    private void onButtonClick(int checkedItemPosition, Team team) {
        if (team == null) {
            toast(R.string.te_feature_error);
        } else {
            final TEPrefs prefs = TEPrefs.get();
            // The adapter was filled from Teams.getAll in the same order, so the list position
            // equals the index that Teams.getTeamByIndex later reads.
            prefs.setMyTeamIndex(checkedItemPosition);

            Intent homeActivityIntent = new Intent(this, HomeActivity.class);
            startActivity(homeActivityIntent);
            // Finishing takes this screen off the back stack, so Back from the home screen does
            // not return here.
            finish();
        }
    }
}
