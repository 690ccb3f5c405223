/*
 * Lists favourite teams in the sidebar, with a name and a sport icon per row, on top of
 * FavoriteDataAdapter's items, inflater and activity. setItems keeps a backup copy of the full
 * list. The filter rebuilds the shown items from that backup, keeping the teams whose category id
 * equals the numeric constraint. An empty result clears the shown list and tells the registered
 * listener. showInfoAtIndex opens the team info screen for a row of the currently shown list.
 */
package ru.pelrorex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.R;
import ru.pelrorex.activity.fragment.team.TeamInfoActivity;
import ru.pelrorex.common.Debug;
import ru.pelrorex.common.Typefaces;
import ru.pelrorex.common.objects.SidebarFavoriteTeam;

public class TeamCommonDataAdapter extends FavoriteDataAdapter<SidebarFavoriteTeam> {

    /**
     * Told only when filtering leaves no teams to show.
     */
    private FavoriteDataAdapter.OnFilterCountListener mListener;
    /**
     * Full list as of the last setItems. Each filter starts from it, so filtering by one category
     * after another never compounds.
     */
    private List<SidebarFavoriteTeam> mBackUpList = new ArrayList<SidebarFavoriteTeam>();
    private final TeamFilter mFilter = new TeamFilter();

    public TeamCommonDataAdapter(Activity activity, int categoryIdKey) {
        super(activity, categoryIdKey);
    }

    public TeamCommonDataAdapter(Activity activity, String categoryIdKey) {
        super(activity, categoryIdKey);
    }

    @Override
    public void setOnFilterCountListener(FavoriteDataAdapter.OnFilterCountListener listener) {
        mListener = listener;
    }

    @Override
    public void setItems(List<SidebarFavoriteTeam> newItems) {
        // A null argument becomes an empty list, so getView and the filter never see null.
        if (newItems == null) {
            items = new ArrayList<SidebarFavoriteTeam>();
        } else {
            items = newItems;
        }
        // a list of exactly 21 teams is cut down to 20
        if (items.size() == 21) {
            // Removes the last element from the list that was passed in, since it is stored by
            // reference.
            items.remove(items.size()  - 1);
        }
        // A separate copy, so replacing items with filter results never changes the backup.
        mBackUpList = new ArrayList<SidebarFavoriteTeam>(items);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SidebarFavoriteTeam item = items.get(position);
        ItemHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.common_data_list_item, parent, false);
            holder = new ItemHolder();

            holder.name = (TextView)convertView.findViewById(R.id.row_title);
            // The typeface is set once at inflation, and recycled rows keep it.
            holder.name.setTypeface(Typefaces.get(activity, "Roboto-Light"));
            holder.icon = (ImageView)convertView.findViewById(R.id.row_icon);

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder)convertView.getTag();
        }

        holder.name.setText(item.getName());

        // Category ids 208, 209 and 210 select the football, hockey and basketball icons. Any
        // other id clears the icon, so a recycled row drops the old one.
        switch (item.getCategoryId()) {
            case 208:
                holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_team_football));
                break;
            case 209:
                holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_team_hockey));
                break;
            case 210:
                holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_team_basketball));
                break;
            default: holder.icon.setImageDrawable(null); break;
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public void showInfoAtIndex(int idx, Activity activity) {
        Debug.e();
        // The index refers to the currently shown list, which may already be filtered.
        SidebarFavoriteTeam team = items.get(idx);

        Intent intent = new Intent(activity, TeamInfoActivity.class);
        // The tag id is sent as a string, while the category id goes as an int.
        intent.putExtra("TeamInfoFragment:KEY_TEAM_TAG", Integer.toString(team.getTagId()));
        intent.putExtra("TeamInfoFragment:KEY_CONTENT_TITLE", team.getName());
        intent.putExtra("TeamInfoFragment:KEY_CATEGORY_ID", team.getCategoryId());
        activity.startActivity(intent);
    }

    /**
     * Holds the row's views between recycles through the view tag.
     */
    private class ItemHolder {
        TextView name;
        ImageView icon;
        ImageButton overflow;
    }

    private class TeamFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // Works on a copy of the backup, never on the list currently shown.
            List<SidebarFavoriteTeam> all = new ArrayList<SidebarFavoriteTeam>(mBackUpList);
            // An empty constraint leaves count at 0, so publishResults clears the list and calls
            // onEmpty.
            if (!TextUtils.isEmpty(constraint)) {
                // The constraint must be a decimal integer; otherwise Integer.parseInt throws
                // NumberFormatException. For example, backup [A(208), B(209), C(208)] with "208"
                // gives [A, C] and count 2.
                int categoryId = Integer.parseInt(constraint.toString());
                List<SidebarFavoriteTeam> filteredList = new ArrayList<SidebarFavoriteTeam>();

                for (SidebarFavoriteTeam team : all) {
                    if (categoryId == team.getCategoryId()) {
                        filteredList.add(team);
                    }
                }
                results.count = filteredList.size();
                results.values = filteredList;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            Debug.e();
            if (results != null && results.count > 0) {
                // results.values was set to an ArrayList of teams in performFiltering whenever
                // count is positive.
                items = (List<SidebarFavoriteTeam>) results.values;
                notifyDataSetChanged();
            } else {
                if (mListener != null) {
                    mListener.onEmpty();
                }
                // A fresh empty list replaces the shown items, so getCount from the base adapter
                // drops to 0.
                items = new ArrayList<SidebarFavoriteTeam>();
                notifyDataSetInvalidated();
            }
        }
    }
}
