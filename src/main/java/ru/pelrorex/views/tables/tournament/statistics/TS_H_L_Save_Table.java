/*
 * Shows three goalkeeper columns, goals against, saves and save percentage, for each statistics
 * item. It passes true to its superclass, as the wide-screen tables do.
 */
package ru.pelrorex.views.tables.tournament.statistics;

import android.content.Context;

import java.util.List;

import ru.pelrorex.api.tournament.object.TournamentStatisticsItemData;
import ru.pelrorex.khl.R;

/**
 * Goalkeepers' saves for a wide screen: goals against, saves and save percentage.
 */
public class TS_H_L_Save_Table extends TournamentStatisticsTableView {

    public TS_H_L_Save_Table(Context context, List<TournamentStatisticsItemData> items) {
        super(context, items, true, R.string.table_goals_missed, R.string.table_saves, R.string.table_save_percent);
    }

    /**
     * The values keep the caption order, with goals missed first and save percentage last.
     */
    @Override
    protected Object[] getValues(TournamentStatisticsItemData item) {
        return new Object[]{item.getGoalsMissed(), item.getSaves(), item.getSavePercent()};
    }
}
