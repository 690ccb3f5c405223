/*
 * Holds one page of tournaments together with a total count; the array starts as a zero-length
 * array rather than null, so getTournaments returns an empty array until a setter replaces it.
 */
package ru.pelrorex.api.tournament.object;

public class TournamentsData {
    private TournamentData[] tournaments = new TournamentData[0];
    private int total_count;


    public TournamentData[] getTournaments() { return tournaments; }
    public void setTournaments(TournamentData[] tournaments) { this.tournaments = tournaments; }

    public int getTotalCount() { return total_count; }
    public void setTotalCount(int total_count) { this.total_count = total_count; }
}
