/*
 * Shows one player's card and season-by-season statistics in a single scrolling list. onCreate
 * reads the player tag from the arguments, shows the progress bar and fetches the player on a
 * worker thread. The result is posted back through the update handler to onSetPlayerInfoCallback,
 * which sets mLoaded and builds the list if a view exists. onCreateView builds the list itself
 * when the data arrived earlier, so whichever of the two comes second fills it. setUpContent
 * stacks the header from createHeader, a title and either the statistics table or a stub into one
 * MergeAdapter.
 */
package ru.pelrorex.activity.fragment.player;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;

import java.util.Calendar;
import java.util.List;

import ru.dornevia.nice.utils.NiceTextUtils;
import ru.pelrorex.Flags;
import ru.pelrorex.activity.fragment.BaseTabFragment;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.team.object.CountryFlag;
import ru.pelrorex.api.team.object.PlayerInfoData;
import ru.pelrorex.api.team.params.TeamAndPlayerParams;
import ru.pelrorex.api.tournament.object.TournamentStatisticsItemData;
import ru.pelrorex.khl.R;
import ru.pelrorex.utils.CommonUtils;
import ru.pelrorex.utils.ImageUtils;
import ru.pelrorex.utils.TimeUtils;
import ru.pelrorex.utils.ViewUtils;
import ru.pelrorex.views.tables.BaseTableView;

/**
 * A player's data (photo, flags and name, team, position and number, birth date with age, height,
 * weight) and a table of the player's statistics, one row per season and tournament. The player is
 * loaded by tag once per instance, which is retained.
 */
public class PlayerInfoFragment extends BaseTabFragment {

    /**
     * Argument read with getInt in onCreate; a missing key gives 0.
     */
    public static final String KEY_PLAYER_TAG = "PlayerInfoFragment:KEY_PLAYER_TAG";
    /**
     * Argument read as a string in onCreateView and parsed as HTML for the activity title.
     */
    public static final String KEY_CONTENT_TITLE = "PlayerInfoFragment:KEY_CONTENT_TITLE";

    private TeamAndPlayerParams mParams;
    /**
     * Written on the worker thread and read only after the callback has run; null makes
     * setUpContent show just the player stub.
     */
    private PlayerInfoData mPlayerInfoData;
    /**
     * Set only by onSetPlayerInfoCallback; it tells onCreateView whether the content can be built
     * now or must wait for the callback.
     */
    private boolean mLoaded;

    /**
     * Null outside the view's lifetime because onDestroyView clears it, which is what the callback
     * checks before touching the list.
     */
    private ListView lvContent;
    private View rlProgress;

