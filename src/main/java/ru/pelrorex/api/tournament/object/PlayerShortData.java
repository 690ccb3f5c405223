/*
 * Describes a favorite player. Identity rests on the tag alone, with equals and hashCode agreeing,
 * so a set or list of favorites finds a player by tag even when the name, avatar or figures
 * differ.
 */
package ru.pelrorex.api.tournament.object;

import java.io.Serializable;

/**
 * A favorite player. Serializable, because the favorites are kept in a file. Zero age, height or
 * weight means unknown.
 */
public class PlayerShortData implements Serializable {

    /**
     * The fixed version keeps the favorites file readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private int tag_id;
    private int category_id;
    private String name;
    private String avatar;
    private int age;
    private int height;
    private int weight;

    public int getTagId() { return tag_id; }
    public void setTagId(int tagId) { this.tag_id = tagId; }

    public int getCategoryId() { return category_id; }
    public void setCategoryId(int categoryId) { this.category_id = categoryId; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }

    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }

    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }

    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }

    /**
     * Players are the same when their tags are.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) is false; a subclass object with the same
        // tag also counts as equal.
        return this == o || o instanceof PlayerShortData && tag_id == ((PlayerShortData) o).tag_id;
    }

    @Override
    public int hashCode() {
        // The hash is the tag itself, which matches equals: two players with tag 7 both hash to 7.
        return tag_id;
    }
}
