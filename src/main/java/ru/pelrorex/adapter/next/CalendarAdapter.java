/*
 * Adapter over a flat list that mixes section headers and matches. getView inflates a plain
 * TextView for header items and a match card for the others, and the two view types keep their
 * recycled views apart. Headers are disabled so they cannot be clicked. The overflow button on
 * each match card reports the button, this adapter and the match to the ClickListener, which must
 * not be null.
 */
package ru.pelrorex.adapter.next;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ru.pelrorex.adapter.base.BaseSportsAdapter;
import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.common.MatchHelper;
import ru.pelrorex.common.objects.SectionAdapterItem;
import ru.pelrorex.khl.R;
import ru.pelrorex.utils.ImageUtils;
import ru.pelrorex.utils.TimeUtils;
import ru.pelrorex.views.MatchInfoView;

/**
 * Matches under section titles. A header row shows its title and cannot be clicked; a match row
 * shows the match card and an overflow button that reports to the ClickListener.
 */
public class CalendarAdapter extends BaseSportsAdapter<SectionAdapterItem<MatchData>> {

    public interface ClickListener {
        void onOverflowClick(View view, BaseAdapter adapter, MatchData data);
    }

    private static final int TYPE_MATCH = 0;
    private static final int TYPE_HEADER = 1;

    private final ClickListener mClickListener;

    public CalendarAdapter(Context context, ClickListener clickListener) {
        super(context);
        mClickListener = clickListener;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps headers and matches in separate recycle pools, so the casts in getView always
        // receive a view of the right kind.
        return getItem(position).isSectionHeader() ? TYPE_HEADER : TYPE_MATCH;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the ListView call isEnabled for each row, which is how the header
        // rows get disabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !getItem(position).isSectionHeader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionAdapterItem<MatchData> item = getItem(position);
        if (item.isSectionHeader()) {
            // The cast holds because recycling stays within the header type.
            TextView header = (TextView) convertView;
            if (header == null) {
                header = (TextView) getInflater().inflate(R.layout.calendar_adapter_section_header, parent, false);
            }
            header.setText(item.getSectionTitle());
            return header;
        }

        View view = convertView;
        if (view == null) {
            view = getInflater().inflate(R.layout.calendar_adapter_match_item, parent, false);
        }
        // For a non-header item, get returns the match it wraps.
        bindMatch(view, item.get());
        return view;
    }

    /**
     * A match that has not started shows a faded 0:0. The result is judged for the app's team.
     */
    private void bindMatch(View view, final MatchData match) {
        MatchInfoView infoView = (MatchInfoView) view.findViewById(R.id.calendar_match_info);
        MatchData.Team home = match.getCommand1();
        MatchData.Team guest = match.getCommand2();

        infoView.setHomeTeamTitle(home.getName());
        infoView.setGuestTeamTitle(guest.getName());
        infoView.setLeagueTitle(match.getTournamentName());
        infoView.setDate(String.format("%1$s, %2$s", TimeUtils.getTimeFormattedFeed(match.getTime()), match.getStatusName()));
        infoView.setMatchScore(home.getScore(), guest.getScore());
        // The started state is read from the match itself.
        if (match.hasMatchStarted()) {
            infoView.setMatchHasEnded();
        } else {
            infoView.setMatchHasNotStartedYet();
        }
        ImageUtils.displayLogo(home.getLogo(), infoView.getHomeTeamLogoImageView(), R.drawable.default_team);
        ImageUtils.displayLogo(guest.getLogo(), infoView.getGuestTeamLogoImageView(), R.drawable.default_team);

        // Bolding and the result are always judged for the app's team. If both sides match, home
        // is the one made bold.
        if (MatchHelper.isMyTeam(home)) {
            infoView.makeHomeTeamBold();
        } else if (MatchHelper.isMyTeam(guest)) {
            infoView.makeGuestTeamBold();
        } else {
            infoView.makeNoTeamsBold();
        }
        // Any result other than WIN or LOSE, including no result, falls to the draw state.
        switch (MatchHelper.getResult(home, guest)) {
            case WIN:
                infoView.setResultWin();
                break;
            case LOSE:
                infoView.setResultLose();
                break;
            default:
                infoView.setResultDraw();
                break;
        }

        // A new listener on each bind captures this match, so a recycled card reports the match it
        // now shows; v is the overflow button itself.
        view.findViewById(R.id.calendar_match_overflow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onOverflowClick(v, CalendarAdapter.this, match);
            }
        });
    }
}
