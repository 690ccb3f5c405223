/*
 * Process-wide singleton that holds one content list, so one screen can store it and the next can
 * read it back. Each set overwrites the slot and erase empties it.
 */
package ru.pelrorex.activity.support;

import java.util.ArrayList;

import ru.pelrorex.api.news.object.ContentData;

/**
 * In-memory data handed from one screen to the next within the process, such as the list a
 * details pager pages through, which is too big for an Intent.
 */
public class SessionData {

    private static final SessionData sSessionData = new SessionData();

    /**
     * Null before the first set, after erase and in a freshly started process, so readers must
     * handle null.
     */
    private ArrayList<ContentData> mContentDataList;

    public static SessionData getSessionData() {
        return sSessionData;
    }

    public ArrayList<ContentData> getContentDataList() {
        return mContentDataList;
    }

    public void setContentDataList(ArrayList<ContentData> contentDataList) {
        mContentDataList = contentDataList;
    }

    public void eraseContentDataList() {
        mContentDataList = null;
    }
}
