/*
 * Describes a standings table as parsed. Its setters let screens build separate tables per group
 * or conference from one reply.
 */
package ru.pelrorex.api.tournament.object;

import java.util.ArrayList;

/**
 * A standings table (stat_table.json): its teams, and a table name that the screens set when
 * they split the teams by group or conference.
 */
public class TournamentProfileData {
    private String table_name;
    /**
     * There is no initializer, so the list is null when the reply lacks it; setCommands stores the
     * given list itself.
     */
    private ArrayList<TournamentProfileTeamData> commands;

    public String getTableName() { return table_name; }
    public void setTableName(String tableName) { this.table_name = tableName; }

    /**
     * Null when the reply has no teams.
     */
    public ArrayList<TournamentProfileTeamData> getCommands() { return commands; }
    public void setCommands(ArrayList<TournamentProfileTeamData> commands) { this.commands = commands; }
}
