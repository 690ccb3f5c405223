/*
 * Builds a table as the vertical children of one LinearLayout. Subclasses call addTitle,
 * addCaptionRow and addRow in order, and each call appends below the last. Captions and rows share
 * createRow, so their column widths match; captions are bold and entry rows normal.
 */
package ru.pelrorex.views.tables;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.khl.R;
import ru.pelrorex.views.tables.params.BaseTableRowParams;

/**
 * A table shown as one list item: an optional title, a row of column captions, then one row per
 * entry. Column 0 is the narrow place column; the next wideColumns columns share the free width;
 * the rest are fixed-width number columns. A tapped row hands its params to the listener.
 */
public abstract class BaseTableView extends LinearLayout {

    public interface OnBaseTableRowClickListener {
        <T extends BaseTableRowParams> void OnBaseTableRowClick(T params);
    }

    private final int mWideColumns;
    private OnBaseTableRowClickListener mListener;

    public BaseTableView(Context context, int wideColumns) {
        super(context);
        setOrientation(VERTICAL);
        mWideColumns = wideColumns;
    }

    public void setOnBaseTableRowClickListener(OnBaseTableRowClickListener listener) {
        mListener = listener;
    }

    /**
     * An empty or null title adds nothing.
     */
    protected void addTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tableview_header, this, false);
            // The title is read as HTML, so it may carry markup.
            tvTitle.setText(Html.fromHtml(title));
            addView(tvTitle);
        }
    }

    protected void addCaptionRow(int... captionResIds) {
        Object[] captions = new Object[captionResIds.length];
        for (int i = 0; i < captionResIds.length; i++) {
            captions[i] = getContext().getString(captionResIds[i]);
        }
        addView(createRow(captions, Typeface.BOLD));
    }

    protected void addRow(final BaseTableRowParams params, Object... cells) {
        View row = createRow(cells, Typeface.NORMAL);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked on each tap, so one set or cleared after the rows are
                // built takes effect.
                if (mListener != null) {
                    mListener.OnBaseTableRowClick(params);
                }
            }
        });
        addView(row);
    }

    private LinearLayout createRow(Object[] cells, int style) {
        LinearLayout row = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.tableview_row, this, false);
        for (int i = 0; i < cells.length; i++) {
            // Inflating against the row, without attaching, keeps the cell's layout parameters
            // from its layout; the number columns keep those.
            TextView cell = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tableview_cell, row, false);
            // Any value is shown through String.valueOf, so a null cell shows as the text null.
            cell.setText(String.valueOf(cells[i]));
            cell.setTypeface(null, style);
            if (i == 0) {
                cell.setLayoutParams(new LayoutParams(getResources().getDimensionPixelSize(R.dimen.table_place_width), LayoutParams.WRAP_CONTENT));
            } else if (i <= mWideColumns) {
                cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                cell.setGravity(Gravity.LEFT);
            }
            row.addView(cell);
        }
        return row;
    }
}
