/*
 * A favorite entry identified by its tag id alone: equality and hashing use tag_id, so lists and
 * sets treat entries with the same tag as one. It is written to a Parcel as tag id, name and
 * category in that order, and read back in the same order through CREATOR. Java serialization
 * stores its fields under a fixed serialVersionUID.
 */
package ru.pelrorex.api.team.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import ru.pelrorex.api.BaseData;

/**
 * A favorite item: a tag with its name and sport category. Parcelable for the saved list state
 * and Serializable for the favorites file.
 */
public class CommonData extends BaseData implements Serializable {

    /**
     * Changing this value makes previously serialized objects fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private int tag_id;
    private String name;
    private int category_id;

    public CommonData() {
    }

    protected CommonData(Parcel in) {
        tag_id = in.readInt();
        name = in.readString();
        category_id = in.readInt();
    }

    public int getTagId() { return tag_id; }
    public void setTagId(int tagId) { this.tag_id = tagId; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public int getCategoryId() { return category_id; }
    public void setCategoryId(int categoryId) { this.category_id = categoryId; }

    /**
     * Items are the same when their tags are.
     */
    @Override
    public boolean equals(Object o) {
        // Name and category are ignored: entries with tag 5 named "A" and "B" are equal.
        return this == o || o instanceof CommonData && tag_id == ((CommonData) o).tag_id;
    }

    @Override
    public int hashCode() {
        // Returning tag_id keeps hashCode consistent with equals.
        return tag_id;
    }

    /**
     * Writes in the order CommonData(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tag_id);
        dest.writeString(name);
        dest.writeInt(category_id);
    }

    public static final Parcelable.Creator<CommonData> CREATOR = new Parcelable.Creator<CommonData>() {
        public CommonData createFromParcel(Parcel in) {
            return new CommonData(in);
        }

        public CommonData[] newArray(int size) {
            return new CommonData[size];
        }
    };
}
