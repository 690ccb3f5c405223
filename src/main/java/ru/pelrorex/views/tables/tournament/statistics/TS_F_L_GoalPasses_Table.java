/*
 * Shows one column, assists from getGoalPasses, for each statistics item. It passes true to its
 * superclass, as the wide-screen tables do.
 */
package ru.pelrorex.views.tables.tournament.statistics;

import android.content.Context;

import java.util.List;

import ru.pelrorex.api.tournament.object.TournamentStatisticsItemData;
import ru.pelrorex.khl.R;

/**
 * Football assists for a wide screen: assists.
 */
public class TS_F_L_GoalPasses_Table extends TournamentStatisticsTableView {

    public TS_F_L_GoalPasses_Table(Context context, List<TournamentStatisticsItemData> items) {
        super(context, items, true, R.string.table_assists);
    }

    /**
     * Returns one value for the one caption.
     */
    @Override
    protected Object[] getValues(TournamentStatisticsItemData item) {
        return new Object[]{item.getGoalPasses()};
    }
}
