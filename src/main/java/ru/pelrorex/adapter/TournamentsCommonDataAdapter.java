/*
 * Lists favourite tournaments with country flags and a name, reusing the statistics tournament row
 * layout with its padding, background and arrow removed. Filtering is not supported: getFilter
 * returns null and a filter-count listener is ignored. showInfoAtIndex opens the tournament info
 * screen, passing the tournament id and name plus a category id read from stored preferences under
 * the base class's key.
 */
package ru.pelrorex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.beshkenadze.android.utils.MyPreference;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.tournament.TournamentInfoOldActivity;
import ru.pelrorex.api.CountryFlags;
import ru.pelrorex.api.tournament.object.TournamentShortData;
import ru.pelrorex.utils.StringUtils;
import ru.pelrorex.utils.ViewUtils;

public class TournamentsCommonDataAdapter extends FavoriteDataAdapter<TournamentShortData> {

    public TournamentsCommonDataAdapter(Activity activity, int categoryIdKey) {
        super(activity, categoryIdKey);
    }

    public TournamentsCommonDataAdapter(Activity activity, String categoryIdKey) {
        super(activity, categoryIdKey);
    }

    /*
    Tournament list doesn't support filtering
     */
    @Override
    public void setOnFilterCountListener(FavoriteDataAdapter.OnFilterCountListener listener) {}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TournamentShortData item = items.get(position);
        Holder holder;

        if (convertView == null) {
            // Inflated through the base adapter's inflater.
            convertView = getInflater().inflate(R.layout.statistics_tournament_list_item, parent, false);
            // These layout changes happen only at inflation, and recycled rows already carry them.
            convertView.setPadding(0, 0, 0, 0);
            // Resource 0 removes the row's background drawable.
            convertView.findViewById(R.id.tournament_background).setBackgroundResource(0);
            holder = new Holder();

            holder.flagsContainer = (LinearLayout) convertView.findViewById(R.id.tournament_flags_container);
            holder.name = (TextView) convertView.findViewById(R.id.tournament_name);
            convertView.findViewById(R.id.arrow).setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Recycled rows still hold the previous tournament's flags, so the container is cleared
        // first.
        holder.flagsContainer.removeAllViews();
        // A flag id missing from the CountryFlags lookup falls back to flag_0. A tournament
        // without flags, or a lookup that is not loaded, gets a single flag_0.
        if(item.getFlags() != null && item.getFlags().size() > 0 && CountryFlags.getFlags() != null) {
            for (int i = 0; i < item.getFlags().size(); i++) {
                int flagId = item.getFlags().get(i).getFlagId();
                int flagResId = CountryFlags.getFlags().get(flagId, R.drawable.flag_0);
                addFlagToContainer(holder.flagsContainer, flagResId);
            }
        } else {
            addFlagToContainer(holder.flagsContainer, R.drawable.flag_0);
        }

        // A dash replaces a name that StringUtils.notEmpty rejects.
        holder.name.setText(StringUtils.notEmpty(item.getName()) ? item.getName() : "-");

        return convertView;
    }

    private void addFlagToContainer(LinearLayout llContainer, int flagResId) {
        ImageView ivFlag = new ImageView(activity);
        ivFlag.setImageResource(flagResId);
        // The activity context turns the 10 dp right gap between flags into pixels.
        ivFlag.setPadding(0, 0, ViewUtils.dpToPx(activity, 10), 0);
        llContainer.addView(ivFlag);
    }

    @Override
    public void showInfoAtIndex(int idx, Activity activity) {
        Intent intent = new Intent(activity, TournamentInfoOldActivity.class);
        TournamentShortData tournamentShortData = items.get(idx);

        MyPreference preference = new MyPreference(activity);
        intent.putExtra("TournamentDetailFragment:KEY_CONTENT_ID", tournamentShortData.getId());
        intent.putExtra("TournamentDetailFragment:KEY_CONTENT_TITLE", tournamentShortData.getName());
        // The stored category id under CATEGORY_ID_KEY is used, or 208 when none is stored.
        intent.putExtra("TournamentDetailFragment:KEY_CATEGORY_ID", preference.getInt(CATEGORY_ID_KEY, 208));

        activity.startActivity(intent);
    }

    /*
    Tournament list doesn't support filtering
     */
    @Override
    public Filter getFilter() {
        // Callers must handle a null filter for this adapter.
        return null;
    }

    /**
     * Caches the flag container and name view of one row through the view tag.
     */
    private class Holder {

        LinearLayout flagsContainer;
        TextView name;
    }
}
