/*
 * Holds one page of comments as an array filled by Gson and hands it out as a fresh ArrayList.
 * order travels with the page so callers know how it was sorted.
 */
package ru.pelrorex.api.comments.object;

import java.util.ArrayList;
import java.util.Arrays;

public class CommentsDataList {
    /**
     * Starts empty, so a reply without the key still gives an empty list.
     */
    private CommentData[] comments = new CommentData[0];
    /**
     * Not sent by the server; CommentsApi copies it from the request.
     */
    private String order;

    /**
     * A new list on each call, so callers may change it freely.
     */
    public ArrayList<CommentData> getCommentsArrayList() {
        return new ArrayList<CommentData>(Arrays.asList(comments));
    }

    public void setComments(CommentData[] comments) {
        // Replaces the array reference; the list getter copies whatever is set.
        this.comments = comments;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
