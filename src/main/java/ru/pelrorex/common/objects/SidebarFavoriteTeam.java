/*
 * Serializable bean for one favourite team. equals and hashCode use only tagId, so sets and list
 * lookups treat two entries with the same tag as one, even when their names or categories differ.
 */
package ru.pelrorex.common.objects;

import java.io.Serializable;

/**
 * A favourite team as kept in the favourites file. Two entries are equal when their tag ids are.
 */
public class SidebarFavoriteTeam implements Serializable {

    /**
     * Fixed so that stored entries still deserialize after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private int categoryId;
    private int tagId;
    private String name;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SidebarFavoriteTeam && ((SidebarFavoriteTeam) o).tagId == tagId;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal tag ids always give equal hashes.
        return tagId;
    }
}
