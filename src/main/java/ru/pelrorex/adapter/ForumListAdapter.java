/*
 * Adapter for forum rows, backed by its own copied list. setItems copies, add appends a
 * collection, and getView binds a plain-text title and a day-and-month timestamp onto a recycled
 * or newly inflated row.
 */
package ru.pelrorex.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.beshkenadze.android.utils.MyDateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelrorex.api.forum.object.ForumShortData;
import ru.pelrorex.khl.R;

/**
 * Rows of forums, each with its title and the time of its last post.
 */
public class ForumListAdapter extends BaseContentAdapter {

    private ArrayList<ForumShortData> mItems = new ArrayList<ForumShortData>();

    public ForumListAdapter(Activity activity) {
        super(activity);
    }

    /**
     * The items are copied, so clear does not empty the caller's list. Null empties the adapter.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> void setItems(List<T> items) {
        mItems = items == null ? new ArrayList<ForumShortData>() : new ArrayList<ForumShortData>((List<ForumShortData>) items);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> ArrayList<T> getItems() {
        return (ArrayList<T>) mItems;
    }

    /**
     * Up to 10 items from start on.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> ArrayList<T> getItems(int start) {
        // start must lie between 0 and the item count, as subList requires; the copy detaches the
        // window from the adapter's list. Example: with 25 items, start 20 yields items 20 to 24.
        return new ArrayList<T>((List<T>) mItems.subList(start, Math.min(start + 10, mItems.size())));
    }

    /**
     * data is a list of forums, which are appended.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> void add(T data) {
        // data must be a Collection of ForumShortData; anything else fails here with
        // ClassCastException.
        mItems.addAll((Collection<ForumShortData>) data);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ForumShortData getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.forum_item_listview, parent, false);
        }
        ForumShortData data = getItem(position);
        ((TextView) view.findViewById(R.id.forum_cell_title)).setText(Html.fromHtml(data.getTitle()).toString());
        ((TextView) view.findViewById(R.id.forum_cell_date)).setText(MyDateUtils.formatTimestamp("HH:mm dd.MM", data.getPostedTime()));
        return view;
    }
}
