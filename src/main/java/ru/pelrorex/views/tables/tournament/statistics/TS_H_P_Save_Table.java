/*
 * Shows only the save percentage for each goalkeeper item, and passes false to its superclass as
 * the narrow-screen tables do.
 */
package ru.pelrorex.views.tables.tournament.statistics;

import android.content.Context;

import java.util.List;

import ru.pelrorex.api.tournament.object.TournamentStatisticsItemData;
import ru.pelrorex.khl.R;

/**
 * Goalkeepers' saves for a narrow screen: save percentage.
 */
public class TS_H_P_Save_Table extends TournamentStatisticsTableView {

    public TS_H_P_Save_Table(Context context, List<TournamentStatisticsItemData> items) {
        super(context, items, false, R.string.table_save_percent);
    }

    /**
     * One value, matching the single caption.
     */
    @Override
    protected Object[] getValues(TournamentStatisticsItemData item) {
        return new Object[]{item.getSavePercent()};
    }
}
