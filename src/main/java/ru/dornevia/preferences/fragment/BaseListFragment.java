/*
 * Shows a list of Preference rows in a support ListFragment. Once the activity exists, the adapter
 * is fetched from the CallBacks, and each tap on a row is handed back to them as the Preference at
 * that position.
 */
package ru.dornevia.preferences.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import ru.dornevia.preferences.adapter.BasePreferencesAdapter;
import ru.dornevia.preferences.model.Preference;

/**
 * A list of preferences. The rows and the click handling come from its CallBacks, which by
 * default is the hosting activity.
 */
public class BaseListFragment extends ListFragment {

    public interface CallBacks {
        /**
         * Asked once the activity is created; the fragment shows this adapter from then on.
         */
        BasePreferencesAdapter getAdapter();

        /**
         * A tap on an enabled row.
         */
        void onPreferenceClick(Preference preference);
    }

    /**
     * The activity must implement CallBacks unless a subclass supplies them another way.
     */
    public CallBacks getCallBacks() {
        // Throws ClassCastException if the hosting activity does not implement CallBacks; before
        // the fragment is attached, getActivity is null and so is the result.
        return (CallBacks) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after the activity's own onCreate, so the activity has finished
        // setting up before it is asked for the adapter.
        setListAdapter(getCallBacks().getAdapter());
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // getItemAtPosition returns the adapter's item for the row, which here is a Preference.
        getCallBacks().onPreferenceClick((Preference) l.getItemAtPosition(position));
    }
}
