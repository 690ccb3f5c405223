/*
 * Lists live match chat messages, each row showing the sender's name and the message, both
 * rendered from HTML, plus a posting time. Rows are read straight from the message list, which
 * setMessages replaces and which never becomes null. getView inflates match_chat_item once per
 * recycled row and keeps its text views in an ItemHolder tag. getDateString turns a timestamp in
 * seconds into a short time for today's messages and a time plus day and month for older ones.
 */
package ru.pelrorex.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import ru.pelrorex.api.tournament.object.MatchChatMessageData;
import ru.pelrorex.khl.R;

public class MatchChatAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<MatchChatMessageData> mMessages;
    /**
     * Both formatters are created once and reused for every row, using the default locale and time
     * zone.
     */
    private SimpleDateFormat mDateTimeFormatter;
    private SimpleDateFormat mTimeFormatter;

    public MatchChatAdapter(Activity activity) {
        setInflater(LayoutInflater.from(activity));
        mMessages = new ArrayList<MatchChatMessageData>();

        mDateTimeFormatter = new SimpleDateFormat("HH:mm dd.MM");
        mTimeFormatter = new SimpleDateFormat("HH:mm");
    }

    @Override
    public int getCount() {
        return mMessages != null ? mMessages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads its rows from getMessages instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever messages are inserted before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        ItemHolder holder = null;
        // position must be below getCount, because the list is indexed directly.
        MatchChatMessageData item = getMessages().get(position);

        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.match_chat_item, parentView, false);
            holder = new ItemHolder();
            holder.position = position;

            holder.name = (TextView) convertView.findViewById(R.id.tvChatUserName);

            holder.message = (TextView) convertView.findViewById(R.id.tvChatMessage);
            holder.date = (TextView) convertView.findViewById(R.id.tvChatDate);
            convertView.setTag(holder);

        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        holder.position = position;
        // Names and content pass through Html.fromHtml, so markup and entities in them are
        // rendered rather than shown as raw text.
        holder.name.setText(Html.fromHtml(item.getUserName()));
        holder.message.setText(Html.fromHtml(item.getContent()));
        holder.date.setText(getDateString(item.getPostedTime()));

        return convertView;
    }

    /**
     * Compares the message time with today's local midnight. For example, a message posted at
     * 14:05 today shows "14:05", while one posted at 14:05 on any earlier day shows "14:05"
     * followed by its day and month as dd.MM.
     */
    private String getDateString(int timestamp) {
        Calendar currentDate = Calendar.getInstance();
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.SECOND, 0);

        // The timestamp is widened to long before multiplying by 1000, because seconds times 1000
        // overflow an int for any timestamp beyond about 24 days after the epoch.
        long dateTime = ((long) timestamp) * 1000;

        Date date = new Date(dateTime);

        if (date.after(currentDate.getTime())) {
            return mTimeFormatter.format(date);
        } else {
            return mDateTimeFormatter.format(date);
        }
    }

    /**
     * Getters and setters
     */

    public ArrayList<MatchChatMessageData> getMessages() {
        return mMessages;
    }

    public void setMessages(ArrayList<MatchChatMessageData> messages) {
        // A null list is replaced by an empty one, which keeps getCount and getView free of null
        // cases; a non-null list is kept by reference, not copied.
        mMessages = messages == null ? new ArrayList<MatchChatMessageData>() : messages;
        notifyDataSetChanged();
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    /**
     * Internal classes
     */
    static class ItemHolder {
        TextView name;
        TextView message;
        TextView date;

        int position = 0;
    }
}
