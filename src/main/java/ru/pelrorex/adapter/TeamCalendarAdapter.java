/*
 * Binds match cards for a calendar. Each card's MatchInfoView gets team names, logos, time with
 * status, score and started state; in team mode it also gets the tournament, the bold own team and
 * a win, loss or draw mark. Tapping a card starts the match-info screen for that match in the
 * stored category. The base adapter holds the items by reference.
 */
package ru.pelrorex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.pelrorex.adapter.base.BaseSportsAdapter;
import ru.pelrorex.api.team.object.TeamProfileMatch;
import ru.pelrorex.api.tournament.object.TeamData;
import ru.pelrorex.common.MatchHelper;
import ru.pelrorex.khl.R;
import ru.pelrorex.utils.ImageUtils;
import ru.pelrorex.utils.TimeUtils;
import ru.pelrorex.views.MatchInfoView;

/**
 * Match cards of a calendar. A tap on a card opens that match in the given sport category.
 */
public class TeamCalendarAdapter extends BaseSportsAdapter<TeamProfileMatch> {

    private final Context mContext;
    private final int mCategoryId;
    private final boolean isTeamCalendar;

    /**
     * @param isTeamCalendar the matches are those of the app's team: each card names its
     *                       tournament, makes the team bold and shows its result; otherwise the
     *                       cards belong to one tournament and show neither
     */
    public TeamCalendarAdapter(Context context, int categoryId, boolean isTeamCalendar) {
        super(context);
        mContext = context;
        mCategoryId = categoryId;
        this.isTeamCalendar = isTeamCalendar;
    }

    public void setMatches(List<TeamProfileMatch> matches) {
        setItems(matches);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = getInflater().inflate(R.layout.team_calendar_adapter_item, parent, false);
        }
        final TeamProfileMatch match = getItem(position);
        // Both teams must be non-null, because their names are read without a check.
        final TeamData home = match.getCommand1();
        final TeamData guest = match.getCommand2();

        MatchInfoView infoView = (MatchInfoView) view.findViewById(R.id.team_calendar_match_info);
        infoView.setHomeTeamTitle(home.getName());
        infoView.setGuestTeamTitle(guest.getName());
        // Match time is in seconds.
        infoView.setDate(String.format("%1$s, %2$s", TimeUtils.getTimeFormattedFeed(match.getTime() * 1000L), match.getStatusName()));
        // Null is passed when all cards share one tournament.
        infoView.setLeagueTitle(isTeamCalendar ? match.getTournamentName() : null);
        infoView.setMatchScore(home.getScore(), guest.getScore());
        // Whether the match has started is judged from its status name, not from its time.
        if (MatchHelper.hasMatchStarted(match.getStatusName())) {
            infoView.setMatchHasEnded();
        } else {
            infoView.setMatchHasNotStartedYet();
        }
        ImageUtils.displayLogo(home.getLogo(), infoView.getHomeTeamLogoImageView(), R.drawable.default_team);
        ImageUtils.displayLogo(guest.getLogo(), infoView.getGuestTeamLogoImageView(), R.drawable.default_team);

        // Home is checked first, so if both sides count as the app's team only home is bold. Every
        // branch sets the bolding, so each card's state is decided again on every bind.
        if (isTeamCalendar && MatchHelper.isMyTeam(home)) {
            infoView.makeHomeTeamBold();
        } else if (isTeamCalendar && MatchHelper.isMyTeam(guest)) {
            infoView.makeGuestTeamBold();
        } else {
            infoView.makeNoTeamsBold();
        }
        // NO_RESULT, like any value other than WIN or LOSE, falls to the default branch, so
        // non-team cards take the draw state.
        MatchHelper.Result result = isTeamCalendar ? MatchHelper.getResult(home, guest) : MatchHelper.Result.NO_RESULT;
        switch (result) {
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

        // A new listener on each bind captures this row's match and teams, so a recycled card
        // opens the match it now shows.
        infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(MatchHelper.getMatchInfoIntent(mContext, match.getId(), home.getName(), guest.getName(), mCategoryId));
            }
        });
        return view;
    }
}
