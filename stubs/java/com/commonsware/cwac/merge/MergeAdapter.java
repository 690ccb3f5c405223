// Stand-in for CommonsWare's cwac-merge com.commonsware.cwac.merge.MergeAdapter (served by no
// registry here): one list adapter made of the added adapters and single views, in order.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each piece is a ListAdapter or a single View. Added views are not enabled (not clickable), are
 * their own item, and take no recycling view type; the adapters' view types are numbered one after
 * another. A change in an added adapter is passed on to this adapter's observers.
 */
public class MergeAdapter extends BaseAdapter {
    private final List<Object> mPieces = new ArrayList<Object>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        mPieces.add(adapter);
        adapter.registerDataSetObserver(mObserver);
    }

    /**
     * Views added here are always disabled; the library also offers addView(view, enabled) and
     * addViews, which this stub lacks.
     */
    public void addView(View view) {
        mPieces.add(view);
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Object piece : mPieces) {
            count += piece instanceof View ? 1 : ((ListAdapter) piece).getCount();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Slot slot = find(position);
        return slot.view != null ? slot.view : slot.adapter.getItem(slot.position);
    }

    @Override
    public long getItemId(int position) {
        Slot slot = find(position);
        return slot.view != null ? position : slot.adapter.getItemId(slot.position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Slot slot = find(position);
        return slot.view != null ? slot.view : slot.adapter.getView(slot.position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (Object piece : mPieces) {
            if (piece instanceof ListAdapter) {
                count += ((ListAdapter) piece).getViewTypeCount();
            }
        }
        return Math.max(count, 1);
    }

    @Override
    public int getItemViewType(int position) {
        Slot slot = find(position);
        if (slot.view != null) {
            return AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }
        int type = slot.adapter.getItemViewType(slot.position);
        return type < 0 ? type : slot.typeOffset + type;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        Slot slot = find(position);
        return slot.view == null && slot.adapter.isEnabled(slot.position);
    }

    private Slot find(int position) {
        Slot slot = new Slot();
        for (Object piece : mPieces) {
            if (piece instanceof View) {
                if (position == 0) {
                    slot.view = (View) piece;
                    return slot;
                }
                position--;
            } else {
                ListAdapter adapter = (ListAdapter) piece;
                if (position < adapter.getCount()) {
                    slot.adapter = adapter;
                    slot.position = position;
                    return slot;
                }
                position -= adapter.getCount();
                slot.typeOffset += adapter.getViewTypeCount();
            }
        }
        throw new IndexOutOfBoundsException("No item at this position");
    }

    /** Where a merged position falls: a view, or an adapter with its own position. */
    private static class Slot {
        View view;
        ListAdapter adapter;
        int position;
        int typeOffset;
    }
}
