/*
 * Holds one search suggestion that Gson builds from the JSON fields tag_id, tag_name, sport_name
 * and type; it is read only through getters. getCategoryId turns the sport name into the category
 * number the favorite providers filter on. Football gives 208 and hockey 209, and any other name,
 * null included, is logged and gives -1.
 */
package ru.pelrorex.common.objects;

import com.google.gson.annotations.SerializedName;

import ru.pelrorex.common.MyLogger;

public class SearchSuggestionItem {
    /**
     * Compared exactly with equals, so a name that differs in case or spacing falls through to -1.
     */
    public static final String FOOTBALL = "Футбол";
    public static final String HOCKEY = "Хоккей";

    @SerializedName("tag_id")
    private int tagId;

    @SerializedName("tag_name")
    private String tagName;

    @SerializedName("sport_name")
    private String sportName;

    private String type;

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getSportName() {
        return sportName;
    }

    public String getType() {
        return type;
    }

    public int getCategoryId(){
        if(FOOTBALL.equals(sportName)){
            return 208;

        } else if(HOCKEY.equals(sportName)) {
            return 209;

        } else {
            MyLogger.i("getCategoryId() in SearchSuggestionItem with undefined sportName: " + sportName);
            return -1;

        }
    }

    @Override
    public String toString() {
        return "SearchSuggestionItem{" +
                "tagId=" + tagId +
                ", tagName='" + tagName + '\'' +
                ", sportName='" + sportName + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
