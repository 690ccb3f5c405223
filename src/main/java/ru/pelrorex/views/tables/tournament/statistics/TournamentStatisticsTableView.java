/*
 * Lays out a player statistics table from a list of items. The constructor adds one caption row,
 * then one row per item: place and player first, team and games as well in landscape, then the
 * subclass's columns. Subclasses supply only caption resource ids and getValues. Because getValues
 * is called from this constructor, it runs before any subclass field initialisers and must not
 * rely on them.
 */
package ru.pelrorex.views.tables.tournament.statistics;

import android.content.Context;

import java.util.List;

import ru.pelrorex.api.team.object.PlayerInfoData;
import ru.pelrorex.api.tournament.object.TournamentStatisticsItemData;
import ru.pelrorex.khl.R;
import ru.pelrorex.views.tables.BaseTableView;
import ru.pelrorex.views.tables.params.PlayerTableRowParams;

/**
 * A players' statistics table: place and player, in landscape also the team and games, then the
 * columns of the table's kind, captioned by captionResIds and filled by getValues. A row opens its
 * player.
 */
public abstract class TournamentStatisticsTableView extends BaseTableView {

    public TournamentStatisticsTableView(Context context, List<TournamentStatisticsItemData> items, boolean landscape, int... captionResIds) {
        super(context, landscape ? 2 : 1);
        // Count of fixed leading columns: 2 in portrait (place, player), 4 in landscape (adding
        // team and games).
        int first = landscape ? 4 : 2;
        int[] captions = new int[first + captionResIds.length];
        captions[0] = R.string.table_place;
        captions[1] = R.string.table_player;
        if (landscape) {
            captions[2] = R.string.table_team;
            captions[3] = R.string.table_games;
        }
        // Subclass captions follow the fixed ones: portrait with one caption id gives [place,
        // player, that caption].
        System.arraycopy(captionResIds, 0, captions, first, captionResIds.length);
        addCaptionRow(captions);

        for (int i = 0; i < items.size(); i++) {
            TournamentStatisticsItemData item = items.get(i);
            PlayerInfoData player = item.getPlayer();
            Object[] values = getValues(item);
            // Rows are sized by values.length, so getValues must return as many values as there
            // are captionResIds, or the cells drift out of line with the captions.
            Object[] cells = new Object[first + values.length];
            // Place is the 1-based list position, so items must already be in ranking order. An
            // empty list leaves only the caption row.
            cells[0] = i + 1;
            cells[1] = player.getName();
            if (landscape) {
                cells[2] = player.getTeamName();
                cells[3] = item.getGames();
            }
            System.arraycopy(values, 0, cells, first, values.length);
            addRow(new PlayerTableRowParams(player.getId(), player.getTagId(), player.getName()), cells);
        }
    }

    /**
     * The item's values for the table's own columns, in caption order.
     */
    protected abstract Object[] getValues(TournamentStatisticsItemData item);
}
