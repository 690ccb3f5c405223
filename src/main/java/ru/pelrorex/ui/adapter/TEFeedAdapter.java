/*
 * Names each team in the action bar spinner by its getName(); the title and the two-line layout
 * come from TESpinnerAdapter.
 */
package ru.pelrorex.ui.adapter;

import android.content.Context;

import ru.pelrorex.model.Team;

/**
 * Feed choices of the action bar: all news or one team's.
 */
public class TEFeedAdapter extends TESpinnerAdapter<Team> {

    public TEFeedAdapter(Context context, int layoutResId, CharSequence title) {
        super(context, layoutResId, title);
    }

    @Override
    protected CharSequence getName(Team item) {
        return item.getName();
    }
}
