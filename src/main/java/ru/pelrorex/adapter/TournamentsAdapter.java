/*
 * Single-choice list of tournaments. ArrayAdapter builds or reuses each row, and getView then
 * replaces the toString text with the tournament's name.
 */
package ru.pelrorex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.pelrorex.api.tournament.object.TournamentShortData;

/**
 * Tournaments for a selector dialog. Each row shows the tournament's name.
 */
public class TournamentsAdapter extends ArrayAdapter<TournamentShortData> {

    /**
     * The list is used as it is, so the adapter follows later changes made to it.
     */
    public TournamentsAdapter(Context context, List<TournamentShortData> tournaments) {
        super(context, android.R.layout.simple_list_item_single_choice, tournaments);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super inflates or reuses the stock single-choice row, whose root is a CheckedTextView,
        // so the cast holds; its text is overwritten on the next line.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
