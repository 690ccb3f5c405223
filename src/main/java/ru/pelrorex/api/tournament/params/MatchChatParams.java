/*
 * Holds chat page request parameters: the match id as text, plus paging from BaseParams.
 */
package ru.pelrorex.api.tournament.params;

import ru.pelrorex.api.BaseParams;

/**
 * The match of a chat page, with BaseParams' from and count for paging.
 */
public class MatchChatParams extends BaseParams {

    /**
     * Null until setId is called.
     */
    private String mId;

    public String getId() {
        return mId;
    }

    public void setId(int matchId) {
        mId = String.valueOf(matchId);
    }
}
