/*
 * Holds request parameters shared by tournament requests. The setters turn ints into decimal text,
 * so setId(15) stores "15", and null marks a value as unset.
 */
package ru.pelrorex.api.tournament.params;

/**
 * A tournament (or season) id and a tag. Both start as null, and TournamentApi sends only those
 * that were set.
 */
public class BaseTournamentParams {

    private String mId;
    private String mTag;

    public String getId() {
        return mId;
    }

    public void setId(int id) {
        mId = String.valueOf(id);
    }

    public String getTag() {
        return mTag;
    }

    public void setTag(int tag) {
        mTag = String.valueOf(tag);
    }
}
