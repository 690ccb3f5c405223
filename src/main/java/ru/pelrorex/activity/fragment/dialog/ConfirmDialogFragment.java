/*
 * Shows an alert with a title, a message and OK and Cancel buttons, with the text taken from the
 * fragment arguments that newInstance fills. Each button calls its own method on the listener
 * given to setOnActionClickedListener. Dismissing the dialog any other way calls neither method.
 */
package ru.pelrorex.activity.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * Yes/no question. The listener hears which button was pressed; a null title shows none.
 */
public class ConfirmDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_MESSAGE = "arg_message";

    public interface OnActionClicked {
        void onPositive();

        void onNegative();
    }

    /**
     * Kept only in this field, not in the arguments; when it is null, a button press just closes
     * the dialog.
     */
    private OnActionClicked mListener;

    public static ConfirmDialogFragment newInstance(String title, String message) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);

        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnActionClickedListener(OnActionClicked listener) {
        mListener = listener;
    }

    public void show(FragmentActivity activity) {
        // The tag lets the fragment manager find this dialog again by name.
        show(activity.getSupportFragmentManager(), "confirm_dialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The button labels are the platform's own OK and Cancel strings, so they follow the
        // device language.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(ARG_TITLE))
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onPositive();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onNegative();
                        }
                    }
                })
                .create();
    }
}
