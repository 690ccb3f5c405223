/*
 * Gson target holding a tag's id as a string and its display name; both are null when their keys
 * are missing.
 */
package ru.pelrorex.api.subscriptions.object;

/**
 * A tag (team, tournament, match) the user can subscribe to for pushes; the field names are the
 * JSON keys.
 */
public class Tag {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
