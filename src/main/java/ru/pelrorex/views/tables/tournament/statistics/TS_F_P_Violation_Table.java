/*
 * Shows two columns, yellow then red cards, for each statistics item, passing false to its
 * superclass as the narrow-screen tables do.
 */
package ru.pelrorex.views.tables.tournament.statistics;

import android.content.Context;

import java.util.List;

import ru.pelrorex.api.tournament.object.TournamentStatisticsItemData;
import ru.pelrorex.khl.R;

/**
 * Football cards for a narrow screen: yellow and red cards.
 */
public class TS_F_P_Violation_Table extends TournamentStatisticsTableView {

    public TS_F_P_Violation_Table(Context context, List<TournamentStatisticsItemData> items) {
        super(context, items, false, R.string.table_yellow_cards, R.string.table_red_cards);
    }

    /**
     * The values follow the caption order: yellow cards first, then red.
     */
    @Override
    protected Object[] getValues(TournamentStatisticsItemData item) {
        return new Object[]{item.getYellowCards(), item.getRedCards()};
    }
}
