/*
 * Shows one column, average ice time from getTime, for each statistics item, passing true to its
 * superclass as the wide-screen tables do.
 */
package ru.pelrorex.views.tables.tournament.statistics;

import android.content.Context;

import java.util.List;

import ru.pelrorex.api.tournament.object.TournamentStatisticsItemData;
import ru.pelrorex.khl.R;

/**
 * Hockey ice time for a wide screen: average time on ice.
 */
public class TS_H_L_Time_Table extends TournamentStatisticsTableView {

    public TS_H_L_Time_Table(Context context, List<TournamentStatisticsItemData> items) {
        super(context, items, true, R.string.table_time);
    }

    /**
     * One value for the single caption.
     */
    @Override
    protected Object[] getValues(TournamentStatisticsItemData item) {
        return new Object[]{item.getTime()};
    }
}
