/*
 * Extends ListView so header and footer views can be removed by index or all at once. Each
 * addHeaderView and addFooterView override passes the view to ListView and then appends it to its
 * own list. The removal methods look views up in those lists before calling ListView's own removal
 * by view.
 */
package ru.dornevia.nice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ListViewWithRemovableViews extends ListView {

    /**
     * Headers in the order they were added, so index 0 is the first view added.
     */
    private final List<View> mHeaders = new ArrayList<View>();
    private final List<View> mFooters = new ArrayList<View>();

	public ListViewWithRemovableViews(Context context) {
		super(context);
        init();
	}

	public ListViewWithRemovableViews(Context context, AttributeSet attrs) {
		super(context, attrs);
        init();
	}

	public ListViewWithRemovableViews(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        init();
	}

    private void init() {

    }

    @Override
    public void addHeaderView(View v) {
        super.addHeaderView(v);
        mHeaders.add(v);
    }

    @Override
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        super.addHeaderView(v, data, isSelectable);
        mHeaders.add(v);
    }

    @Override
    public void addFooterView(View v) {
        super.addFooterView(v);
        mFooters.add(v);
    }

    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        super.addFooterView(v, data, isSelectable);
        mFooters.add(v);
    }

    public void clearHeaders() {
        // When ListView reports no headers, the record is just emptied. When ListView reports
        // headers but the record is empty, nothing happens.
        if(getHeaderViewsCount() == 0) {
            mHeaders.clear();
        }
        else if(mHeaders.size() != 0) {
            for(View view : mHeaders) {
                super.removeHeaderView(view);
            }
            mHeaders.clear();
        }
    }

    public void clearFooters() {
        if (getFooterViewsCount() == 0) {
            mFooters.clear();
        }
        else if(mFooters.size() != 0) {
            for (View view : mFooters) {
                super.removeFooterView(view);
            }
            mFooters.clear();
        }
    }

    /**
     * Removes the header at that index from the list view, but the entry stays in mHeaders, so
     * later indexes do not shift.
     */
    public void removeHeaderView(int position) {
        View view = getHeaderView(position);
        if(view != null)
            super.removeHeaderView(view);
    }

    public View getHeaderView(int position) {
        // Only indexes past the end give null: with two headers, position 2 returns null, while a
        // negative position makes ArrayList.get throw.
        return ((position >= mHeaders.size())?null : mHeaders.get(position));
    }

    public void removeFooterView(int position) {
        View view = getFooterView(position);
        if(view != null) {
            super.removeFooterView(view);
        }
    }

    public View getFooterView(int position) {
        return (position >= mFooters.size()) ? null : mFooters.get(position);
    }

}
