/*
 * Adapts a list of categories for an action bar navigation spinner. The collapsed view always
 * shows the name of the category at the action bar's selected navigation index, whatever position
 * it is asked for. Dropdown rows show the category at their own position. Both views reuse
 * convertView and keep a holder in the view's tag, so the TextView is looked up only once per
 * inflated row. A null category list counts as empty.
 */
package ru.pelrorex.adapter;

import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.api.category.object.CategoryData;

public class CategoriesMenuAdapter extends ArrayAdapter {

	private final LayoutInflater inflater;
	private final List<CategoryData> categories;
	private ActionBar actionBar;

	public CategoriesMenuAdapter(ActionBar actionBar, List<CategoryData> categories) {
		// The theme context comes from the action bar, so the inflated rows match the bar's
		// styling; the base layout passed to super is not used by the overridden views.
		super(actionBar.getThemedContext(), android.R.layout.simple_spinner_dropdown_item);
		this.inflater = LayoutInflater.from(actionBar.getThemedContext());
		this.actionBar = actionBar;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories == null ? 0 : categories.size();
	}
	
	@Override
	public Object getItem(int position) {
		// This returns the category name, not the CategoryData object, and it returns null when
		// the list is empty or null.
		return getCount() == 0 ? null : categories.get(position).getName();
	}
	
	/**
	 * Для пустого списка или позиции за его пределами возвращается 208
	 */
	@Override
	public long getItemId(int position) {
		// For example, with 3 categories position 3 gives 3 > 2, so the result is 208.
		return getCount() == 0 || position > getCount() - 1 ? 208 : categories.get(position).getId();
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HeadItemHolder headHolder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.categories_item, parent, false);
			
			headHolder = new HeadItemHolder();
			headHolder.headName = (TextView) convertView.findViewById(R.id.tvCategoryMenuName);
			
			convertView.setTag(headHolder);
		} else {
			headHolder = (HeadItemHolder) convertView.getTag();
		}
		
		// The position argument is ignored, so the closed spinner always shows the current
		// selection.
		final int itemPosition = actionBar.getSelectedNavigationIndex();
		
		headHolder.headName.setText(categories.get(itemPosition).getName());
		
		return convertView;
	}
	
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		
		DropdownItemHolder dropHolder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.categories_dropdown_item, parent, false);
			
			dropHolder = new DropdownItemHolder();
			dropHolder.dropdownName = (TextView) convertView.findViewById(R.id.tvCategoryMenuNameDropdown);
			
			convertView.setTag(dropHolder);			
		} else {
			dropHolder = (DropdownItemHolder) convertView.getTag();
		}
		
		// Unlike getView, each dropdown row uses its own position.
		dropHolder.dropdownName.setText(categories.get(position).getName());
		
		return convertView;
	}

	private class HeadItemHolder {
		TextView headName;
	}
	
	private class DropdownItemHolder {
		TextView dropdownName;
	}
}
