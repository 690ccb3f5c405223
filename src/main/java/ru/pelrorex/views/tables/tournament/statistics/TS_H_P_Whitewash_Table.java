/*
 * Builds a statistics table with place, player and one column from item.getWhitewash(); landscape
 * is always false, so only the two fixed columns precede it.
 */
package ru.pelrorex.views.tables.tournament.statistics;

import android.content.Context;

import java.util.List;

import ru.pelrorex.api.tournament.object.TournamentStatisticsItemData;
import ru.pelrorex.khl.R;

/**
 * Goalkeepers' shutouts for a narrow screen.
 */
public class TS_H_P_Whitewash_Table extends TournamentStatisticsTableView {

    public TS_H_P_Whitewash_Table(Context context, List<TournamentStatisticsItemData> items) {
        super(context, items, false, R.string.table_whitewash);
    }

    @Override
    protected Object[] getValues(TournamentStatisticsItemData item) {
        // One value for the one caption id, table_whitewash, keeping rows and captions the same
        // width.
        return new Object[]{item.getWhitewash()};
    }
}
