/*
 * A single-choice dialog over all teams, with the row at the stored team index checked in advance.
 * The hosting activity must implement OnTeamPickedListener, which onAttach checks. A tap reports
 * the chosen position to the activity and closes the dialog. The dialog saves nothing itself;
 * storing the choice is up to the listener.
 */
package ru.pelrorex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import ru.pelrorex.khl.R;
import ru.pelrorex.model.Teams;
import ru.pelrorex.pref.TEPrefs;
import ru.pelrorex.ui.adapter.TeamAdapter;

public class TeamPickerDialog extends DialogFragment {

    public interface OnTeamPickedListener {

        public void apply(int index);
    }

    private OnTeamPickedListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof OnTeamPickedListener)) {
            // AssertionError is thrown directly, so the check runs even when Java assertions are
            // disabled.
            throw new AssertionError("Holding activity must implement OnTeamPickedListener");
        }

        mListener = (OnTeamPickedListener) activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stays null and is returned as null when the fragment has no activity.
        AlertDialog dialog = null;

        if (getActivity() != null) {
            final TeamAdapter adapter = new TeamAdapter(getActivity(), R.layout.te_adapter_team_item);
            adapter.setItems(Teams.getAll());

            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.te_my_team);

            // -1 when no team is saved, which leaves no row checked.
            final int currentIndex = TEPrefs.get().getMyTeamIndex();
            builder.setSingleChoiceItems(adapter, currentIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is a position in Teams.getAll order, the same index
                    // Teams.getTeamByIndex expects.
                    mListener.apply(which);
                    dismiss();
                }
            });

            dialog = builder.create();
        }

        return dialog;
    }
}