    private final Runnable onSetPlayerInfoCallback = new Runnable() {
        @Override
        public void run() {
            // Set before the view check, so a view made later still sees that the data is there.
            mLoaded = true;
            hideProgressBar();
            // The view may be gone, or not made again yet; onCreateView then shows the player.
            if (getActivity() != null && lvContent != null) {
                setUpContent();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mParams = new TeamAndPlayerParams();
        // The arguments must be present, since getArguments() is dereferenced directly.
        mParams.setTag(getArguments().getInt(KEY_PLAYER_TAG));

        // Shown before the thread starts; only the callback hides it, whether or not a view
        // exists.
        showProgressBar();
        new Thread(new Runnable() {
            @Override
            public void run() {
                mPlayerInfoData = Api.getTeamApi().getPlayerInfo(mParams);
                // Posting moves the view work off the worker thread and into the callback.
                getUpdateHandler().post(onSetPlayerInfoCallback);
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title may hold HTML entities, for example "&amp;".
        getActivity().setTitle(Html.fromHtml(getArguments().getString(KEY_CONTENT_TITLE)).toString());

        View view = inflater.inflate(R.layout.player_info, container, false);
        lvContent = (ListView) view.findViewById(R.id.player_content_list);
        rlProgress = view.findViewById(R.id.llProgress);
        // Covers a view recreated after the data arrived, when the callback will not run again.
        if (mLoaded) {
            setUpContent();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, a late callback skips setUpContent instead of filling a detached list.
        lvContent = null;
    }

    /**
     * Without data (a failed request) only the no-content stub shows; a player without statistics
     * gets the stub under the data.
     */
    private void setUpContent() {
        // The layout's own progress view is hidden here, separately from hideProgressBar.
        rlProgress.setVisibility(View.GONE);
        MergeAdapter adapter = new MergeAdapter();
        if (mPlayerInfoData == null) {
            adapter.addView(ViewUtils.getNoContentStubView(getString(R.string.player_no_content_stub), getActivity()));
        } else {
            adapter.addView(createHeader());
            // The parent is passed only for layout params; false keeps the title out of lvContent,
            // because the adapter owns it.
            TextView tvTitle = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tableview_header, lvContent, false);
            tvTitle.setText(R.string.player_statistics_title);
            adapter.addView(tvTitle);
            List<TournamentStatisticsItemData> stats = mPlayerInfoData.getStats();
            // A null list and an empty list are treated alike.
            if (stats == null || stats.size() == 0) {
                adapter.addView(ViewUtils.getNoContentStubView(getString(R.string.statistics_no_content_stub), getActivity()));
            } else {
                // The landscape flag picks the eight-column or six-column layout of
                // PlayerStatisticsTable.
                adapter.addView(new PlayerStatisticsTable(getActivity(), stats, CommonUtils.showInLandscapeMode(getActivity())));
                // The help toast is only offered when a table is actually shown.
                CommonUtils.showStatisticsHelpToast(getActivity(), this);
            }
        }
        lvContent.setAdapter(adapter);
    }

    private View createHeader() {
        PlayerInfoData player = mPlayerInfoData;
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.player_info_header, lvContent, false);
        ImageUtils.displayImage(player.getAvatar(), (ImageView) header.findViewById(R.id.player_photo), R.drawable.default_player);

        // Each flag goes in front of what is there already, starting from the name.
        CharSequence name = Html.fromHtml(player.getName());
        if (player.getFlag() != null) {
            for (CountryFlag flag : player.getFlag()) {
                // Each pass wraps the previous result, so flags [A, B] end up as "B A name", in
                // reverse list order.
                name = NiceTextUtils.addImageAtTheBeginning(getActivity(), Flags.getFlagResourceById(flag.getFlagId()), name);
            }
        }
        ((TextView) header.findViewById(R.id.player_name)).setText(name);
        // A null team name becomes null text, which setTextOrHide hides.
        setTextOrHide(header, R.id.player_team, player.getTeamName() == null ? null : Html.fromHtml(player.getTeamName()).toString());

        String position = player.getPosition();
        // Example: position "Forward" and number "17" fill player_position_number; no position
        // puts "" in that slot; no number leaves the bare position; both empty hide the line.
        if (!TextUtils.isEmpty(player.getNumber())) {
            position = getString(R.string.player_position_number, TextUtils.isEmpty(position) ? "" : position, player.getNumber());
        }
        setTextOrHide(header, R.id.player_position, position);

        Calendar birthDate = player.getBirthDateCalendar();
        if (birthDate != null) {
            // The same age goes into the text and into getCorrectAgeString, which gives the word
            // that follows the number.
            int age = TimeUtils.getYearsPassed(birthDate.getTimeInMillis());
            setTextOrHide(header, R.id.player_birth_date, getString(R.string.player_birth_date,
                    TimeUtils.getPlayerFormattedBirthDate(birthDate.getTimeInMillis()), age, CommonUtils.getCorrectAgeString(age)));
        } else {
            // Without a birth date the whole line is hidden, not shown blank.
            setTextOrHide(header, R.id.player_birth_date, null);
        }
        // Height and weight are formatted only when non-empty; otherwise null hides the line.
        setTextOrHide(header, R.id.player_height, TextUtils.isEmpty(player.getHeight()) ? null : getString(R.string.player_height, player.getHeight()));
        setTextOrHide(header, R.id.player_weight, TextUtils.isEmpty(player.getWeight()) ? null : getString(R.string.player_weight, player.getWeight()));
        return header;
    }

    /**
     * An empty value hides its line.
     */
    private static void setTextOrHide(View header, int id, String text) {
        TextView tv = (TextView) header.findViewById(id);
        tv.setText(text);
        // Null and "" both count as empty, so the line is hidden in either case.
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Season and tournament, games, goals, assists and points; a wide screen adds +/- and penalty
     * time.
     */
    private static class PlayerStatisticsTable extends BaseTableView {

        PlayerStatisticsTable(Context context, List<TournamentStatisticsItemData> stats, boolean landscape) {
            super(context, 1);
            if (landscape) {
                // Eight captions here and six below; each must match the number of cells the
                // addRow call in the same branch passes.
                addCaptionRow(R.string.table_place, R.string.player_table_season, R.string.table_games, R.string.table_goals_scored,
                        R.string.table_assists, R.string.table_points, R.string.table_utility, R.string.table_penalty_time);
            } else {
                addCaptionRow(R.string.table_place, R.string.player_table_season, R.string.table_games, R.string.table_goals_scored,
                        R.string.table_assists, R.string.table_points);
            }
            // The first cell is the 1-based row number, in the order the stats list already has.
            for (int i = 0; i < stats.size(); i++) {
                TournamentStatisticsItemData item = stats.get(i);
                // Example: season "S" with tournament "T" gives "S, T"; an empty tournament leaves
                // just "S". The tournament name is HTML-decoded, the season name is not.
                String season = TextUtils.isEmpty(item.getTournamentName()) ? item.getSeasonName()
                        : item.getSeasonName() + ", " + Html.fromHtml(item.getTournamentName());
                if (landscape) {
                    addRow(null, i + 1, season, item.getGames(), item.getGoals(), item.getGoalPasses(), item.getPoints(),
                            item.getUtility(), item.getPenaltyTime());
                } else {
                    addRow(null, i + 1, season, item.getGames(), item.getGoals(), item.getGoalPasses(), item.getPoints());
                }
            }
        }
    }
}
