/*
 * Supplies both views of an action bar spinner over a NiceListAdapter list. newView inflates the
 * caller's layout, and bindView fills its title and subtitle. getDropDownView builds the open
 * list's rows from the platform's dropdown layout. Subclasses only say, through getName, how an
 * item is named.
 */
package ru.pelrorex.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.dornevia.nice.view.adapter.NiceListAdapter;
import ru.pelrorex.khl.R;

/**
 * Action bar navigation list. The closed spinner shows the screen title over the selected item's
 * name in the caller's layout; the open list shows the names alone.
 */
abstract class TESpinnerAdapter<T> extends NiceListAdapter<T> {

    private final int mLayoutResId;
    private final CharSequence mTitle;

    /**
     * The layout must contain R.id.te_spinner_title and R.id.te_spinner_subtitle.
     */
    TESpinnerAdapter(Context context, int layoutResId, CharSequence title) {
        super(context);
        mLayoutResId = layoutResId;
        mTitle = title;
    }

    /**
     * Both the closed view and every dropdown row show this text for the item.
     */
    protected abstract CharSequence getName(T item);

    @Override
    protected View newView(int position, ViewGroup parent) {
        return getInflater().inflate(mLayoutResId, parent, false);
    }

    @Override
    protected void bindView(int position, View view) {
        ((TextView) view.findViewById(R.id.te_spinner_title)).setText(mTitle);
        ((TextView) view.findViewById(R.id.te_spinner_subtitle)).setText(getName(getItem(position)));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is reset. The cast holds because the platform
        // dropdown layout's root is a text view.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) getInflater().inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        view.setText(getName(getItem(position)));
        return view;
    }
}
