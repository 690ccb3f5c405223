/*
 * Compound view for one subscription section: it inflates subscription_section, shows the tags
 * already stored by SubscriptionManager and lets the user search for more through
 * SubscriptionsApi. The host must call setParrentActivity before setSectionContent and before any
 * search, since both use that activity, and setSearchType before searching. A search runs in an
 * AsyncTask whose results are parsed into foundSubscriptions and rendered by createItems, which
 * skips tags already subscribed. createItem puts each tag either in the subscribed list, sector 1,
 * or in the search-result list, sector 2.
 */
package ru.pelrorex.activity.settings;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.pelrorex.api.subscriptions.SubscriptionsApi;
import ru.pelrorex.api.subscriptions.object.Tag;
import ru.pelrorex.khl.R;
import ru.pelrorex.push.SubscriptionManager;

/**
 * View, содержащий search_query и кнопку поиска или
 * список тегов.
 */
public class SubscriptionSectionView extends LinearLayout {

	private SubscriptionManager mSubscriptionManager;
	private LinearLayout layoutForSubscriptions;
	private LinearLayout layoutForFoundItems;
	private String mPushTag;
	private EditText queryText;
	private ProgressBar searchProgressBar;
	private TextView sectionName;
	private TextView noSubscriptionsSign;
	private TextView noSearchResultSign;
	private TextView twSubsMatchesTip;
	private Button searchButton;
	/**
	 * Passed unchanged to SubscriptionsApi.searchSubscriptions; stays 0 unless setSearchType is
	 * called.
	 */
	private int searchType;
	private Activity parentActivity;
	/**
	 * Replaced with a fresh list on each search and then with the parsed response, so it only ever
	 * holds the latest search's tags.
	 */
	private ArrayList<TagInfo> foundSubscriptions = new ArrayList<TagInfo>();

