/*
 * Shows two single-choice lists, one of font types and one of sizes, for the kind of text picked
 * by the arguments. getKind maps either a mode number or a label to "headers", "articles" or
 * "comments", and that word completes both preference keys. Each click stores the chosen position
 * at once and tells the hosting BaseSettingsActivity through notifyChange.
 */
package ru.pelrorex.activity.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ru.pelrorex.common.preferences.AppearancePreferences;
import ru.pelrorex.khl.R;

/**
 * Font type and size of one kind of text (headers, articles or comments). The choices are stored
 * in the appearance preferences as indexes of font_type_names and font_sizes, under the
 * font_type_* and font_size_* keys the text views and article pages read.
 */
public class FontStyleFragment extends BaseSettingsDetailsFragment {

	/**
	 * Only one of the two arguments is set, depending on which newInstance made the fragment.
	 */
	private static final String ARG_MODE = "arg_font_style_mode";
	private static final String ARG_MODE_NAME = "arg_font_style_mode_name";

	/**
	 * @param mode 1 headers, 2 articles, 4 comments
	 */
	public static FontStyleFragment newInstance(int mode) {
		Bundle args = new Bundle();
		args.putInt(ARG_MODE, mode);
		FontStyleFragment fragment = new FontStyleFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * @param fontStyleMode the label of the kind of text, one of the font_setting_* strings
	 */
	public static FontStyleFragment newInstance(String fontStyleMode) {
		Bundle args = new Bundle();
		args.putString(ARG_MODE_NAME, fontStyleMode);
		FontStyleFragment fragment = new FontStyleFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View vContent = inflater.inflate(R.layout.settings_font_style, container, false);
		// Example: newInstance(2) gives "articles", so the lists use the keys font_type_articles
		// and font_size_articles.
		String kind = getKind();
		setUpList((ListView) vContent.findViewById(R.id.lvFontTypes), R.array.font_type_names, "font_type_" + kind, 0);
		// Text is drawn at index 4 of font_sizes until a size is chosen.
		setUpList((ListView) vContent.findViewById(R.id.lvFontSizes), R.array.font_sizes, "font_size_" + kind, 4);
		return vContent;
	}

	private String getKind() {
		// A missing int argument reads as 0 and a missing string as null, and equals(null) is
		// false, so an unmatched mode or label falls through to "comments"; mode 4 only reaches
		// "comments" that way.
		int mode = getArguments().getInt(ARG_MODE);
		String name = getArguments().getString(ARG_MODE_NAME);
		if (mode == 1 || getString(R.string.font_setting_headers).equals(name)) {
			return "headers";
		} else if (mode == 2 || getString(R.string.font_setting_articles).equals(name)) {
			return "articles";
		}
		return "comments";
	}

	/**
	 * Reads and writes the raw appearance preferences; defaultIndex is the row checked while
	 * nothing is stored under key.
	 */
	private void setUpList(ListView list, int arrayResId, final String key, int defaultIndex) {
		final SharedPreferences prefs = AppearancePreferences.getRawPreferences(getActivity());
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice,
				getResources().getStringArray(arrayResId)));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The stored value is a position in the string array, so reordering font_type_names or
		// font_sizes changes what the stored indexes mean.
		list.setItemChecked(prefs.getInt(key, defaultIndex), true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// commit stores the value before returning, so the activity sees it when
				// notifyChange runs.
				prefs.edit().putInt(key, position).commit();
				((BaseSettingsActivity) getActivity()).notifyChange();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sent on every resume, returning from the background included.
		getAnalytics().trackPageView("Settings: Font Style Screen");
	}
}
