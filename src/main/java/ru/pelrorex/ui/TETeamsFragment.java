/*
 * Lists every team from Teams in a ListView built in code rather than inflated from a layout, with
 * no dividers or selection highlight. Tapping a row opens TeamInfoActivity through its makeIntent
 * factory. The title resource id given to newInstance is only stored in the arguments bundle.
 */
package ru.pelrorex.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import ru.pelrorex.activity.fragment.BaseFragment;
import ru.pelrorex.activity.fragment.team.TeamInfoActivity;
import ru.pelrorex.khl.R;
import ru.pelrorex.model.Team;
import ru.pelrorex.model.Teams;
import ru.pelrorex.ui.adapter.TeamAdapter;

public class TETeamsFragment extends BaseFragment {

    public static TETeamsFragment newInstance(int titleResId) {
        Bundle args = new Bundle();
        args.putInt("arg_title_res_id", titleResId);

        TETeamsFragment fragment = new TETeamsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TeamAdapter adapter = new TeamAdapter(getActivity(), R.layout.te_adapter_teams_item);
        final ListView listView = new ListView(getActivity());
        adapter.setItems(Teams.getAll());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This check means a tap does nothing if the list has no adapter.
                if (parent.getAdapter() != null) {
                    goToTeamProfile((Team) parent.getAdapter().getItem(position));
                }
            }
        });

        // Styling is applied after the adapter and click listener are set; the ListView itself is
        // returned as the fragment's root view.
        initListView(listView);

        return listView;
    }

    private void initListView(ListView listView) {
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // A zero height and a null divider together remove the row separators.
        listView.setDividerHeight(0);
        listView.setDivider(null);
    }

    private void goToTeamProfile(Team team) {
        // Nothing happens when the fragment is detached, since both the intent and startActivity
        // need the activity.
        if (team != null && getActivity() != null) {
            final Intent intent = TeamInfoActivity.makeIntent(
                    getActivity(), String.valueOf(team.getTagId()), team.getName().toString());
            getActivity().startActivity(intent);
        }
    }
}
