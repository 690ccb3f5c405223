package ru.pelrorex.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.khl.R;
import ru.pelrorex.utils.DimenUtils;

/**
 * Кастомный виджет для отображения счетов, задаваемых в формате <b>2
 * - 3</b>.
 * <p>
 * Счет каждой команды помещается в бэкграунд, который выбирается исходя из
 * количества цифр в счете.
 * <p>
 * Цвет текста счета задается исходя из того, начался ли матч.
 *
 */
public class ScoreView extends LinearLayout {

	private TextView mHomeTeamScore;
	private TextView mGuestTeamScore;

	private int mNormalColor;
	private int mNotStartedColor;

	public ScoreView(final Context context) {
		super(context);
		this.init(context);
	}

	public ScoreView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public ScoreView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	private void init(final Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		final int margin = DimenUtils.toPx(8);
		this.setPadding(margin, margin, margin, margin);

		inflate(context, R.layout.score_view_layout, this);

		this.mHomeTeamScore = (TextView) this.findViewById(R.id.score_view_home_team_score);
		this.mGuestTeamScore = (TextView) this.findViewById(R.id.score_view_guest_team_score);

		// The normal color comes from the inflated layout, so this must follow inflate.
		this.mNormalColor = this.mHomeTeamScore.getCurrentTextColor();
		this.mNotStartedColor = this.getHalfTransparentColor(this.mNormalColor);
	}

	/**
	 * Отображает счет исходя из кол-ва забитых шайб у домашней команды и у
	 * команды гостей.
	 *
	 * @param homeTeamScore
	 * @param guestTeamScore
	 */
	public void setScores(final int homeTeamScore, final int guestTeamScore) {
		final int bgResId = this.getDrawableResId(homeTeamScore, guestTeamScore);
		this.mHomeTeamScore.setBackgroundResource(bgResId);
		this.mGuestTeamScore.setBackgroundResource(bgResId);
		this.mHomeTeamScore.setText(String.valueOf(homeTeamScore));
		this.mGuestTeamScore.setText(String.valueOf(guestTeamScore));
	}

	private int getDrawableResId(final int homeTeamScore, final int guestTeamScore) {
		// Both scores share the widest background so the two boxes match. For example, 12 - 3
		// gives the two-digit background for both. Any score of 9 or less, including negatives,
		// gives the one-digit background.
		if ((homeTeamScore > 99) || (guestTeamScore > 99)) {
			return R.drawable.bg_matchscore_three_digit;
		} else if ((homeTeamScore > 9) || (guestTeamScore > 9)) {
			return R.drawable.bg_matchscore_two_digit;
		}
		return R.drawable.bg_matchscore_one_digit;
	}

	/**
	 * Перевести счет в режим "матч еще не начался"
	 */
	public void setMatchHasNotStartedYet() {
		this.mHomeTeamScore.setTextColor(this.mNotStartedColor);
		this.mGuestTeamScore.setTextColor(this.mNotStartedColor);
	}

	/**
	 * Перевести счет в режим "матч уже закончился"
	 */
	public void setMatchHasEnded() {
		// This restores the color taken from the layout. setScores never changes text color, so
		// the mode persists across score updates.
		this.mHomeTeamScore.setTextColor(this.mNormalColor);
		this.mGuestTeamScore.setTextColor(this.mNormalColor);
	}

	/**
	 * Метод, который задает бекграунд, соответсвующий победе Хозяев
	 */
	public void setResultWin(){
		// This sets the whole layout's background, not the score boxes, which keep their
		// digit-count backgrounds.
		this.setBackgroundResource(R.drawable.match_score_win);
	}

	/**
	 * Метод, который задает бекграунд, соответсвующий поражению Хозяев
	 */
	public void setResultLose(){
		this.setBackgroundResource(R.drawable.match_score_lose);
	}

	/**
	 * Метод, который задает бекграунд, соответсвующий ничьей
	 */
	public void setResultDraw(){
		this.setBackgroundResource(R.drawable.match_score_draw);
	}

	/**
	 * Метод, который делает цвет прозрачным более чем на половину
	 * @param colorId цвет
	 * @return прозрачный цвет
	 */
	private int getHalfTransparentColor(final int colorId) {
		// Alpha 100 of 255 is about 39% opacity. The RGB channels are kept, so 0xFF202020 becomes
		// 0x64202020.
		return Color.argb(100, Color.red(colorId), Color.green(colorId),
				Color.blue(colorId));
	}

}
