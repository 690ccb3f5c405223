/*
 * Adapts a private copy of a Preference list for a ListView. Each row's view type is its
 * Preference's type, and disabled rows are reported as not enabled. getView has the subclass
 * inflate a row for the type and then bind the Preference, and check states are read through the
 * binder given at construction.
 */
package ru.dornevia.preferences.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.dornevia.preferences.model.Preference;

/**
 * Shows a list of preferences. The view type of a row is its preference's type; subclasses
 * create and fill the rows and tell how many types there are.
 */
public abstract class BasePreferencesAdapter extends BaseAdapter {

    /**
     * Gives the stored state of a preference that has a key, so rows show current values
     * whenever they are drawn.
     */
    public interface PreferenceBinder {
        boolean isChecked(Preference preference);
    }

    private final LayoutInflater mInflater;
    private final PreferenceBinder mBinder;
    private final List<Preference> mItems = new ArrayList<>();

    /**
     * The binder is kept for subclasses through getBinder and may be asked again each time a row
     * is bound.
     */
    public BasePreferencesAdapter(Context context, PreferenceBinder binder) {
        mInflater = LayoutInflater.from(context);
        mBinder = binder;
    }

    /**
     * Replaces the rows; a null list leaves the adapter empty.
     */
    public void setItems(List<Preference> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    protected LayoutInflater getInflater() {
        return mInflater;
    }

    protected PreferenceBinder getBinder() {
        return mBinder;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Preference getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not follow its item when the list is replaced.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView requires view types from 0 to getViewTypeCount() - 1, so every Preference type
        // shown here must fall in that range.
        return getItem(position).getType();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, which is what lets a disabled
        // Preference refuse clicks and selection.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Preference preference = getItem(position);
        // A recycled row comes from a row of the same view type, so it already has the layout this
        // Preference's type needs and only has to be bound.
        View view = convertView == null ? newView(preference.getType(), parent) : convertView;
        bindView(preference, view);
        return view;
    }

    protected abstract View newView(int type, ViewGroup parent);

    protected abstract void bindView(Preference preference, View view);
}
