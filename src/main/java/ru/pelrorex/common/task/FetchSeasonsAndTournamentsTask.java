/*
 * Fetches the tournament's seasons with the given parameters and returns them in the reverse of
 * the order the API gave, or null when the request yields null.
 */
package ru.pelrorex.common.task;

import java.util.Collections;
import java.util.List;

import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.calendar.CalendarApi;
import ru.pelrorex.api.tournament.object.SeasonData;

public class FetchSeasonsAndTournamentsTask extends BaseLoadingTask<Void, Void, List<SeasonData>> {

    private final BaseParams mParams;

    public FetchSeasonsAndTournamentsTask(BaseParams params, OnLoadingDoneListener<List<SeasonData>> listener) {
        super(listener);
        mParams = params;
    }

    @Override
    protected List<SeasonData> doInBackground(Void... params) {
        List<SeasonData> data = CalendarApi.getTournamentSeasons(mParams);
        if (data != null) {
            // Reverses the API's list in place instead of copying it.
            Collections.reverse(data);
        }
        return data;
    }
}
