/*
 * Shows favourite players as rows with photo, name, age, height and weight, and can narrow them to
 * one category. setItems keeps a backup copy of the full list. The filter always starts from that
 * copy, so each filter replaces the previous result instead of narrowing it further.
 * publishResults swaps the visible items, and showInfoAtIndex opens a player's detail screen from
 * a one-based index.
 */
package ru.pelrorex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.player.PlayerInfoActivity;
import ru.pelrorex.api.tournament.object.PlayerShortData;
import ru.pelrorex.common.Debug;
import ru.pelrorex.utils.ImageUtils;

public class PlayerFavoriteAdapter extends FavoriteDataAdapter<PlayerShortData> {

    /**
     * Full list from the last setItems call; the visible items may be a filtered subset of it.
     */
    private List<PlayerShortData> mBackUpList = new ArrayList<PlayerShortData>();
    private final PlayerFilter mFilter = new PlayerFilter();
    private FavoriteDataAdapter.OnFilterCountListener mListener;

    public PlayerFavoriteAdapter(Activity context, int prefsKey) {
        super(context, prefsKey);
    }

    public PlayerFavoriteAdapter(Activity context, String prefsKey) {
        super(context, prefsKey);
    }



    @Override
    public void setOnFilterCountListener(FavoriteDataAdapter.OnFilterCountListener listener) {
    }

    @Override
    public void setItems(List<PlayerShortData> items) {
        super.setItems(items);
        // Copied after super.setItems, so the backup matches exactly what the base class stored as
        // items.
        mBackUpList = new ArrayList<PlayerShortData>(this.items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.team_lineup_list_item, parent, false);
            convertView.setBackgroundColor(Color.TRANSPARENT);

            viewHolder = new ViewHolder();
            viewHolder.ivAvatar = (ImageView) convertView.findViewById(R.id.player_photo);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.player_name);
            viewHolder.tvAge = (TextView) convertView.findViewById(R.id.player_age);
            viewHolder.tvHeight = (TextView) convertView.findViewById(R.id.player_height);
            viewHolder.tvWeight = (TextView) convertView.findViewById(R.id.player_weight);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PlayerShortData player = items.get(position);
        ImageUtils.displayImage(
                player.getAvatar(),
                viewHolder.ivAvatar,
                R.drawable.default_player);
        // A null or empty name shows "-"; any other name is read as markup.
        viewHolder.tvName.setText(Html.fromHtml((player.getName() == null || player.getName().equals("")) ? "-" : player.getName()));
        // Zero or negative values show "-"; for example, an age of 0 gives "-", while 27 gives
        // "27".
        viewHolder.tvAge.setText(player.getAge() > 0 ? Integer.toString(player.getAge()) : "-");
        viewHolder.tvHeight.setText(player.getHeight() > 0 ? Integer.toString(player.getHeight()) : "-");
        viewHolder.tvWeight.setText(player.getWeight() > 0 ? Integer.toString(player.getWeight()) : "-");

        return convertView;
    }

    @Override
    public void showInfoAtIndex(int idx, Activity activity) {
        // idx is one-based: 1 opens the first player, and 0 or less opens nothing.
        if  (idx - 1 >= 0) {

            final PlayerShortData player = items.get(idx - 1);
            Intent playerIntent = new Intent(activity, PlayerInfoActivity.class);
            playerIntent.putExtra("PlayerInfoFragment:KEY_CONTENT_TITLE", player.getName());
            playerIntent.putExtra("PlayerInfoFragment:KEY_PLAYER_TAG", player.getTagId());
            playerIntent.putExtra("PlayerInfoFragment:KEY_CATEGORY_ID", player.getCategoryId());

            activity.startActivity(playerIntent);
        }
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class PlayerFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            final FilterResults results = new FilterResults();
            // The filter runs on a background thread, so it works on a snapshot of the backup
            // list.
            final List<PlayerShortData> all = new ArrayList<PlayerShortData>(mBackUpList);
            // The prefix is a category id written as decimal text, and text that is not a number
            // throws NumberFormatException. For example, "208" keeps only players in category 208.
            // An empty prefix leaves the count at 0, which publishResults treats as no match.
            if (!TextUtils.isEmpty(prefix)) {
                final int categoryId = Integer.parseInt(prefix.toString());
                final List<PlayerShortData> newValues = new ArrayList<PlayerShortData>();
                for (PlayerShortData value : all) {
                    if (value.getCategoryId() == categoryId) {
                        newValues.add(value);
                    }
                }
                results.count = newValues.size();
                results.values = newValues;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            // No match and an empty prefix both end here: the listener is told, if one is set, and
            // the visible list is cleared and invalidated.
            if (results != null && results.count > 0) {
                Debug.e("count: " + results.count);
                items = (List<PlayerShortData>) results.values;
                notifyDataSetChanged();
            } else {
                if (mListener != null) {
                    mListener.onEmpty();
                }
                items = new ArrayList<PlayerShortData>();
                notifyDataSetInvalidated();
            }
        }
    }

    private class ViewHolder {
        private ImageView ivAvatar;
        private TextView tvName;
        private TextView tvAge;
        private TextView tvHeight;
        private TextView tvWeight;
    }
}
