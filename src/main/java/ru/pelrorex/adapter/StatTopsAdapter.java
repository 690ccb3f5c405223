/*
 * Shows one of three top-player tables (scorers, assistants, snappers), each held in its own list,
 * and currentState picks which one count, item lookup, getView and getItems read. setCurrentState
 * switches tables and refreshes the view; the addTo methods append to one table and refresh
 * whatever is shown. Each row shows name, team and value. Tapping a row opens PlayerInfoActivity
 * for that player, with the category id given at construction.
 */
package ru.pelrorex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ru.pelrorex.activity.fragment.player.PlayerInfoActivity;
import ru.pelrorex.api.tournament.object.TopData;
import ru.pelrorex.khl.R;

public class StatTopsAdapter extends BaseAdapter {

    /**
     * Values for currentState; ACTIVE_SCORERS is the initial table.
     */
    public static final int ACTIVE_SCORERS    = 1;
    public static final int ACTIVE_ASSISTANTS = 2;
    public static final int ACTIVE_SNAPPERS   = 3;

    static class ItemHolder {
        int position = 0;
        TextView name;
        TextView team;
        TextView value;
    }

    /**
     * Passed unchanged to the player screen on each row tap.
     */
    private int categoryId;

    private LayoutInflater      inflater;
    private ArrayList<TopData> scorers    = new ArrayList<>();
    private ArrayList<TopData> assistants = new ArrayList<>();
    private ArrayList<TopData> snappers   = new ArrayList<>();
    private int currentState = ACTIVE_SCORERS;
    private Activity activity;

    public StatTopsAdapter (Activity activity, int categoryId) {
        this.activity = activity;
        this.categoryId = categoryId;
        this.setInflater (LayoutInflater.from (activity));
    }

    @Override
    public int getCount () {
        int count = 0;
        switch (getCurrentState ()) {
            case ACTIVE_SCORERS:
                // A null table counts as 0 rows, and a state outside the three constants also
                // leaves count at 0.
                count = getScorers () != null ? getScorers ().size () : 0;
                break;
            case ACTIVE_ASSISTANTS:
                count = getAssistants () != null ? getAssistants ().size () : 0;
                break;
            case ACTIVE_SNAPPERS:
                count = getSnappers () != null ? getSnappers ().size () : 0;
                break;
        }
        return count;
    }

    @Override
    public TopData getItem (int position) {
        TopData item;
        switch (getCurrentState ()) {
            case ACTIVE_SCORERS:
                item = getScorers ().get (position);
                break;
            case ACTIVE_ASSISTANTS:
                item = getAssistants ().get (position);
                break;
            case ACTIVE_SNAPPERS:
                item = getSnappers ().get (position);
                break;
            default:
                // For an unknown state a blank TopData is returned rather than null.
                item = new TopData ();
        }
        return item;
    }

    @Override
    public long getItemId (int position) {
        // Ids are row positions in the current table, so the same id means a different player
        // after a table switch.
        return position;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {
        // item stays null for a state outside the three, but getCount then returns 0, so the list
        // asks for no rows.
        TopData item = null;
        switch (getCurrentState ()) {
            case ACTIVE_SCORERS:
                item = getScorers ().get (position);
                break;
            case ACTIVE_ASSISTANTS:
                item = getAssistants ().get (position);
                break;
            case ACTIVE_SNAPPERS:
                item = getSnappers ().get (position);
                break;
        }

        ItemHolder holder;
        if (convertView == null) {
            convertView = getInflater ().inflate (R.layout.stat_tops_table_row,
                    null);
            holder = new ItemHolder ();
            holder.name = (TextView) convertView.findViewById (
                    R.id.tvTopStatPlayerName);
            holder.team = (TextView) convertView.findViewById (
                    R.id.tvTopStatPlayerTeam);
            holder.value = (TextView) convertView.findViewById (
                    R.id.tvTopStatValue);
            convertView.setTag (holder);
        } else {
            holder = (ItemHolder) convertView.getTag ();
        }
        holder.position = position;

        // Names and team names are parsed as HTML, so markup in them is shown styled rather than
        // as raw tags.
        holder.name.setText (Html.fromHtml (item.getName ()));
        holder.team.setText (Html.fromHtml (item.getTeamName ()));
        holder.value.setText (String.valueOf (item.getValue ()));

        // The anonymous listener needs a final copy; setting the listener on every bind replaces
        // the one left from the row this view showed before recycling.
        final TopData finalItem = item;
        convertView.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {
                Intent intent = new Intent (activity, PlayerInfoActivity.class);
                // These extra keys are plain strings that the receiving screen must read with the
                // same spelling.
                intent.putExtra ("PlayerInfoFragment:KEY_PLAYER_ID", finalItem.getId ());
                intent.putExtra ("PlayerInfoFragment:KEY_CONTENT_TITLE", finalItem.getName ());
                intent.putExtra ("PlayerInfoFragment:KEY_CATEGORY_ID", categoryId);

                activity.startActivity (intent);
            }
        });
        return convertView;
    }

    public void addToScorers (ArrayList<TopData> data) {
        // data must not be null; its items are appended after any already in the table, and the
        // list refreshes once.
        for (TopData item: data) {
            getScorers ().add (item);
        }
        notifyDataSetChanged ();
    }

    public void addToAssistants (ArrayList<TopData> data) {
        for (TopData item: data) {
            getAssistants ().add (item);
        }
        notifyDataSetChanged ();
    }

    public void addToSnappers (ArrayList<TopData> data) {
        for (TopData item: data) {
            getSnappers ().add (item);
        }
        notifyDataSetChanged ();
    }

    public ArrayList<TopData> getItems () {
        ArrayList<TopData> items;
        switch (getCurrentState ()) {
            case ACTIVE_SCORERS:
                items = getScorers ();
                break;
            case ACTIVE_ASSISTANTS:
                items = getAssistants ();
                break;
            case ACTIVE_SNAPPERS:
                items = getSnappers ();
                break;
            default:
                // An unknown state yields null here, unlike getItem, which returns a blank
                // TopData.
                items = null;
                break;
        }

        return items;
    }

    @Override
    public boolean isEnabled (int position) {
        // Every row reports disabled, so the list's own selection and item clicks don't fire; taps
        // reach only the listener that getView sets on each row view.
        return false;
    }

    public LayoutInflater getInflater () {
        return inflater;
    }

    public void setInflater (LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public ArrayList<TopData> getScorers () {
        return scorers;
    }

    public void setScorers (ArrayList<TopData> scorers) {
        // Replaces the table without refreshing the list, unlike the addTo methods.
        this.scorers = scorers;
    }

    public ArrayList<TopData> getAssistants () {
        return assistants;
    }

    public void setAssistants (ArrayList<TopData> assistants) {
        this.assistants = assistants;
    }

    public ArrayList<TopData> getSnappers () {
        return snappers;
    }

    public void setSnappers (ArrayList<TopData> snappers) {
        this.snappers = snappers;
    }

    public int getCurrentState () {
        return currentState;
    }

    public void setCurrentState (int currentState) {
        // Refreshing here makes the list redraw from the newly chosen table.
        this.currentState = currentState;
        notifyDataSetChanged ();
    }
}
