/*
 * Builds the rows of a search autocomplete dropdown. Each row shows an item's tag name and an
 * icon: a player icon when the item has no type, otherwise a team icon picked by sport name. The
 * filter does not compute suggestions. Callers supply them through setItems, and the filter only
 * reports whether the typed query is non-empty, which decides whether the adapter sends a changed
 * or an invalidated notification. Rows are recycled, with their views cached in a holder kept in
 * the view tag.
 */
package ru.pelrorex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.common.objects.SearchSuggestionItem;

/**
 * Адаптер для формирования и вывода текста и иконки в элементе выдачи
 * автоподстановки поиска.
 */
public class SearchAutoCompleteAdapter extends BaseAdapter implements Filterable {

    /**
     * Created once from the constructor's context and reused for every freshly inflated row.
     */
    private final LayoutInflater mInflater;
    private final SearchFilter mFilter;

    /**
     * Null until setItems is first called, and getCount treats null as an empty list. The caller's
     * list is stored by reference, so clear() empties that same list object.
     */
    private List<SearchSuggestionItem> mItems;

    public SearchAutoCompleteAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mFilter = new SearchFilter();
    }

    public void setItems(List<SearchSuggestionItem> items) {
        mItems = items;

        notifyDataSetChanged();
    }

    /**
     * Empties the current list in place and sends no change notification; does nothing if no list
     * was ever set.
     */
    public void clear() {
        if (mItems != null) {
            mItems.clear();
        }
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public SearchSuggestionItem getItem(int position) {
        // Relies on a non-null list; the framework asks only for positions below getCount, which
        // is 0 while the list is null.
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A holder is created only for a newly inflated row; a recycled view already carries its
        // holder in the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.search_suggestion_item, parent, false);
            SearchHolder viewHolder = new SearchHolder(view);
            view.setTag(viewHolder);
        }
        SearchSuggestionItem item = getItem(position);
        SearchHolder holder = (SearchHolder) view.getTag();
        bindView(holder, item);

        return view;
    }

    private void bindView(SearchHolder holder, SearchSuggestionItem item) {
        holder.text.setText(item.getTagName());
        holder.icon.setImageResource(getIconResource(item));
    }

    private int getIconResource(SearchSuggestionItem item) {
        // A null or empty type selects the player icon and any other type a team icon. For
        // example, type "" gives default_player, while a non-empty type with a sport name matching
        // the hockey literal gives ic_team_hockey.
        return TextUtils.isEmpty(item.getType()) ? getIconResourcePlayer() : getIconResourceTeam(item);
    }

    /**
     * Возвращает id ресурса игрока.
     */
    private int getIconResourcePlayer() {
        return R.drawable.default_player;
    }

    /**
     * Возвращает id ресурса команды.
     */
    private int getIconResourceTeam(SearchSuggestionItem item) {
        String sportName = item.getSportName();

        // Calling equals on the literal tolerates a null sport name. Only an exact match picks the
        // hockey icon, and every other value, null included, falls to the football icon.
        return "Хоккей".equals(sportName) ? R.drawable.ic_team_hockey
                : R.drawable.ic_team_football;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class SearchFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A fresh result starts with count 0 and no values, which is what an empty query
            // returns.
            FilterResults results = new FilterResults();

            // Для непустого запроса помечается один результат без данных;
            // сами подсказки задаются через setItems().
            if (!TextUtils.isEmpty(constraint)) {
                // The count of 1 only makes publishResults take the change branch; results.values
                // stays unset.
                results.count = 1;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A non-empty query redraws the dropdown from whatever setItems last supplied, and an
            // empty query invalidates it.
            if (results != null && results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Holds the icon and text views found once per inflated row, so binding skips repeated
     * findViewById lookups.
     */
    private static class SearchHolder {

        private ImageView icon;
        private TextView text;

        private SearchHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.search_suggestion_item_icon);
            text = (TextView) view.findViewById(R.id.search_suggestion_text);
        }
    }
}
