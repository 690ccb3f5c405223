/*
 * Shows a list of blog posts, one row per item with title, time, category name and post count.
 * Rows are inflated once, and their text views are cached in a holder kept as the view's tag, so
 * recycled rows skip the lookups. Items live in one list that setItems, add and clear replace or
 * change. The bulk add and setItems refresh the list view; the single add does not.
 */
package ru.pelrorex.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.beshkenadze.android.utils.MyDateUtils;

import ru.pelrorex.api.blog.object.BlogData;
import ru.pelrorex.khl.R;

public class BlogsAdapter extends BaseAdapter
{

    static class ItemHolder
    {
        int     index    = 0;
        TextView title;
        TextView date;
        TextView category;
        TextView postCount;
    }

    private ArrayList<BlogData> items = new ArrayList<>();
    private LayoutInflater      mInflater;
    private Activity            activity;

    public BlogsAdapter(Activity activity) {
        this.activity = activity;
        setInflater( LayoutInflater.from( activity ) );
    }

    @Override
    public int getCount() {
        // setItems(null) leaves items null, so the count falls back to 0 instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public BlogData getItem(int position) {
        // Both branches return the stored element at position, null included; an index outside the
        // list throws.
        return items.get(position) != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, or 0 for a null entry.
        return items.get( position ) != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BlogData item = items.get( position );
        ItemHolder holder;

        if (convertView == null) {
            convertView = getInflater().inflate( R.layout.blog_item_listview, null );
            holder = new ItemHolder();
            holder.title = (TextView) convertView.findViewById( R.id.blog_cell_title );
            holder.date = (TextView) convertView.findViewById( R.id.blog_cell_date );
            holder.category = (TextView) convertView.findViewById( R.id.blog_cell_category );
            holder.postCount = (TextView) convertView.findViewById( R.id.blog_cell_post_count );
            convertView.setTag( holder );
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        holder.index = position;

        // Parsing the title as HTML and then taking its plain text drops the tags and turns
        // entities into characters.
        Spanned spannedTitle = Html.fromHtml( item.getTitle() );
        String title = spannedTitle.toString();

        // Shown as hours:minutes followed by day.month.
        holder.date.setText( MyDateUtils.formatTimestamp( "HH:mm dd.MM", item.getPostedTime() ) );
        holder.title.setText( title );
        holder.category.setText( item.getName() != null ? item.getName() : "" );
        holder.postCount.setText(String.valueOf(item.getPostCount()));

        return convertView;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public void setInflater(LayoutInflater mInflater) {
        this.mInflater = mInflater;
    }

    /**
     * After this, getCount returns 0 until add or setItems supplies new rows.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
        // The old list is emptied first, so a list taken earlier through getItems becomes empty
        // too; a fresh list then replaces it, which also covers items being null.
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void add(BlogData item) {
        // Does not notify; callers must call notifyDataSetChanged, as the list overload does once
        // after its loop.
        items.add( item );
    }

    public void setItems(ArrayList<BlogData> items) {
        // Keeps the caller's list itself, so later changes made to it show up here.
        this.items = items;
        notifyDataSetChanged();
    }

    public ArrayList<BlogData> getItems(){
        return items;
    }

    public void add(ArrayList<BlogData> dataList) {
        for (BlogData contentData: dataList) {
            add(contentData);
        }
        notifyDataSetChanged();
    }


}
