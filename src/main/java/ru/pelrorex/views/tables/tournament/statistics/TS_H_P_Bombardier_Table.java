/*
 * Shows three columns, goals, assists and points, for each statistics item, and passes false to
 * its superclass like the other narrow-screen tables.
 */
package ru.pelrorex.views.tables.tournament.statistics;

import android.content.Context;

import java.util.List;

import ru.pelrorex.api.tournament.object.TournamentStatisticsItemData;
import ru.pelrorex.khl.R;

/**
 * Hockey scorers for a narrow screen: goals, assists and points.
 */
public class TS_H_P_Bombardier_Table extends TournamentStatisticsTableView {

    public TS_H_P_Bombardier_Table(Context context, List<TournamentStatisticsItemData> items) {
        super(context, items, false, R.string.table_goals_scored, R.string.table_assists, R.string.table_points);
    }

    /**
     * The values keep the caption order; assists come from getGoalPasses.
     */
    @Override
    protected Object[] getValues(TournamentStatisticsItemData item) {
        return new Object[]{item.getGoals(), item.getGoalPasses(), item.getPoints()};
    }
}
