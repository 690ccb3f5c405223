/*
 * Lists teams by name and logo in rows inflated from a layout id the caller supplies. Each row's
 * image and text views are looked up once, kept in a Holder on the view tag, and filled from the
 * Team on every bind.
 */
package ru.pelrorex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ru.dornevia.nice.view.adapter.NiceListAdapter;
import ru.pelrorex.khl.R;
import ru.pelrorex.model.Team;

public class TeamAdapter extends NiceListAdapter<Team> {

    /**
     * This single layout is used for every row and must contain both team_picker ids.
     */
    private final int mLayoutResId;

    public TeamAdapter(Context context, int layoutResId) {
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
        final Team team = getItem(position);

        final Holder holder = (Holder)view.getTag();
        holder.text.setText(team.getName());
        holder.image.setImageResource(team.getLogoResId());
    }

    private static class Holder {
        private final ImageView image;
        private final TextView text;

        private Holder(View v) {
            this.image = (ImageView) v.findViewById(R.id.team_picker_image);
            this.text = (TextView) v.findViewById(R.id.team_picker_text);

            // A layout that lacks either id is rejected when the first row is built, instead of
            // failing later inside bindView when the null view is used.
            if (image == null || text == null) {
                throw new IllegalArgumentException("Must provide ImageView with id: R.id.team_picker_image && " +
                        "TextView with id: R.id.team_picker_text");
            }
        }
    }
}
