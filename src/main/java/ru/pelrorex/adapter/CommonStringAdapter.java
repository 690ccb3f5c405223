/*
 * Single-choice adapter over a fixed string array. Its rows are TextViews inflated from a layout
 * that can be changed and defaults to the platform's single-choice row.
 */
package ru.pelrorex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Adapter over fixed strings, such as a string-array resource, for selector dialogs.
 */
public class CommonStringAdapter extends ArrayAdapter<String> {

    private int mListItemLayoutResId = android.R.layout.simple_list_item_single_choice;

    public CommonStringAdapter(Context context, String[] items) {
        // Resource 0 is passed because getView inflates its own layout instead of using
        // ArrayAdapter's.
        super(context, 0, items);
    }

    /**
     * The layout's root must be a TextView. Set it before the adapter is shown, because rows
     * already made are reused as they are.
     */
    public void setListItemLayoutResId(int listItemLayoutResId) {
        mListItemLayoutResId = listItemLayoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused without checking which layout it came from.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(getContext()).inflate(mListItemLayoutResId, parent, false);
        }
        view.setText(getItem(position));
        return view;
    }
}
