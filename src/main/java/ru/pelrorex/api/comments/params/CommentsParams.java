/*
 * Adds a document id and a sort order to the request fields shared through BaseParams. Both are
 * plain strings, null until set.
 */
package ru.pelrorex.api.comments.params;

import ru.pelrorex.api.BaseParams;

/**
 * Which comments to load: the commented document's id, the page (from, count) and the order.
 * Forum comments are picked by the forum name from BaseParams instead.
 */
public class CommentsParams extends BaseParams {
    private String id;
    private String order;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
