/*
 * Shows each Tournament's name in a row inflated from a layout id the caller supplies, caching its
 * one text view in a Holder on the view tag.
 */
package ru.pelrorex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.dornevia.nice.view.adapter.NiceListAdapter;
import ru.pelrorex.khl.R;
import ru.pelrorex.model.Tournament;

public class TournamentSpinnerAdapter extends NiceListAdapter<Tournament> {

    /**
     * This layout is used for every row and must contain tournament_picker_text.
     */
    private final int mLayoutResId;

    public TournamentSpinnerAdapter(Context context, int layoutResId) {
        super(context);
        this.mLayoutResId = layoutResId;
    }

    @Override
    protected View newView(int position, ViewGroup parent) {
        final View v = getInflater().inflate(mLayoutResId, parent, false);
        v.setTag(new Holder(v));
        return v;
    }

    @Override
    protected void bindView(int position, View view) {
        final Tournament tournament = getItem(position);

        final Holder holder = (Holder)view.getTag();
        holder.text.setText(tournament.name);
    }

    private static class Holder {
        private final TextView text;

        private Holder(View v) {
            this.text = (TextView) v.findViewById(R.id.tournament_picker_text);

            // A layout without the required text view is rejected when its first row is built,
            // rather than failing later inside bindView.
            if (text == null) {
                throw new IllegalArgumentException("Must provide TextView with id: R.id.tournament_picker_text");
            }
        }
    }
}
