/*
 * Opens the screen for a tapped push notification, driven by the "type", "event_id" and "sport_id"
 * intent extras. A photo push is passed on to PhotoViewPush. News, material, blog and match pushes
 * are each fetched on a new background thread. The result is stored in a field, and a callback is
 * posted through mHandler. That callback either adds a details fragment into android.R.id.content
 * or finishes the activity when nothing was fetched. The back and Up actions return to
 * HomeActivity, unless a details fragment handles back itself.
 */
package ru.pelrorex.activity.push;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import android.view.MenuItem;

import net.beshkenadze.android.utils.Debug;
import net.beshkenadze.android.utils.MyWindowActivity;

import ru.pelrorex.activity.BaseAppActivity;
import ru.pelrorex.activity.HomeActivity;
import ru.pelrorex.activity.fragment.BaseDetailsFragment;
import ru.pelrorex.activity.fragment.blog.PostDetailsFragment;
import ru.pelrorex.activity.fragment.match.MatchInfoFragment;
import ru.pelrorex.activity.fragment.news.NewsDetailsFragment;
import ru.pelrorex.api.blog.BlogApi;
import ru.pelrorex.api.blog.object.PostData;
import ru.pelrorex.api.blog.params.BlogPostParams;
import ru.pelrorex.api.material.MaterialApi;
import ru.pelrorex.api.news.NewsApi;
import ru.pelrorex.api.news.object.ContentData;
import ru.pelrorex.api.news.object.NewsData;
import ru.pelrorex.api.news.params.NewsItemParams;
import ru.pelrorex.api.tournament.TournamentApi;
import ru.pelrorex.api.tournament.object.MatchOnlineData;
import ru.pelrorex.api.tournament.params.MatchStatParams;
import ru.pelrorex.common.CommonUtils;
import ru.pelrorex.push.PushMessagesManager;

public class ViewPushActivity extends BaseAppActivity {
	/**
	 * Created when the activity is constructed on the main thread, so posted callbacks run on the
	 * main thread, where fragment transactions are made.
	 */
	private Handler mHandler = new Handler();
	private ContentData mContentData;
	private MatchOnlineData matchData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final String type = getIntent().getStringExtra("type");
		String id = getIntent().getStringExtra("event_id");
		final String sport_id  = getIntent().getStringExtra("sport_id");

        // Messages for this type and id are removed whenever type is present, even when id is
        // missing and the activity goes straight home.
        if(type != null){
            PushMessagesManager manager = new PushMessagesManager(this,type,id);
            manager.removeMessages();
        }

		if (type == null || id == null) {
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
		} else {

			// A non-numeric event_id makes Integer.valueOf throw NumberFormatException here.
			final int event_id = Integer.valueOf(id);

			if (type.equals("photo")) {
				Intent intent = new Intent(this, PhotoViewPush.class);
				// The data URI holds the current time in milliseconds, so each photo launch
				// carries a different data value.
				intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
				intent.putExtra("type", type);
				intent.putExtra("event_id", event_id);
				startActivity(intent);
				finish();
			} else if (type.equals("main_news") || type.equals("news") || type.equals("material")) {
				getNewsData(event_id, type);
			} else if (type.equals("blog")) {
				getBlogData(event_id);
			} else if(sport_id != null && type.equals("match")){
				final int sport = Integer.valueOf(sport_id);
				getMatchData(event_id, sport);
                // Sets a back listener with no fragment, so back from a match always opens
                // HomeActivity.
                setOnBackPressed(null);
			} else {
				Debug.i("type not found");
				finish();
			}

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

	}

	private void setOnBackPressed(final BaseDetailsFragment fragment) {
		setOnBackPressedListener(new OnBackPressedListener() {
			@Override
			public boolean onBackPressed() {
				// Back goes home and finishes, unless the given fragment's goBack returns true.
				// The press is always reported as handled.
				if ((fragment == null) || !(fragment.goBack())) {
					MyWindowActivity.openWindow(ViewPushActivity.this, HomeActivity.class);
					finish();
				}
				return true;
			}
		});
	}

	private void getMatchData(final int event_id, final int sport_id) {

        final TournamentApi api = new TournamentApi();
        final MatchStatParams params = new MatchStatParams();
        params.setMatchId(event_id);

		// Runs on the main thread after the fetch. A null matchData, or an activity that is
		// already finishing, closes the screen instead of showing a fragment.
		final Runnable callback =  new Runnable() {
			@Override
			public void run() {
				if (ViewPushActivity.this == null || ViewPushActivity.this.isFinishing() || matchData == null) {
					finish();
				} else {
					try {
						MatchInfoFragment details = MatchInfoFragment.newInstance(matchData, sport_id);
						getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).commit();
					} catch (IllegalStateException e) {
						finish();
						e.printStackTrace();
					}
				}
			}
		};

        // The network call runs off the main thread. Its result reaches the callback only through
        // the matchData field.
        new Thread(new Runnable() {
            @Override
            public void run() {
                matchData = api.getMatchPreview(params);
                mHandler.post(callback);
            }
        }).start();
    }

	private void getBlogData(final long event_id) {
		final BlogApi api = new BlogApi();
		final BlogPostParams params = new BlogPostParams();
		params.setId(event_id);

		final Runnable callback = new Runnable() {
			@Override
			public void run() {
				if (ViewPushActivity.this == null || ViewPushActivity.this.isFinishing() || mContentData == null) {
					finish();
				} else {
					try {
						PostDetailsFragment details = new PostDetailsFragment(mContentData);
						getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).commit();
						// The back listener is set only after the commit succeeds. Back is then
						// first offered to the post fragment's goBack.
						setOnBackPressed(details);
					} catch (IllegalStateException e) {
						finish();
						e.printStackTrace();
					}
				}
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				PostData postData = api.getBlogPost(params);
				mContentData = CommonUtils.convertPostsToContent(postData);
				mHandler.post(callback);
			}
		}).start();
	}

	private void getNewsData(final long event_id, final String type) {
		final NewsItemParams params = new NewsItemParams();
		params.setId(event_id);

		final Runnable callback = new Runnable() {
			@Override
			public void run() {
				if (ViewPushActivity.this == null || ViewPushActivity.this.isFinishing() || mContentData == null) {
					finish();
				} else {
					try {
						NewsDetailsFragment details = new NewsDetailsFragment(mContentData);
						getSupportFragmentManager().beginTransaction().add(android.R.id.content, details).commit();
						setOnBackPressed(details);
					} catch (IllegalStateException e) {
						finish();
						e.printStackTrace();
					}
				}
			}
		};

		new Thread(new Runnable() {
			@Override
			public void run() {
				NewsData newsData = null;
				// news types come from the news API, everything else from the material API
				if (type.equals("main_news") || type.equals("news")) {
					NewsApi api = new NewsApi();
					newsData = api.getItem(params);
				} else {
					MaterialApi api = new MaterialApi();
					newsData = api.getItem(params);
				}
				// The converted content is stored in the shared field before the callback is
				// posted, so the callback reads the finished value.
				mContentData = CommonUtils.convertNewsToContent(newsData);
				mHandler.post(callback);
			}
		}).start();
	}

	/**
	 * The screens go straight into android.R.id.content, which has no banner view.
	 */
	@Override
	protected void bindAdBanner() {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow opens HomeActivity and finishes this activity. Any other item goes to the
		// base class.
		if (item.getItemId() == android.R.id.home) {
			MyWindowActivity.openWindow(this, HomeActivity.class);
			finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
