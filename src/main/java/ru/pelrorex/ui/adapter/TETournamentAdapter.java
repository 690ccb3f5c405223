/*
 * Names each tournament in the action bar spinner by its name field; the title and the layout come
 * from TESpinnerAdapter.
 */
package ru.pelrorex.ui.adapter;

import android.content.Context;

import ru.pelrorex.model.Tournament;

/**
 * Tournament choices of the action bar.
 */
public class TETournamentAdapter extends TESpinnerAdapter<Tournament> {

    public TETournamentAdapter(Context context, int layoutResId, CharSequence title) {
        super(context, layoutResId, title);
    }

    @Override
    protected CharSequence getName(Tournament item) {
        return item.name;
    }
}
