/*
 * In doInBackground the task makes one tournament API call with the given params and turns each
 * returned statistics item into a StatsData row. A shared helper fills the player fields for every
 * row, and the per-type methods add the counts. The listener passed in is handed to
 * BaseLoadingTask, which delivers the result. An empty result is turned into null before it is
 * returned.
 */
package ru.pelrorex.task;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.dornevia.nice.utils.NiceTextUtils;
import ru.pelrorex.Flags;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.team.object.CountryFlag;
import ru.pelrorex.api.team.object.PlayerInfoData;
import ru.pelrorex.api.tournament.object.TournamentStatisticsData;
import ru.pelrorex.api.tournament.object.TournamentStatisticsItemData;
import ru.pelrorex.api.tournament.params.TournamentParams;
import ru.pelrorex.common.SportsManager;
import ru.pelrorex.common.task.BaseLoadingTask;
import ru.pelrorex.model.StatsData;

/**
 * Loads a tournament's goal, card and assist statistics into one list: all goal rows, then all
 * card rows, then all assist rows.
 */
public class FetchStatisticsTask extends BaseLoadingTask<Void, Void, List<StatsData>> {

    private final TournamentParams mParams;

    private final Context mContext;

    public FetchStatisticsTask(TournamentParams params, OnLoadingDoneListener<List<StatsData>> listener) {
        super(listener);

        // The application context is kept because getStatsData needs a Context to build the flag
        // images.
        this.mContext = SportsManager.getInstance().getApplicationContext();
        this.mParams = params;
    }

    @Override
    protected List<StatsData> doInBackground(Void... params) {
        List<StatsData> list = new ArrayList<>();

        // One request supplies all three categories. The helpers append in the order goals, cards,
        // assists, and that order is the row order the list gets.
        TournamentStatisticsData data = Api.getTournamentApi().getTournamentStatistics(mParams);
        getGoals(list, data.getBombardier());
        getFoals(list, data.getViolation());
        getAssists(list, data.getGoalPasses());

        // When none of the three categories had rows, the result is null rather than an empty
        // list, so the receiver must handle null.
        if (list.size() == 0) {
            list = null;
        }

        return list;
    }

    private void getGoals(List<StatsData> list, List<TournamentStatisticsItemData> goals) {
        // A null or empty category adds nothing and leaves the other categories as they are.
        if (goals == null || goals.size() == 0) {
            return;
        }

        for (TournamentStatisticsItemData item : goals) {
            // Goal rows carry their count in valueCount.
            StatsData data = getStatsData(StatsData.Type.GOALS, item);
            data.setValueCount(item.getGoals());
            list.add(data);
        }
    }

    private void getFoals(List<StatsData> list, List<TournamentStatisticsItemData> foals) {
        if (foals == null || foals.size() == 0) {
            return;
        }

        for (TournamentStatisticsItemData item : foals) {
            // Card rows set separate yellow and red counts instead of valueCount.
            StatsData data = getStatsData(StatsData.Type.FOALS, item);
            data.setYellowCards(item.getYellowCards());
            data.setRedCards(item.getRedCards());
            list.add(data);
        }
    }

    private void getAssists(List<StatsData> list, List<TournamentStatisticsItemData> assists) {
        if (assists == null || assists.size() == 0) {
            return;
        }

        for (TournamentStatisticsItemData item : assists) {
            StatsData data = getStatsData(StatsData.Type.ASSISTS, item);
            // Assist rows reuse valueCount, filled from the item's goal passes.
            data.setValueCount(item.getGoalPasses());
            list.add(data);
        }
    }

    /**
     * Fills the fields shared by all three statistic types. The caller then sets the count for
     * its type.
     */
    private StatsData getStatsData(StatsData.Type type, TournamentStatisticsItemData item) {
        StatsData data = new StatsData();
        data.setType(type);

        PlayerInfoData infoData = item.getPlayer();
        data.setPlayerName(infoData.getName());
        data.setPlayerTag(infoData.getTagId());
        data.setTeamName(infoData.getTeamName());

        // The formatted name is set only when the player has a flag list; otherwise textFormatted
        // is left as StatsData sets it by default.
        if (infoData.getFlag() != null) {
            CharSequence text = infoData.getName();

            // Each pass feeds the previous result back in, so all flag images are added to the
            // same text that starts as the player's name.
            for (CountryFlag flag : infoData.getFlag()) {
                text = NiceTextUtils.addImageAtTheBeginning(mContext, Flags.getFlagResourceById(flag.getFlagId()), text);
            }

            data.setTextFormatted(text);
        }

        return data;
    }
}
