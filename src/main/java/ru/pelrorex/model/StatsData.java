/*
 * Mutable bean filled through setters; nothing here checks values. Until set, object fields are
 * null, the counts are 0 and avatarLoading is false. equals is not overridden, so two rows match
 * only when they are the same object.
 */
package ru.pelrorex.model;

/**
 * One row of the statistics screen: a player with the count of its type (goals or assists) or its
 * cards. The photo is fetched later, row by row, while avatarLoading marks a fetch under way.
 */
public class StatsData {

    public enum Type {
        /**
         * Each row carries one of these; the cards fields sit beside valueCount, not inside it.
         */
        GOALS, FOALS, ASSISTS
    }

    private Type type;
    private String playerName;
    /**
     * Numeric tag of the player, kept apart from the display name.
     */
    private int playerTag;
    private String teamName;
    /**
     * Optional styled label; the getter falls back to playerName while this is null.
     */
    private CharSequence textFormatted;
    /**
     * The single count for the row's type.
     */
    private int valueCount;
    private int redCards;
    private int yellowCards;
    /**
     * Stays null until a fetch sets it.
     */
    private String playerPhoto;
    /**
     * Only this class's setter changes it; the flag is not cleared by setting the photo.
     */
    private boolean avatarLoading;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public int getPlayerTag() {
        return playerTag;
    }

    public void setPlayerTag(int playerTag) {
        this.playerTag = playerTag;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /**
     * The name with the player's flags in front, or the plain name for a player without flags.
     */
    public CharSequence getTextFormatted() {
        // Returns CharSequence so styled text keeps its spans; with neither field set, it returns
        // null.
        return textFormatted != null ? textFormatted : playerName;
    }

    public void setTextFormatted(CharSequence textFormatted) {
        this.textFormatted = textFormatted;
    }

    public int getValueCount() {
        return valueCount;
    }

    public void setValueCount(int valueCount) {
        this.valueCount = valueCount;
    }

    public int getRedCards() {
        return redCards;
    }

    public void setRedCards(int redCards) {
        this.redCards = redCards;
    }

    public int getYellowCards() {
        return yellowCards;
    }

    public void setYellowCards(int yellowCards) {
        this.yellowCards = yellowCards;
    }

    public String getPlayerPhoto() {
        return playerPhoto;
    }

    public void setPlayerPhoto(String playerPhoto) {
        this.playerPhoto = playerPhoto;
    }

    public boolean isAvatarLoading() {
        return avatarLoading;
    }

    public void setAvatarLoading(boolean avatarLoading) {
        this.avatarLoading = avatarLoading;
    }

    @Override
    public String toString() {
        // Only the type, name and tag are printed; counts, cards and photo are left out.
        return "StatsData{" +
                "type=" + type +
                ", playerName=" + playerName +
                ", playerTag=" + playerTag +
                '}';
    }
}
