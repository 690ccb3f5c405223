/*
 * Fills the table from the tournament data: its name as the title, eleven captions, then one row
 * per team in list order.
 */
package ru.pelrorex.views.tables.tournament.profile;

import android.content.Context;

import java.util.List;

import ru.pelrorex.api.tournament.object.TournamentProfileData;
import ru.pelrorex.api.tournament.object.TournamentProfileTeamData;
import ru.pelrorex.khl.R;
import ru.pelrorex.views.tables.BaseTableView;
import ru.pelrorex.views.tables.params.TeamTableRowParams;

/**
 * Hockey standings for a wide screen: place in the table, team, games, wins in regular time, in
 * overtime and by shootout, losses by shootout, in overtime and in regular time, goals
 * scored-missed and points. A row opens its team.
 */
public class TP_L_Table extends BaseTableView {

    public TP_L_Table(Context context, TournamentProfileData data) {
        // There is one wide column, so the team name takes the free width and the nine number
        // columns keep fixed widths.
        super(context, 1);
        addTitle(data.getTableName());
        addCaptionRow(R.string.table_place, R.string.table_team, R.string.table_games, R.string.table_wins,
                R.string.table_wins_ot, R.string.table_wins_b, R.string.table_losses_b, R.string.table_losses_ot,
                R.string.table_losses, R.string.table_goals, R.string.table_points);
        List<TournamentProfileTeamData> teams = data.getCommands();
        for (int i = 0; i < teams.size(); i++) {
            TournamentProfileTeamData team = teams.get(i);
            // The place is the list index plus one, so the list order is the table order. Cells
            // follow the caption order, and goals are joined as scored-missed, so 120 and 85 give
            // 120-85.
            addRow(new TeamTableRowParams(team.getTagId(), team.getName()), i + 1, team.getName(), team.getGames(),
                    team.getWins(), team.getWinsOt(), team.getWinsB(), team.getLossesB(), team.getLossesOt(),
                    team.getLosses(), team.getGoalsScored() + "-" + team.getGoalsMissed(), team.getPoints());
        }
    }
}
