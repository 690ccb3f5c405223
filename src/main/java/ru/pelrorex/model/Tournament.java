/*
 * Holds a tournament's id, tag id and name in public final fields; the constructor takes the id
 * first and the name last.
 */
package ru.pelrorex.model;

public class Tournament {

    public final String name;
    public final long tagId;
    public final long tournamentId;

    public Tournament(long tournamentId, long tagId, String name) {
        this.name = name;
        this.tagId = tagId;
        this.tournamentId = tournamentId;
    }
}
