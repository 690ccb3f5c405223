/*
 * Holds the items for a filterable list adapter; subclasses supply the filter, the filter-count
 * listener and the per-item action. The items list may be null after clear(): getCount treats it
 * as empty, and both add methods create a new list. setItems and add(ArrayList) drop the last
 * element of an input list that has exactly 21 entries, and getItems(start) returns pages of up to
 * 20 items.
 */
package ru.pelrorex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

public abstract class FavoriteDataAdapter<T> extends BaseAdapter implements
		Filterable {
	
	public static interface OnFilterCountListener {
		public void onEmpty();
	}

	protected List<T> items = new ArrayList<T>();
	protected LayoutInflater mInflater;
	protected final String CATEGORY_ID_KEY;
	protected final Activity activity;
	
	public FavoriteDataAdapter(Activity activity, String categoryId) {
		this.activity = activity;
		// The category id is stored as a string, and the int constructor converts it with
		// String.valueOf.
		this.CATEGORY_ID_KEY = categoryId;
		setInflater(LayoutInflater.from(this.activity));
	}

	public FavoriteDataAdapter(Activity activity, int categoryId) {
		this(activity, String.valueOf(categoryId));
	}

	@Override
	public abstract Filter getFilter();
	
	public abstract void setOnFilterCountListener(OnFilterCountListener listener);

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		// Out-of-range positions, including negative ones, give null rather than an exception.
		return (getCount() > position && position >= 0) ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// A null item gets id 0; any other item uses its position as its id.
		return items.get(position) == null ? 0 : position;
	}

	public void add(T item) {
		if (this.items == null) this.items = new ArrayList<T>();
		this.items.add(item);
	}
	
	public void setItems(List<T> items){
		// The given list is kept, not copied, so later adds and the trim below change the caller's
		// list too.
		if (items == null) this.items = new ArrayList<T>();
		else this.items = items;
		if (this.items.size() == 21) {
			// отбрасываем лишнюю 21-ю запись
			this.items.remove(this.items.size() - 1);
		}
		this.notifyDataSetChanged();
	}
	
	public abstract void showInfoAtIndex(int index,  Activity activity);

	public LayoutInflater getInflater() {
		return mInflater;
	}

	public void setInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}
	
	public void clear() {
		if (items != null) items.clear();
		// After this items is null until the next add or setItems call.
		items = null;
		this.notifyDataSetChanged();
	}
	
	public List<T> getItems() {
		return items;
	}
	
	/**
	 * возвращает до 20 записей начиная с позиции start
	 */
	public ArrayList<T> getItems(int start) {
		ArrayList<T> items = new ArrayList<T>(20); 
		
		// For example, start 40 with 45 items copies items 40 to 44, which is 5 items. A negative
		// start adds one null for each negative index, because getItem returns null for them.
		for (int i = start; i < start + 20 && i < getCount(); i++){
			items.add(getItem(i));
		}
		
		return items;
	}
	
	public void add(ArrayList<T> listData) {
		if (listData != null) {
			// отбрасываем лишнюю 21-ю запись, как в setItems
			if (listData.size() == 21) listData.remove(listData.size() - 1);
			// When items is null the input is copied into a new list; otherwise its elements are
			// appended to the current list.
			if (items == null) this.items = new ArrayList<T>(listData);
			else this.items.addAll(listData);
			this.notifyDataSetChanged();
		}
	}

}
