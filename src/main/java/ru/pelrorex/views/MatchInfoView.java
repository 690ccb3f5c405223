/*
 * Holds references to a match card's child views and forwards each setter to one of them. Text
 * setters write the titles and date, score and result calls go to the embedded ScoreView, and the
 * logo image views are handed out so callers can load images into them. Bolding is one private
 * method with three public forms: home, guest or neither.
 */
package ru.pelrorex.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.khl.R;

/**
 * A match card: the tournament and the date above the two teams, with their logos, names and the
 * score between them. The score's look follows ScoreView.
 */
public class MatchInfoView extends LinearLayout {

	private TextView mLeagueTitle;
	private TextView mDate;
	private ImageView mHomeTeamLogo;
	private ImageView mGuestTeamLogo;
	private TextView mHomeTeamTitle;
	private TextView mGuestTeamTitle;
	private ScoreView mScoreView;

	public MatchInfoView(Context context) {
		super(context);
		init(context);
	}

	public MatchInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		// The layout's view with the match_info_score id must be a ScoreView, or the cast below
		// fails.
		inflate(context, R.layout.match_info_view_layout, this);
		mLeagueTitle = (TextView) findViewById(R.id.match_info_league_title);
		mDate = (TextView) findViewById(R.id.match_info_date);
		mHomeTeamLogo = (ImageView) findViewById(R.id.match_info_home_logo);
		mGuestTeamLogo = (ImageView) findViewById(R.id.match_info_guest_logo);
		mHomeTeamTitle = (TextView) findViewById(R.id.match_info_home_title);
		mGuestTeamTitle = (TextView) findViewById(R.id.match_info_guest_title);
		mScoreView = (ScoreView) findViewById(R.id.match_info_score);
	}

	/**
	 * An empty title hides its line.
	 */
	public void setLeagueTitle(String title) {
		// TextUtils.isEmpty treats null as empty too, so null also hides the line.
		mLeagueTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		mLeagueTitle.setText(title);
	}

	public void setDate(String date) {
		mDate.setText(date);
	}

	public void setHomeTeamTitle(String title) {
		mHomeTeamTitle.setText(title);
	}

	public void setGuestTeamTitle(String title) {
		mGuestTeamTitle.setText(title);
	}

	/**
	 * Returned so callers fill the logos themselves; this view sets no image.
	 */
	public ImageView getHomeTeamLogoImageView() {
		return mHomeTeamLogo;
	}

	public ImageView getGuestTeamLogoImageView() {
		return mGuestTeamLogo;
	}

	/**
	 * Scores go straight to ScoreView in home, guest order.
	 */
	public void setMatchScore(int homeTeamScore, int guestTeamScore) {
		mScoreView.setScores(homeTeamScore, guestTeamScore);
	}

	public void setMatchHasNotStartedYet() {
		mScoreView.setMatchHasNotStartedYet();
	}

	public void setMatchHasEnded() {
		mScoreView.setMatchHasEnded();
	}

	public void makeHomeTeamBold() {
		setTeamsBold(true, false);
	}

	public void makeGuestTeamBold() {
		setTeamsBold(false, true);
	}

	public void makeNoTeamsBold() {
		setTeamsBold(false, false);
	}

	/**
	 * Sets both titles each time, so each call undoes the last: makeHomeTeamBold after
	 * makeGuestTeamBold leaves only home bold.
	 */
	private void setTeamsBold(boolean home, boolean guest) {
		// A null typeface with a style takes the default family in that style, so this replaces
		// any font set in the layout.
		mHomeTeamTitle.setTypeface(null, home ? Typeface.BOLD : Typeface.NORMAL);
		mGuestTeamTitle.setTypeface(null, guest ? Typeface.BOLD : Typeface.NORMAL);
	}

	public void setResultWin() {
		mScoreView.setResultWin();
	}

	public void setResultLose() {
		mScoreView.setResultLose();
	}

	public void setResultDraw() {
		mScoreView.setResultDraw();
	}
}
