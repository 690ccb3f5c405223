/*
 * Holds a team's tag id, display name and logo resource id in final fields. Other screens pass the
 * tag id on to open a team profile, and toString prints all three values.
 */
package ru.pelrorex.model;

public class Team {

    private final int tagId;
    private final CharSequence name;

    private final int logoResId;

    public Team(int tagId, CharSequence name, int logoResId) {
        this.tagId = tagId;
        this.name = name;
        this.logoResId = logoResId;
    }

    public int getTagId() {
        return tagId;
    }

    public CharSequence getName() {
        return name;
    }

    public int getLogoResId() {
        return logoResId;
    }

    @Override
    public String toString() {
        return "Team{" +
                "tagId=" + tagId +
                ", name=" + name +
                ", logoResId=" + logoResId +
                '}';
    }
}
