/*
 * Adapter for news, article or post rows, backed by its own copied list. setItems copies, add
 * appends a collection, and getView either returns a blank placeholder for a null item or inflates
 * a row once, keeps its views in a Holder tag and rebinds them. getItems(start) cuts a window of
 * up to 10 items for the details pager.
 */
package ru.pelrorex.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.beshkenadze.android.utils.MyDateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.khl.R;
import ru.pelrorex.utils.ImageUtils;

/**
 * Rows of news, articles or posts. The row layout is news_item_listview unless
 * setLayoutResource names another one with the same ids. A null item gives an empty row; it
 * holds a place in a list, as for a native ad.
 */
public class ContentAdapter extends BaseContentAdapter {

    /**
     * The two view types keep placeholder rows and content rows in separate recycle pools. Without
     * them a blank View could reach bindView, and its missing Holder tag would fail there.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_EMPTY = 1;

    private final boolean mShowFullDate;
    private final boolean mHideCommentsCount;
    /**
     * setItems replaces this list as a whole, so lists obtained earlier from getItems stop
     * tracking the adapter.
     */
    private ArrayList<ContentData> mItems = new ArrayList<ContentData>();

    public ContentAdapter(Activity activity) {
        this(activity, false, false);
    }

    public ContentAdapter(Activity activity, boolean showFullDate) {
        this(activity, showFullDate, false);
    }

    /**
     * @param showFullDate      the date also shows day, month and year, for lists with no date
     *                          bar above them; otherwise only the time is shown
     * @param hideCommentsCount the comment count is not shown
     */
    public ContentAdapter(Activity activity, boolean showFullDate, boolean hideCommentsCount) {
        super(activity);
        mShowFullDate = showFullDate;
        mHideCommentsCount = hideCommentsCount;
    }

    /**
     * The items are copied, so clear does not empty the caller's list. Null empties the adapter.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> void setItems(List<T> items) {
        mItems = items == null ? new ArrayList<ContentData>() : new ArrayList<ContentData>((List<ContentData>) items);
        notifyDataSetChanged();
    }

    /**
     * The live list: changes made through it bypass notification.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> ArrayList<T> getItems() {
        return (ArrayList<T>) mItems;
    }

    /**
     * Up to 10 items from start on, the window that the details screen pages through. A negative
     * start gives nulls for the negative indices, so positions in the window stay start-based.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> ArrayList<T> getItems(int start) {
        ArrayList<T> window = new ArrayList<T>(10);
        // The loop stops at the end of the list, so the window can be shorter than 10. Example:
        // start -2 with 5 items runs i from -2 to 4, giving null, null, then items 0 to 4, seven
        // entries in all.
        for (int i = start; i < start + 10 && i < getCount(); i++) {
            window.add(i < 0 ? null : (T) getItem(i));
        }
        return window;
    }

    /**
     * data is a list of items, which are appended.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> void add(T data) {
        // data must be a Collection of ContentData. Anything that is not a collection fails here
        // with ClassCastException; wrong element types fail only when getItem reads them.
        mItems.addAll((Collection<ContentData>) data);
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
    public ContentData getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or cleared.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? TYPE_EMPTY : TYPE_CONTENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentData data = getItem(position);
        if (data == null) {
            // Any convertView here is already a placeholder, because recycling stays within the
            // null-item type.
            return convertView != null ? convertView : new View(activity);
        }

        View view = convertView;
        if (view == null) {
            // layoutResource 0 means none was set, so the default layout is used.
            view = mInflater.inflate(layoutResource != 0 ? layoutResource : R.layout.news_item_listview, parent, false);
            // The Holder is made only when a row is inflated; recycled rows carry theirs in the
            // tag.
            view.setTag(new Holder(view));
        }
        bindView((Holder) view.getTag(), data);
        return view;
    }

    /**
     * Optional views missing from the layout are skipped. Every present one is set, so a recycled
     * row keeps nothing of the item it showed before.
     */
    private void bindView(Holder holder, ContentData data) {
        // The title may contain HTML entities or tags. Parsing it and then calling toString keeps
        // the decoded plain text and drops any styling.
        holder.title.setText(Html.fromHtml(data.getTitle()).toString());
        holder.title.setTypeface(null, data.isMain() ? Typeface.BOLD : Typeface.NORMAL);
        holder.date.setText(MyDateUtils.formatTimestamp(mShowFullDate ? "HH:mm dd.MM.yyyy" : "HH:mm", data.getPostedTime()));
        // category, author and thumbnail are the optional views. Title, date and commentsCount
        // must exist in any layout used, because they are set without a null check.
        if (holder.category != null) {
            holder.category.setText(data.getCategory() != null ? data.getCategory().getName() : "");
        }
        if (holder.author != null) {
            holder.author.setText(data.getUserName() != null ? data.getUserName() : "");
        }
        // -1 marks a photo or gallery, which has no count of its own (CommonUtils).
        if (mHideCommentsCount || data.getCommentCount() == -1) {
            holder.commentsCount.setVisibility(View.GONE);
        } else {
            holder.commentsCount.setVisibility(View.VISIBLE);
            holder.commentsCount.setText(String.valueOf(data.getCommentCount()));
        }
        if (holder.thumbnail != null) {
            // A null or empty thumbnail URL hides the image instead of leaving the previous row's
            // picture visible.
            if (TextUtils.isEmpty(data.getImageThumb())) {
                holder.thumbnail.setVisibility(View.GONE);
            } else {
                holder.thumbnail.setVisibility(View.VISIBLE);
                ImageUtils.displayImage(data.getImageThumb(), holder.thumbnail);
            }
        }
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row, not on every bind.
     * Ids the layout lacks give null fields.
     */
    private static class Holder {
        private final TextView title;
        private final TextView date;
        private final TextView category;
        private final TextView author;
        private final TextView commentsCount;
        private final ImageView thumbnail;

        private Holder(View view) {
            title = (TextView) view.findViewById(R.id.content_cell_title);
            date = (TextView) view.findViewById(R.id.content_cell_date);
            category = (TextView) view.findViewById(R.id.content_cell_category);
            author = (TextView) view.findViewById(R.id.content_cell_author);
            commentsCount = (TextView) view.findViewById(R.id.content_cell_comments_count);
            thumbnail = (ImageView) view.findViewById(R.id.content_cell_thumb);
        }
    }
}
