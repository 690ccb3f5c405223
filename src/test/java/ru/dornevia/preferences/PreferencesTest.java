/*
 * Drives the preferences list under Robolectric. Host adds an ExtendableListFragment, which asks
 * the activity for its callbacks, takes the adapter from getAdapter and checkbox state from
 * isChecked, and passes clicks back to onPreferenceClick. The first test checks row content, row
 * recycling and navigation to a DetailsFragment. The second shows that a host lacking the
 * callbacks fails with an AssertionError when the fragment is attached.
 */
package ru.dornevia.preferences;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import ru.dornevia.preferences.adapter.BasePreferencesAdapter;
import ru.dornevia.preferences.adapter.SimplePreferenceAdapter;
import ru.dornevia.preferences.fragment.BaseListFragment;
import ru.dornevia.preferences.fragment.DetailsFragment;
import ru.dornevia.preferences.fragment.ExtendableListFragment;
import ru.dornevia.preferences.model.Preference;
import ru.dornevia.preferences.model.SimplePreference;
import ru.pelrorex.khl.R;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferencesTest {

    /** Hosts the list the way a settings activity does; a click opens a details screen. */
    public static class Host extends FragmentActivity implements ExtendableListFragment.BaseCallBacks,
            BaseListFragment.CallBacks, BasePreferencesAdapter.PreferenceBinder {
        /**
         * Records the tag the fragment passes to provideCallBacksForAdditionalListFragment, so the
         * test can check which fragment asked.
         */
        String tag;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Tagged list so the test can find the fragment and its ListView.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ExtendableListFragment.newInstance(), "list").commit();
        }

        @Override
        public BaseListFragment.CallBacks provideCallBacksForAdditionalListFragment(String fragmentTag) {
            tag = fragmentTag;
            return this;
        }

        @Override
        public BasePreferencesAdapter getAdapter() {
            // Builds a new adapter on each call, with the activity as both context and binder. The
            // rows are a section header, a team row with a subtitle, a checkable images row
            // defaulting to true, and a disabled Wi-Fi row; test positions 0 to 3 follow this
            // order.
            BasePreferencesAdapter adapter = new SimplePreferenceAdapter(this, this);
            adapter.setItems(Arrays.asList(
                    new SimplePreference.Builder(SimplePreference.TYPE_SECTION_HEADER, "Профиль", null).build(),
                    new Preference.Builder(1, "Моя команда", "pref::my::team").setSubtitle("Авангард").build(),
                    new Preference.Builder(1, "Картинки", "pref::images").setKey("show_images")
                            .setDefaultValue(true).build(),
                    new Preference.Builder(1, "Только Wi-Fi", "pref::wifi_only").setKey("show_images_wifi")
                            .setEnabled(false).build()));
            return adapter;
        }

        @Override
        public boolean isChecked(Preference preference) {
            // Reads the preference's key from the test SharedPreferences file and falls back to
            // its default, so the images row stays checked until the test writes show_images.
            return getSharedPreferences("test", MODE_PRIVATE).getBoolean(preference.getKey(), preference.getDefaultValue());
        }

        @Override
        public void onPreferenceClick(Preference preference) {
            // Replaces the list with a DetailsFragment tagged by the preference's intent filter
            // and puts the change on the back stack; the test looks it up by that tag.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new DetailsFragment(), preference.getIntentFilter())
                    .addToBackStack(null).commit();
        }
    }

    /**
     * Reads the text of a TextView found by id inside a row view. A missing id makes findViewById
     * return null, which fails here with a NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsRowsFromCallBacksAndOpensDetailsOnClick() {
        // setup takes the activity through create, start and resume, so the transaction from
        // onCreate has run and the list exists.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FragmentManager manager = host.getSupportFragmentManager();
        ListView list = ((ListFragment) manager.findFragmentByTag("list")).getListView();
        ListAdapter adapter = list.getAdapter();
        assertEquals(ExtendableListFragment.TAG, host.tag);

        assertEquals("Профиль", text(adapter.getView(0, null, list), R.id.preferences_title));
        View team = adapter.getView(1, null, list);
        assertEquals("Авангард", text(team, R.id.preferences_subtitle));
        // The team row hides its checkbox, while the images row below shows it checked from the
        // default because nothing is stored yet.
        assertEquals(View.GONE, team.findViewById(R.id.preferences_checkbox).getVisibility());
        View images = adapter.getView(2, null, list);
        assertTrue(((CheckBox) images.findViewById(R.id.preferences_checkbox)).isChecked());
        // setEnabled(false) on the Wi-Fi row makes position 3 disabled in the adapter.
        assertFalse(adapter.isEnabled(3));

        // A recycled row takes the state of its new preference, and the binder is read on each bind.
        host.getSharedPreferences("test", 0).edit().putBoolean("show_images", false).commit();
        // Binding position 2 into the team row's view makes its hidden checkbox visible and
        // unchecked once show_images is false. Binding position 1 into the images view hides it
        // again.
        assertFalse(((CheckBox) adapter.getView(2, team, list).findViewById(R.id.preferences_checkbox)).isChecked());
        assertEquals(View.VISIBLE, team.findViewById(R.id.preferences_checkbox).getVisibility());
        assertEquals(View.GONE, adapter.getView(1, images, list).findViewById(R.id.preferences_checkbox).getVisibility());

        // Clicking position 1 calls onPreferenceClick. The commit there is asynchronous, hence
        // executePendingTransactions before the lookup by pref::my::team.
        list.performItemClick(team, 1, 1);
        manager.executePendingTransactions();
        assertTrue(manager.findFragmentByTag("pref::my::team") instanceof DetailsFragment);
    }

    @Test(expected = AssertionError.class)
    public void hostWithoutBaseCallBacksIsRejected() {
        FragmentManager manager = Robolectric.buildActivity(FragmentActivity.class).setup().get()
                .getSupportFragmentManager();
        // Added without a container to a bare FragmentActivity that implements none of the
        // callbacks; the expected AssertionError comes from executing this transaction.
        manager.beginTransaction().add(ExtendableListFragment.newInstance(), "list").commit();
        manager.executePendingTransactions();
    }
}
