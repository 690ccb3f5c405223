/*
 * Inflates and fills the two row layouts of the preferences list. Section headers get only their
 * title. Item rows also get a subtitle, an enabled or greyed state, and a check box whose state is
 * read from the binder on every bind.
 */
package ru.dornevia.preferences.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import ru.dornevia.preferences.model.Preference;
import ru.dornevia.preferences.model.SimplePreference;
import ru.pelrorex.khl.R;

/**
 * Draws SimplePreference types: a section header shows its title; an item shows its title, its
 * subtitle when there is one and, when it has a key, a check box with the binder's state.
 */
public class SimplePreferenceAdapter extends BasePreferencesAdapter {

    public SimplePreferenceAdapter(Context context, PreferenceBinder binder) {
        super(context, binder);
    }

    @Override
    public int getViewTypeCount() {
        // There are two view types, so the header type and the item type must have the values 0
        // and 1.
        return 2;
    }

    @Override
    protected View newView(int type, ViewGroup parent) {
        int layout = type == SimplePreference.TYPE_SECTION_HEADER
                ? R.layout.preferences_section_header : R.layout.preferences_item;
        return getInflater().inflate(layout, parent, false);
    }

    @Override
    protected void bindView(Preference preference, View view) {
        TextView title = (TextView) view.findViewById(R.id.preferences_title);
        title.setText(preference.getTitle());
        if (preference.getType() == SimplePreference.TYPE_SECTION_HEADER) {
            // Headers skip the enabled state, the subtitle and the check box, so their layout is
            // never searched for those views.
            return;
        }

        boolean enabled = preference.isEnabled();
        title.setEnabled(enabled);

        TextView subtitle = (TextView) view.findViewById(R.id.preferences_subtitle);
        subtitle.setText(preference.getSubtitle());
        // A null or empty subtitle collapses its view, leaving the title alone in the row.
        subtitle.setVisibility(TextUtils.isEmpty(preference.getSubtitle()) ? View.GONE : View.VISIBLE);
        subtitle.setEnabled(enabled);

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.preferences_checkbox);
        // Visibility is set in both branches because a recycled row may come from a Preference
        // that took the other branch. An empty key still counts as a key here and shows the box.
        if (preference.getKey() == null) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(getBinder().isChecked(preference));
            checkBox.setEnabled(enabled);
        }
    }
}
