/*
 * Shows the appearance settings: whether to show images, whether to show them only on Wi-Fi, and a
 * list of font setting groups. onCreate opens the "appearance_prefs" store first, because
 * setUpViews in onCreateView reads from it. Each checkbox change is committed to that store at
 * once. The Wi-Fi checkbox and its tip are visible only while images are enabled. Tapping a font
 * group passes its label to the hosting activity through mListener.
 */
package ru.pelrorex.activity.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;

import ru.pelrorex.khl.R;

public class AppearanceFragment extends BaseSettingsDetailsFragment {
    
	
	private View vContent;

	private SharedPreferences mPreferences;
	private Editor mEditor;
	private CheckBox cbShowImages;
	private CheckBox cbShowImagesWifi;
	private TextView tvShowImagesWifiTip;
	private ListView lvFontSettings;

	
	
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	mPreferences = getActivity().getSharedPreferences("appearance_prefs", Context.MODE_PRIVATE);
    	// One editor is shared by both checkbox listeners, and each change is committed
    	// synchronously right away.
    	mEditor = mPreferences.edit();

    }
    
    @Override
    public void onResume() {
		super.onResume();
    	getAnalytics().trackPageView("Settings: Appearance Screen");
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	vContent = inflater.inflate(R.layout.settings_appearance, container, false);

    	setUpViews();

        return vContent;
    }
    
    private void setUpViews() {
    	cbShowImages = (CheckBox) vContent.findViewById(R.id.cbShowImages);
    	cbShowImagesWifi = (CheckBox) vContent.findViewById(R.id.cbShowImagesWifi);

    	// If nothing has been saved yet, images default to shown and Wi-Fi-only defaults to off.
    	boolean showImages = mPreferences.getBoolean("show_images", true);
    	cbShowImages.setChecked(showImages);

    	final boolean showImagesWifi = mPreferences.getBoolean("show_images_wifi", false);
    	cbShowImagesWifi.setChecked(showImagesWifi);

    	tvShowImagesWifiTip = (TextView) vContent.findViewById(R.id.tvShowImagesWifiTip);
    	// The stored values are applied before any listener is attached, so these setChecked calls
    	// write nothing back to the preferences.
    	changeVisibilityOfWifiSettings(showImages);


    	// save checkbox changes to the preferences
    	cbShowImages.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mEditor.putBoolean("show_images", isChecked);
				mEditor.commit();
				if(isChecked){
					// Restores the box to the stored choice. If this changes the box's state, its
					// own listener fires and saves "show_images_wifi" too.
					cbShowImagesWifi.setChecked(mPreferences.getBoolean("show_images_wifi", false));
				}
				// Hiding uses GONE, so the Wi-Fi checkbox and its tip take up no space while
				// images are turned off.
				changeVisibilityOfWifiSettings(isChecked);
			}
    	});

    	cbShowImagesWifi.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mEditor.putBoolean("show_images_wifi", isChecked);
				mEditor.commit();
			}
    	});
    	
    	
    	
    	lvFontSettings = (ListView) vContent.findViewById(R.id.lvFontSettings);

    	// The footer is added before setAdapter, because older ListView implementations reject
    	// addFooterView once an adapter is set.
    	addFooterDividerToListView();
    	
    	String fontSettingHeaders = getString(R.string.font_setting_headers);
    	String fontSettingArticles = getString(R.string.font_setting_articles);
    	String fontSettingComments = getString(R.string.font_setting_comments);
    	final String[] fontSettings = {fontSettingHeaders, fontSettingArticles, fontSettingComments};
    	// Labels occupy positions 0, 1 and 2 in the order headers, articles, comments. The footer
    	// row takes position 3, which is why the click handler checks against getCount().
    	final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.common_list_item, fontSettings);
    	lvFontSettings.setAdapter(adapter);
    	lvFontSettings.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener gets the visible label text, not an index. The footer divider row
				// after the labels has none.
				if (position < adapter.getCount()) {
					String fontSetting = adapter.getItem(position);
					mListener.onFontStyleSettingsClick(fontSetting);
				}
			}
		});
    	
    }
    
    
    private void addFooterDividerToListView() {
    	View v = new View(getActivity());
    	// This empty, full-width row is one pixel high. Because it is a list row, ListView draws a
    	// divider above it, so a divider also appears under the last label.
    	v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
    	lvFontSettings.addFooterView(v);
    }
    
    private void changeVisibilityOfWifiSettings(boolean isShowImage) {
    	cbShowImagesWifi.setVisibility(isShowImage ? View.VISIBLE : View.GONE);
    	tvShowImagesWifiTip.setVisibility(isShowImage ? View.VISIBLE : View.GONE);
    }

}
