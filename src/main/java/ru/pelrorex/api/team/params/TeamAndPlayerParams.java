/*
 * Holds the request parameter for a team or player tag, kept as the text that goes into the
 * request.
 */
package ru.pelrorex.api.team.params;

/**
 * The tag of a team or player. It starts as null, and TeamAndPlayerApi sends it only when set.
 */
public class TeamAndPlayerParams {

    private String mTag;

    public String getTag() {
        return mTag;
    }

    public void setTag(int tag) {
        mTag = String.valueOf(tag);
    }
}
