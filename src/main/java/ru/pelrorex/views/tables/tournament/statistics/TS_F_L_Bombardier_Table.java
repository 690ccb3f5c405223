/*
 * Shows one column, goals, for each statistics item, passing true to its superclass as every
 * wide-screen table here does.
 */
package ru.pelrorex.views.tables.tournament.statistics;

import android.content.Context;

import java.util.List;

import ru.pelrorex.api.tournament.object.TournamentStatisticsItemData;
import ru.pelrorex.khl.R;

/**
 * Football scorers for a wide screen: goals.
 */
public class TS_F_L_Bombardier_Table extends TournamentStatisticsTableView {

    public TS_F_L_Bombardier_Table(Context context, List<TournamentStatisticsItemData> items) {
        super(context, items, true, R.string.table_goals_scored);
    }

    /**
     * One value, matching the single caption.
     */
    @Override
    protected Object[] getValues(TournamentStatisticsItemData item) {
        return new Object[]{item.getGoals()};
    }
}
