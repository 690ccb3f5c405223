/*
 * Fills news content cells with a plain-text title, posting time, comment count, category name and
 * thumbnail. setItems replaces the list, and add appends further entries, creating the list on
 * first use. getItems hands back the same list the adapter reads from. The title's text style
 * depends on whether the item is flagged as main.
 */
package ru.pelrorex.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.beshkenadze.android.utils.MyDateUtils;

import ru.pelrorex.R;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.common.Debug;
import ru.pelrorex.utils.ImageUtils;
import ru.pelrorex.views.SportsTextView;

public class StickyAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;

    private List<ContentData> mItems;

    public StickyAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setItems(List<ContentData> list) {
        // Logging the size dereferences the argument, so setItems requires a non-null list.
        Debug.e("size: " + list.size());
        mItems = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into whatever list is held. After setItems that is the caller's list object, so the
     * caller sees the added entries too.
     */
    public void add(List<ContentData> list) {
        if (mItems == null) {
            mItems = new ArrayList<ContentData>();
        }
        Debug.e("size: %1$d, came: %2$d", mItems.size(), list.size());
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, or null before any setItems or add.
     */
    public List<ContentData> getItems() {
        return mItems;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public ContentData getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the content's own id. This needs a list to be set, because getItem returns null
        // without one.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.content_cell, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        bindView(holder, getItem(position));

        return view;
    }

    private void bindView(ViewHolder holder, ContentData data) {
        // Html.fromHtml decodes markup and entities, and toString drops the resulting spans, so
        // only plain text is shown.
        holder.title.setText(Html.fromHtml(data.getTitle()).toString());
        // Only hours and minutes of the posting time are shown; no date part.
        holder.date.setText(MyDateUtils.formatTimestamp("HH:mm", data.getPostedTime()));
        holder.commentsCount.setText(String.valueOf(data.getCommentCount()));
        // A missing category yields an empty string, so a recycled cell does not keep the previous
        // category.
        holder.category.setText(data.getCategory() != null ? data.getCategory().getName() : "");
        bindIsMain(holder, data.isMain());

        // With no thumbnail URL the image is cleared, so a recycled cell does not show the
        // previous picture.
        if (!TextUtils.isEmpty(data.getImageThumb())) {
            ImageUtils.displayImage(data.getImageThumb(), holder.thumbnail);
        } else {
            holder.thumbnail.setImageDrawable(null);
        }
    }

    private void bindIsMain(ViewHolder holder, boolean isMain) {
        // Main items get SportsTextView style 1 and all others style 0. Setting both branches
        // resets a recycled title.
        if (isMain) {
            holder.title.setSportsTextStyle(1);
        } else {
            holder.title.setSportsTextStyle(0);
        }
    }

    /**
     * Caches the five views of one content cell, looked up once at inflation.
     */
    private static class ViewHolder {

        private final SportsTextView title;
        private final TextView date;
        private final TextView category;
        private final TextView commentsCount;
        private final ImageView thumbnail;

        private ViewHolder(View view) {
            title = (SportsTextView) view.findViewById(R.id.news_cell_title);
            date = (TextView) view.findViewById(R.id.news_cell_date);
            category = (TextView) view.findViewById(R.id.news_cell_category);
            commentsCount = (TextView) view.findViewById(R.id.news_cell_comments_count);
            thumbnail = (ImageView) view.findViewById(R.id.img_content_thumb);
        }
    }
}