	public SubscriptionSectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.subscription_section, this, true);
		setUpViews();
	}

	private void setUpViews() {
		layoutForSubscriptions = (LinearLayout) findViewById(R.id.subscription_items);
		layoutForSubscriptions.setVisibility(View.GONE);
		layoutForFoundItems = (LinearLayout) findViewById(R.id.found_items);
		layoutForFoundItems.setVisibility(View.GONE);
		queryText = (EditText) findViewById(R.id.search_query);
		searchProgressBar = (ProgressBar) findViewById(R.id.search_progress_bar);
		sectionName = (TextView) findViewById(R.id.section_name);
		searchButton = (Button) findViewById(R.id.search_btn);
		noSubscriptionsSign = (TextView) findViewById(R.id.no_subscriptions);
		noSearchResultSign = (TextView) findViewById(R.id.empty_result);
		twSubsMatchesTip = (TextView) findViewById(R.id.twSubsMatchesTip);

		searchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				queryText.clearFocus();
				String query = queryText.getText().toString().trim();
				// A blank or whitespace-only query triggers no request and shows a hint toast
				// instead.
				if (query.length() != 0) {
					InputMethodManager imm = (InputMethodManager) parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(queryText.getWindowToken(), 0);
					// Clearing before the request means getFoundTags returns nothing while a
					// search is in flight.
					foundSubscriptions = new ArrayList<TagInfo>();
					new SearchSubscriptionsTask().execute(query);
				} else {
					showErrorToast();
				}
			}

			private void showErrorToast() {
				String text = parentActivity.getString(R.string.subscriptions_default_search_text);
				Toast toast = Toast.makeText(parentActivity, text, Toast.LENGTH_SHORT);
				toast.show();
			}
		});
	}

	private class SearchSubscriptionsTask extends AsyncTask<String, Void, String> {

		protected String doInBackground(String... strings) {
			// Runs off the UI thread; only the first string passed to execute is used as the
			// query.
			return SubscriptionsApi.searchSubscriptions(searchType, strings[0]);
		}

		protected void onPostExecute(String result) {
			searchProgressBar.setVisibility(View.GONE);
			searchButton.setVisibility(View.VISIBLE);
			// Old results are removed before any branch, so an empty or failed search clears the
			// previous list.
			layoutForFoundItems.removeAllViews();
			// A null response and an empty JSON array are both shown as no results.
			if (result == null || result.equals("[]")) {
				noSearchResultSign.setVisibility(View.VISIBLE);
				layoutForFoundItems.setVisibility(GONE);
			} else {
				foundSubscriptions = TagInfo.parceJSONArray(result);
				createItems();
			}
		}

		protected void onPreExecute() {
			searchProgressBar.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.INVISIBLE);
		}

	}

	public void addItem(View v) {
	}

	public void deleteItem(View v) {
	}

	public void createItem(final TagInfo tag, int tagsSector) {
		layoutForSubscriptions.setVisibility(View.VISIBLE);
		final TypeItemView item = (TypeItemView) inflate(getContext(), R.layout.type_item, null);
		final ImageButton add = (ImageButton) item.findViewById(R.id.add_item_btn);
		final ImageButton delete = (ImageButton) item.findViewById(R.id.delete_item_btn);

		add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Both buttons put the row into state 3 before handing the click to addItem or
				// deleteItem.
				item.setState(3);
				addItem(v);
			}
		});
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				item.setState(3);
				deleteItem(v);
			}
		});
		item.setTagInfo(tag);
		// Sector 1 adds the row to the subscribed list with state 2, sector 2 to the search
		// results with state 1; any other value builds the row but attaches it nowhere.
		switch (tagsSector) {
		case 1:
			item.setState(2);
			layoutForSubscriptions.setVisibility(View.VISIBLE);
			noSubscriptionsSign.setVisibility(View.GONE);
			layoutForSubscriptions.addView(item);
			break;
		case 2:
			item.setState(1);
			layoutForFoundItems.setVisibility(View.VISIBLE);
			noSearchResultSign.setVisibility(View.GONE);
			layoutForFoundItems.addView(item);
			break;

		default:
			break;
		}

	}

	public void setSearchType(int type) {
		searchType = type;
	}

	public void setSectionName(String name) {
		sectionName.setText(name);
	}

	public void setSectionContent(String subscriptionsTypeTags) {
		// Only the exact string "SubscriptionsMatches" shows the matches tip; any other value
		// hides it and uses the "tag" push tag.
		if (subscriptionsTypeTags.equals("SubscriptionsMatches")) {
			twSubsMatchesTip.setVisibility(View.VISIBLE);
			mPushTag = "match";
		} else {
			mPushTag = "tag";
			twSubsMatchesTip.setVisibility(View.GONE);
		}
		// Requires parentActivity to be set; the manager's stored subscriptions fill the
		// subscribed list in iteration order.
		mSubscriptionManager = new SubscriptionManager(parentActivity, subscriptionsTypeTags);

		Iterator<TagInfo> iTags = mSubscriptionManager.getSubscriptions().iterator();
		while (iTags.hasNext()) {
			TagInfo tag = iTags.next();
			createItem(tag, 1);
		}
		setInfoIfNoSubscriptions();
	}

	public List<Tag> getUnimportedTags(List<Tag> tags) {
		return mSubscriptionManager.getUnimportedTags(tags);
	}

	public void createItems() {
		boolean isEmpty = true;
		Iterator<TagInfo> iTags = foundSubscriptions.iterator();
		while (iTags.hasNext()) {
			TagInfo tag = iTags.next();
			// Tags the manager already has are skipped, so a search returning only known tags
			// counts as empty, e.g. three found tags all subscribed leaves isEmpty true and shows
			// the no-result sign.
			if (!mSubscriptionManager.checkIfAlreadyAdded(tag)) {
				createItem(tag, 2);
				isEmpty = false;
			}
		}
		if (isEmpty) {
			layoutForFoundItems.setVisibility(View.GONE);
			noSearchResultSign.setVisibility(View.VISIBLE);
		} else {
			layoutForFoundItems.setVisibility(View.VISIBLE);
			noSearchResultSign.setVisibility(View.GONE);
		}

	}

	public void setFoundSubscriptions(ArrayList<TagInfo> fTags) {
		foundSubscriptions = fTags;
	}

	public void setParrentActivity(Activity parent) {
		parentActivity = parent;
	}

	public void setInfoIfNoSubscriptions() {
		// Based on attached child views, so it must run after the subscribed rows are added to be
		// accurate.
		if (layoutForSubscriptions.getChildCount() == 0) {
			noSubscriptionsSign.setVisibility(View.VISIBLE);
			twSubsMatchesTip.setText(R.string.tip_subscriptions_matches_empty);
		} else {
			noSubscriptionsSign.setVisibility(View.GONE);
			twSubsMatchesTip.setText(R.string.tip_subscriptions_matches);
		}
	}

	public String getSearchQuery() {
		return queryText.getText().toString();
	}

	public void setSearchQuery(String text) {
		queryText.setText(text);
	}

	public String getFoundTags() {
		// Serialises the latest search results via SubscriptionManager; setFoundSubscriptions sets
		// the same list back, and createItems renders it.
		return SubscriptionManager.getStringTags(foundSubscriptions);
	}

	public void turnOffSearch() {
		((RelativeLayout) queryText.getParent()).setVisibility(GONE);
		layoutForFoundItems.setVisibility(GONE);
	}

}
