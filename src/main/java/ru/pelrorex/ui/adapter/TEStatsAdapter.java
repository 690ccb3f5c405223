/*
 * Fills a sticky-header list of player statistics in which each StatsData item belongs to one of
 * three groups, goals, foals or assists, chosen by its type. getItemViewType maps that type to 0,
 * 1 or 2, and the same number picks the row layout in newView, the bind routine in bindView and,
 * through getHeaderId, the header text. Each row keeps its child views in a Holder stored as the
 * view tag. When a row has no photo URL, a background task fetches the player's avatar, writes it
 * into the StatsData and refreshes the adapter so the row is bound again.
 */
package ru.pelrorex.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ru.dornevia.nice.view.adapter.NiceListAdapter;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.team.TeamAndPlayerApi;
import ru.pelrorex.api.team.object.PlayerInfoData;
import ru.pelrorex.api.team.params.TeamAndPlayerParams;
import ru.pelrorex.common.task.BaseLoadingTask;
import ru.pelrorex.khl.R;
import ru.pelrorex.model.StatsData;
import ru.pelrorex.ui.view.FoalCardView;
import ru.pelrorex.utils.ImageUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class TEStatsAdapter extends NiceListAdapter<StatsData> implements StickyListHeadersAdapter {
    public TEStatsAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newView(int position, ViewGroup parent) {
        // The number here must match getItemViewType and getViewTypeCount, so a new data type
        // needs a case in this switch, in bindView and in the header switch.
        final int type = getItemViewType(position);
        final View v;
        switch (type) {
            case 0:
                v = newGoalsView(parent);
                break;
            case 1:
                v = newFoalsView(parent);
                break;
            case 2:
                v = newAssistsView(parent);
                break;
            default:
                throw new IllegalArgumentException("Unregistered type of view: " + type);
        }
        // One Holder class serves both layouts, and findViewById leaves a field null when the
        // layout lacks its id, so each bind routine must touch only the fields its own layout has.
        v.setTag(new Holder(v));
        return v;
    }

    private View newGoalsView(ViewGroup parent) {
        return getInflater().inflate(R.layout.te_adapter_stats_item, parent, false);
    }

    private View newFoalsView(ViewGroup parent) {
        return getInflater().inflate(R.layout.te_adapter_stats_card_item, parent, false);
    }

    private View newAssistsView(ViewGroup parent) {
        // Assists reuse the goals layout and bind the same way; only the view type and header
        // differ.
        return getInflater().inflate(R.layout.te_adapter_stats_item, parent, false);
    }

    @Override
    protected void bindView(int position, View view) {
        final StatsData data = getItem(position);
        final int type = getItemViewType(position);

        // This relies on newView having set the tag, and a type outside 0 to 2 never gets here
        // because getItemViewType throws first.
        final Holder holder = (Holder)view.getTag();
        switch (type) {
            case 0:
                bindGoals(holder, data);
                break;
            case 1:
                bindFoals(holder, data);
                break;
            case 2:
                bindAssists(holder, data);
                break;
        }
    }

    private void bindGoals(Holder holder, StatsData data) {
        bindCommon(holder, data);
        holder.playerValue.setText(String.valueOf(data.getValueCount()));
    }

    private void bindFoals(Holder holder, StatsData data) {
        bindCommon(holder, data);
        final int redCards = data.getRedCards();
        final int yellowCards = data.getYellowCards();

        final FoalCardView red = holder.redCards;
        final FoalCardView yellow = holder.yellowCards;

        // Red cards show only when there is at least one: 0 hides the view, and 2 shows it with
        // the text "2". The yellow count is always written, even when it is 0.
        if (redCards > 0) {
            red.setCardsCount(redCards);
            red.setVisibility(View.VISIBLE);
        } else {
            red.setVisibility(View.GONE);
        }

        yellow.setCardsCount(yellowCards);
    }

    private void bindAssists(Holder holder, StatsData data) {
        bindCommon(holder, data);
        holder.playerValue.setText(String.valueOf(data.getValueCount()));
    }

    private void bindCommon(Holder holder, StatsData data) {
        bindPhoto(holder, data);
        holder.playerName.setText(data.getTextFormatted());
        holder.playerTeam.setText(data.getTeamName());
    }

    private void bindPhoto(Holder holder, StatsData data) {
        // A fetch starts only when no URL is known and none is pending, and setting the flag
        // before start keeps a rebind of the same item from launching a second task. For example,
        // the first bind with an empty photo shows the default drawable and starts one task, and a
        // rebind before it finishes sees the flag and goes to displayImage.
        if (!data.isAvatarLoading() && TextUtils.isEmpty(data.getPlayerPhoto())) {
            holder.playerPhoto.setImageResource(R.drawable.default_player);
            data.setAvatarLoading(true);
            new PhotoFetcherTask(data, this).start();
        } else {
            ImageUtils.displayImage(data.getPlayerPhoto(), holder.playerPhoto, R.drawable.default_player);
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.te_adapter_stats_header, parent, false);
            final HeaderHolder holder = new HeaderHolder(convertView);
            convertView.setTag(holder);
        }

        final HeaderHolder holder = (HeaderHolder) convertView.getTag();

        // The header id is the view type, so casting it back to int loses nothing.
        switch ((int)getHeaderId(position)) {
            case 0:
                holder.title.setText(R.string.stats_goals_title);
                holder.value.setText(R.string.stats_goals);
                break;
            case 1:
                holder.title.setText(R.string.stats_foals_title);
                holder.value.setText(R.string.stats_foals);
                break;
            case 2:
                holder.title.setText(R.string.stats_assists_title);
                holder.value.setText(R.string.stats_assists);
                break;
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Using the view type as the header id lets neighbouring items of one type share a header,
        // since StickyListHeaders groups adjacent rows with equal ids. Data that is not ordered by
        // type therefore produces repeated headers.
        return getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // This must stay equal to the number of distinct values getItemViewType can return.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        final StatsData data = getItem(position);

        int type;
        // Any other type throws here, which makes newView, bindView and getHeaderId throw for that
        // item too.
        switch (data.getType()) {
            case GOALS:
                type = 0;
                break;
            case FOALS:
                type = 1;
                break;
            case ASSISTS:
                type = 2;
                break;
            default:
                throw new IllegalArgumentException("Unregistered type of data: " + data);
        }
        return type;
    }

    private static class PhotoFetcherTask extends BaseLoadingTask<Void, Void, Boolean> {
        private final StatsData mData;
        private final BaseAdapter mAdapter;

        public PhotoFetcherTask(StatsData data, BaseAdapter adapter) {
            super(null);
            mData = data;
            mAdapter = adapter;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The result stays null unless an avatar URL is found, so null and true are the only
            // possible results.
            Boolean result = null;

            final TeamAndPlayerApi api = Api.getTeamApi();
            final TeamAndPlayerParams playerParams = new TeamAndPlayerParams();

            playerParams.setTag(mData.getPlayerTag());
            final PlayerInfoData data = api.getPlayerInfo(playerParams);
            if (data != null && !TextUtils.isEmpty(data.getAvatar())) {
                mData.setPlayerPhoto(data.getAvatar());
                result = true;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Only a found avatar clears the loading flag and refreshes the list. On a null result
            // the flag stays set, so later binds go straight to displayImage without starting
            // another fetch.
            if (result != null && result) {
                mData.setAvatarLoading(false);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private static class HeaderHolder {
        private final TextView title;
        private final TextView value;

        private HeaderHolder(View v) {
            title = (TextView) v.findViewById(R.id.stats_header_title);
            value = (TextView) v.findViewById(R.id.stats_header_value);
        }
    }

    private static class Holder {
        private final ImageView playerPhoto;
        private final TextView playerName;
        private final TextView playerTeam;
        private final TextView playerValue;
        private final FoalCardView redCards;
        private final FoalCardView yellowCards;

        private Holder(View v) {
            playerPhoto = (ImageView) v.findViewById(R.id.stats_item_image_view);
            playerName = (TextView) v.findViewById(R.id.stats_player_name);
            playerTeam = (TextView) v.findViewById(R.id.stats_player_team);
            playerValue = (TextView) v.findViewById(R.id.stats_common_value_count);
            redCards = (FoalCardView) v.findViewById(R.id.stats_foals_red_cards);
            yellowCards = (FoalCardView) v.findViewById(R.id.stats_foals_yellow_cards);
        }
    }
}
