/*
 * Immutable holder of a calendar page title and its list. The final fields fix both references,
 * but the list is the caller's and is not copied.
 */
package ru.pelrorex.api.calendar.object;

import java.util.List;

import ru.pelrorex.api.tournament.object.MatchData;
import ru.pelrorex.common.objects.SectionAdapterItem;

/**
 * One calendar page: its title and its rows, section headers and matches. The list is null when
 * the page was not loaded.
 */
public class CalendarData {

    private final String mTitle;
    private final List<SectionAdapterItem<MatchData>> mList;

    public CalendarData(String title, List<SectionAdapterItem<MatchData>> list) {
        mTitle = title;
        mList = list;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<SectionAdapterItem<MatchData>> getList() {
        return mList;
    }
}
