/*
 * Loads a tournament's matches and builds two titled pages of adapter items from them: one grouped
 * by stage and one sorted by time. doInBackground runs the by-group step and then the by-date
 * step, each guarded by its own constructor flag and using its own parameter set, and returns both
 * pages in that order. A disabled step still yields a page with its title but a null item list,
 * while an enabled step whose request returns null yields an empty list.
 */
package ru.pelrorex.common.task;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ru.dornevia.nice.log.Debug;
import ru.pelrorex.api.BaseParams;
import ru.pelrorex.api.calendar.CalendarApi;
import ru.pelrorex.api.calendar.object.CalendarData;
import ru.pelrorex.api.calendar.object.TournamentCalendarDataNew;
import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.common.SportsManager;
import ru.pelrorex.common.objects.SectionAdapterItem;
import ru.pelrorex.khl.R;

public class FetchMatchesTask extends BaseLoadingTask<Void, Void, List<CalendarData>> {

    /**
     * These flags decide whether the by-group and by-date requests run at all, and they are fixed
     * at construction.
     */
    private final boolean shouldLoadTournamentMatches;
    private final boolean shouldLoadTournamentMatchesByDate;

    private final BaseParams mParams;
    private final BaseParams mTournamentsByDateParams;

    public FetchMatchesTask(
            BaseParams params,
            BaseParams tournamentsByDateParams,
            boolean shouldLoadTournamentMatches,
            boolean shouldLoadTournamentMatchesByDate,
            OnLoadingDoneListener<List<CalendarData>> listener) {

        super(listener);

        this.shouldLoadTournamentMatches = shouldLoadTournamentMatches;
        this.shouldLoadTournamentMatchesByDate = shouldLoadTournamentMatchesByDate;

        mParams = params;
        mTournamentsByDateParams = tournamentsByDateParams;
    }

    @Override
    protected List<CalendarData> doInBackground(Void... params) {
        Debug.i();
        return processTournament();
    }

    private List<CalendarData> processTournament() {
        // Both helpers always return a new CalendarData, so this list ends up with two entries:
        // by-groups at index 0 and by-date at index 1.
        List<CalendarData> data = new ArrayList<CalendarData>();

        CalendarData matchesByGroup = processTournamentByGroup();
        if (matchesByGroup != null) {
            data.add(matchesByGroup);
        }

        CalendarData matchesByDate = processTournamentByDate();
        if (matchesByDate != null) {
            data.add(matchesByDate);
        }

        return data;
    }

    /**
     * Tournament matches by group.
     */
    private CalendarData processTournamentByGroup() {
        List<SectionAdapterItem<MatchData>> list = null;

        if (shouldLoadTournamentMatches) {
            List<TournamentCalendarDataNew> data = CalendarApi.getTournamentMatches(mParams);

            list = new ArrayList<SectionAdapterItem<MatchData>>();
            if (data != null) {
                for (TournamentCalendarDataNew item : data) {
                    String stageName = item.getStageName();
                    // A header is added only for a named stage, so matches of an unnamed stage
                    // follow the previous stage's items with no header of their own.
                    if (!TextUtils.isEmpty(stageName)) {
                        list.add(SectionAdapterItem.<MatchData>newSectionHeader(null, stageName));
                    }

                    for (MatchData match : item.getMatches()) {
                        list.add(SectionAdapterItem.newItem(match));
                    }
                }
            }
        }

        // The title is looked up even when loading is skipped, so this page is still present in
        // the result.
        String title = SportsManager.getInstance().getApplicationContext().getResources().getString(R.string.calendar_pager_sort_by_groups);
        return new CalendarData(title, list);
    }

    /**
     * Tournament matches by date.
     */
    private CalendarData processTournamentByDate() {
        List<SectionAdapterItem<MatchData>> list = null;

        String title = SportsManager.getInstance().getApplicationContext().getResources().getString(R.string.calendar_pager_sort_by_date);
        if (shouldLoadTournamentMatchesByDate) {
            list = new ArrayList<SectionAdapterItem<MatchData>>();
            List<MatchData> data = CalendarApi.getTournamentMatchesByDate(mTournamentsByDateParams);
            if (data != null) {

                // Sorts the list returned by the API in place, ascending by time; Collections.sort
                // is stable, so equal times keep their order. For example, times 300, 100, 200
                // become 100, 200, 300.
                Collections.sort(data, new Comparator<MatchData>() {

                    @Override
                    public int compare(MatchData lhs, MatchData rhs) {
                        Long time1 = lhs.getTime();
                        Long time2 = rhs.getTime();
                        return time1.compareTo(time2);
                    }
                });

                // No section headers are added here, so the page is a flat list in time order.
                for (MatchData match : data) {
                    list.add(SectionAdapterItem.newItem(match));
                }
            }
        }

        return new CalendarData(title, list);
    }
}
