/*
 * Holds a player's id, tag and name, fixed when made, for the click listener of a statistics table
 * row to read back through its getters.
 */
package ru.pelrorex.views.tables.params;

/**
 * The player of a statistics row.
 */
public class PlayerTableRowParams extends BaseTableRowParams {

    private final int mPlayerId;
    private final int mPlayerTag;
    private final String mPlayerName;

    public PlayerTableRowParams(int playerId, int playerTag, String playerName) {
        mPlayerId = playerId;
        mPlayerTag = playerTag;
        mPlayerName = playerName;
    }

    public int getPlayerId() {
        return mPlayerId;
    }

    public int getPlayerTag() {
        return mPlayerTag;
    }

    public String getPlayerName() {
        return mPlayerName;
    }
}
