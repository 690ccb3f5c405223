/*
 * Shows tournaments as list rows, each with one or more country flag icons and the tournament
 * name. The adapter serves rows from its own list field instead of ArrayAdapter's internal
 * storage, and setTournaments swaps that list by reference. The row layout defaults to
 * statistics_tournament_list_item and can be replaced by one that uses the same view ids. Every
 * bind rebuilds the flag row from scratch, because recycled rows still hold the previous
 * tournament's flags.
 */
package ru.pelrorex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.api.CountryFlags;
import ru.pelrorex.api.tournament.object.TournamentShortData;
import ru.pelrorex.utils.StringUtils;
import ru.pelrorex.utils.ViewUtils;

/**
 * Адаптер для вывода данных турниров, по которым отображается
 * или может отображаться статистика игрока или пары игроков.
 */
public class StatisticsTournamentsAdapter extends ArrayAdapter<TournamentShortData> {

    private List<TournamentShortData> mTournaments;
    private int mListItemLayoutResId;

    /**
     * Конструктор.
     *
     * @param tournaments список турниров, выводимых адаптером
     */
    public StatisticsTournamentsAdapter(Context context, List<TournamentShortData> tournaments) {
        // Resource 0 is passed because getView inflates its own layout. ArrayAdapter's internal
        // array stays empty, and the overridden count and item methods read mTournaments instead.
        super(context, 0);

        mTournaments = tournaments;
        mListItemLayoutResId = R.layout.statistics_tournament_list_item;
    }

    /**
     * Задает layout вызываемого элемента списка.
     *
     * @param listItemLayoutResId - id layout элемента списка (должен содержать
     *        элементы с такими же id, как в файле
     *        statistics_tournament_list_item)
     */
    @SuppressWarnings("unused")
    public void setListItemLayoutResId(int listItemLayoutResId) {
        // Used only when a row is inflated, so rows that are already created and recycled keep the
        // layout they were built with.
        mListItemLayoutResId = listItemLayoutResId;
    }

    /**
     * Задает список турниров для адаптера.
     */
    public void setTournaments(List<TournamentShortData> tournaments) {
        // Sends no change notification, so the caller must notify for the list to redraw.
        mTournaments = tournaments;
    }

    @Override
    public int getCount() {
        return mTournaments == null ? 0 : mTournaments.size();
    }

    @Override
    public TournamentShortData getItem(int position) {
        return mTournaments == null ? null : mTournaments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the tournament's own id, or 0 when no list is set.
        return mTournaments == null ? 0 : mTournaments.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mListItemLayoutResId, parent, false);
            holder = new Holder();
            holder.flagsContainer = (LinearLayout) convertView.findViewById(R.id.tournament_flags_container);
            holder.name = (TextView) convertView.findViewById(R.id.tournament_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        TournamentShortData tournament = getItem(position);

        // Removes the flags left over from the tournament this recycled row showed before.
        holder.flagsContainer.removeAllViews();
        // Each flag becomes one image, and a flag id missing from the CountryFlags lookup falls
        // back to flag_0. For example, flags [a, b] with only a known show a's drawable, then
        // flag_0. With no flags, or with the lookup not loaded, a single flag_0 is shown.
        if(tournament.getFlags() != null && tournament.getFlags().size() > 0 && CountryFlags.getFlags() != null) {
            for (int i = 0; i < tournament.getFlags().size(); i++) {
                int flagId = tournament.getFlags().get(i).getFlagId();
                int flagResId = CountryFlags.getFlags().get(flagId, R.drawable.flag_0);
                addFlagToContainer(holder.flagsContainer, flagResId);
            }
        } else {
            addFlagToContainer(holder.flagsContainer, R.drawable.flag_0);
        }

        // When StringUtils.notEmpty rejects the name, a dash is shown so the row never reuses the
        // previous text.
        holder.name.setText(StringUtils.notEmpty(tournament.getName()) ? tournament.getName() : "-");

        return convertView;
    }

    private void addFlagToContainer(LinearLayout llContainer, int flagResId) {
        ImageView ivFlag = new ImageView(getContext());
        ivFlag.setImageResource(flagResId);
        // The 10 dp gap to the right of each flag is converted to pixels for the current screen
        // density.
        ivFlag.setPadding(0, 0, ViewUtils.dpToPx(getContext(), 10), 0);
        llContainer.addView(ivFlag);
    }

    /**
     * Caches the flag container and name view of one inflated row through the view tag.
     */
    private class Holder {

        LinearLayout flagsContainer;
        TextView name;
    }
}
