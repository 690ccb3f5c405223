/*
 * Holds a team's tag and name, fixed when made, for a standings row's click listener.
 */
package ru.pelrorex.views.tables.params;

/**
 * The team of a standings row.
 */
public class TeamTableRowParams extends BaseTableRowParams {

    private final int mTeamTag;
    private final String mTeamName;

    public TeamTableRowParams(int teamTag, String teamName) {
        mTeamTag = teamTag;
        mTeamName = teamName;
    }

    public int getTeamTag() {
        return mTeamTag;
    }

    public String getTeamName() {
        return mTeamName;
    }
}
