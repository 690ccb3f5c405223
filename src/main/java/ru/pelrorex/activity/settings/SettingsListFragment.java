package ru.pelrorex.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.pelrorex.khl.R;
import ru.pelrorex.utils.IntentUtils;
import ru.pelrorex.utils.ViewUtils;

/**
 * Settings list whose sections are header views and ArrayAdapters chained in one MergeAdapter.
 * List positions count the headers too.
 */
public class SettingsListFragment extends Fragment {
	
	private ListView lvSettings;
	private MergeAdapter mAdapter;
	private View vContent;
	private Integer mCurrentListPosition;
	
	private SettingsListFragmentListener mListener;
	
	/**
	 * The host activity must implement SettingsListFragmentListener. Otherwise attaching fails
	 * with a ClassCastException naming the activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Make sure that container activity implement the callback interface
		try {
			mListener = (SettingsListFragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement SettingsListFragmentListener");
		}
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	vContent = inflater.inflate(R.layout.settings_list, container, false);
    	
    	lvSettings = (ListView) vContent.findViewById(R.id.settings_list);

		mAdapter = new MergeAdapter();
		
		// Positions run: profile header 0, authorization 1, interface header 2, appearance 3, why
		// ads 4, feedback header 5, review 6, send feedback 7. So setListItemChecked(1) checks
		// authorization.
		addHeaderToMergeAdapter(inflater, getString(R.string.setting_section_profile));
		List<String> settingsProfile = new ArrayList<String>();
		settingsProfile.add(getString(R.string.setting_authorization));
		addAdapterToMergeAdapter(settingsProfile);
		
		addHeaderToMergeAdapter(inflater, getString(R.string.setting_section_interface));
		List<String> settingsInterface = new ArrayList<String>();
		settingsInterface.add(getString(R.string.setting_appearance));
		settingsInterface.add(getString(R.string.setting_why_ads));
		addAdapterToMergeAdapter(settingsInterface);
		
		addHeaderToMergeAdapter(inflater, getString(R.string.setting_section_feedback));
		List<String> settingsFeedback = new ArrayList<String>();
		settingsFeedback.add(getString(R.string.setting_review));
		settingsFeedback.add(getString(R.string.setting_send_feedback));
		addAdapterToMergeAdapter(settingsFeedback);
    	
    	lvSettings.setAdapter(mAdapter);
    	
    	lvSettings.setOnItemClickListener(new OnListItemClickListener());
    	
    	lvSettings.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    	
        return vContent;
    }
    
    
    private void addHeaderToMergeAdapter(LayoutInflater inflater, String title) {
    	
    	View vHeader = inflater.inflate(R.layout.settings_list_header, null);
    	TextView tvHeaderTitle = (TextView) vHeader.findViewById(R.id.title);
    	tvHeaderTitle.setText(title);
    	
    	mAdapter.addView(vHeader);
    }
    
    
    private void addAdapterToMergeAdapter(List<String> items) {
    	
    	// One adapter per section. common_list_item must be a single TextView for ArrayAdapter to
    	// bind the string.
    	ArrayAdapter <String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.common_list_item, items);
    	mAdapter.addAdapter(adapter);
    }
    
    
    /* Methods that implement specific list behaviour in the dual-pane screen layout, when list fragment is on the left (always visible)
     * and details fragment is on the right (displays result of list item clicking) */
    
    public void setListItemChecked(int position) {
    	// The position is stored so that a later click on this same item is ignored.
    	mCurrentListPosition = position;
    	lvSettings.setItemChecked(position, true);
    }
    
    
    /* re-checks the current item, so a click on an item that opens no details
     * (e.g. review) doesn't leave that item selected instead */
    
    public void checkCurrentListPosition() {
    	// With no current position yet, INVALID_POSITION is passed instead of a list index.
    	lvSettings.setItemChecked(mCurrentListPosition != null ? mCurrentListPosition : ListView.INVALID_POSITION, true);
    }

    
    
    /* Communications */
    
    private class OnListItemClickListener implements AdapterView.OnItemClickListener {
	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// A click on the item already open is ignored, so its details fragment isn't rebuilt.
			// The position starts as null in every new fragment.
			if (mCurrentListPosition == null || mCurrentListPosition != position) {
				
				// hiding keyboard from elements in details view - if any
				ViewUtils.hideSoftKeyboard(lvSettings, getActivity());
				
				String settingName = (String) mAdapter.getItem(position);
				// Review opens the store page instead of details, so the check mark goes back to
				// the current item and the stored position stays unchanged.
				if (settingName.equals(getString(R.string.setting_review))) {
					checkCurrentListPosition();
					redirectToGooglePlay();
				}
				else {
					mCurrentListPosition = position;
					mListener.onListItemClick(settingName);
				}
				
			}
		}
	
    }
    
    
        
    /* Navigate to Google Play Store page of the app */
    protected void redirectToGooglePlay() {
    	
    	// The fragment may already be detached, and without an activity there is no context to
    	// start the store intent.
    	if (getActivity() != null) {
	    	Uri googlePlayUri = Uri.parse("market://details?id=" + getActivity().getApplicationContext().getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, googlePlayUri);
			IntentUtils.goTo(getActivity(), intent);
    	}
	}
    
    
    public interface SettingsListFragmentListener {
    	public void onListItemClick(String setting);
    }
	
}
