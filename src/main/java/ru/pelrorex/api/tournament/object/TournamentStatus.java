/*
 * Mutable holder pairing a status identifier string with a count, read and written through plain
 * getters and setters.
 */
package ru.pelrorex.api.tournament.object;

public class TournamentStatus {
    private String status_id;
    private int count;


    public String getStatusId() { return status_id; }
    public void setStatusId(String status_id) { this.status_id = status_id; }

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
