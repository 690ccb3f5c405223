/*
 * Fills a five-column table from the tournament data, one row per team, with the table's name as
 * the title.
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
 * Standings for a narrow screen (and for football in any orientation): place in the table, team,
 * games, goals scored-missed and points, under the table's name. A row opens its team.
 */
public class TP_P_Table extends BaseTableView {

    public TP_P_Table(Context context, TournamentProfileData data) {
        // The team column alone stretches; games, goals and points keep fixed widths.
        super(context, 1);
        addTitle(data.getTableName());
        addCaptionRow(R.string.table_place, R.string.table_team, R.string.table_games, R.string.table_goals, R.string.table_points);
        List<TournamentProfileTeamData> teams = data.getCommands();
        // An empty team list leaves just the title and the captions.
        for (int i = 0; i < teams.size(); i++) {
            TournamentProfileTeamData team = teams.get(i);
            // The place is the index plus one, and goals read scored-missed, so 40 and 31 give
            // 40-31.
            addRow(new TeamTableRowParams(team.getTagId(), team.getName()), i + 1, team.getName(), team.getGames(),
                    team.getGoalsScored() + "-" + team.getGoalsMissed(), team.getPoints());
        }
    }
}
