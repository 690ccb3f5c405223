/*
 * Single-choice list of seasons that relies entirely on ArrayAdapter's default binding, which sets
 * each row's text from the item's toString.
 */
package ru.pelrorex.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import ru.pelrorex.api.tournament.object.SeasonData;

/**
 * Seasons for a selector dialog. Each row shows the season's toString, which is its name.
 */
public class SeasonsAdapter extends ArrayAdapter<SeasonData> {

    /**
     * The list is used as it is, so the adapter follows later changes made to it.
     */
    public SeasonsAdapter(Context context, List<SeasonData> seasons) {
        // The stock row's root is a CheckedTextView, which the default binding needs.
        super(context, android.R.layout.simple_list_item_single_choice, seasons);
    }
}
