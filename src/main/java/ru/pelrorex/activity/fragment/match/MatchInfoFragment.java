/*
 * Drives the match screen from three background loads that share one pattern: a new thread calls
 * TournamentApi, stores the reply in a field, and posts a callback runnable to the update handler.
 * The callbacks then rebuild the list for the current tab, so mTab is the shared state that
 * decides whether a finished load may still draw. The score card is filled from mOnlineData, which
 * comes either from the preview in the arguments or from the latest online load. onCreate must run
 * before onCreateView, as it reads the arguments that the view setup relies on.
 */
package ru.pelrorex.activity.fragment.match;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ru.pelrorex.activity.fragment.BaseTabFragment;
import ru.pelrorex.adapter.MatchChatAdapter;
import ru.pelrorex.adapter.MatchOnlineAdapter;
import ru.pelrorex.api.Api;
import ru.pelrorex.api.tournament.object.MatchChatData;
import ru.pelrorex.api.tournament.object.MatchOnlineData;
import ru.pelrorex.api.tournament.object.MatchStatisticData;
import ru.pelrorex.api.tournament.object.TeamData;
import ru.pelrorex.api.tournament.params.MatchChatParams;
import ru.pelrorex.api.tournament.params.MatchStatParams;
import ru.pelrorex.api.tournament.params.SendMatchChatParams;
import ru.pelrorex.common.AdManager;
import ru.pelrorex.common.MatchHelper;
import ru.pelrorex.common.ViewUtils;
import ru.pelrorex.khl.R;
import ru.pelrorex.utils.ImageUtils;
import ru.pelrorex.utils.TimeUtils;
import ru.pelrorex.views.MatchInfoView;

/**
 * A match: its score card over three tabs, the online events, the teams' statistics and the chat.
 * A tab loads its list through TournamentApi each time it is opened; the online events also bring
 * the score card. Sending to the chat needs a session; without one the user is asked to log in.
 */
public class MatchInfoFragment extends BaseTabFragment {

    private static final String KEY_MATCH_ID = "MatchInfoFragment:KEY_MATCH_ID";
    private static final String KEY_CATEGORY_ID = "MatchInfoFragment:KEY_CATEGORY_ID";
    private static final String KEY_MATCH = "MatchInfoFragment:KEY_MATCH";

    /**
     * These indices are the positions of the buttons in vTabs, so the order there must match.
     */
    private static final int TAB_ONLINE = 0;
    private static final int TAB_STATISTICS = 1;
    private static final int TAB_CHAT = 2;

    private int mMatchId;
    /**
     * Lives on the fragment, not the view, so a rebuilt view reopens the tab last chosen.
     */
    private int mTab = TAB_ONLINE;

    /**
     * Each is written on a worker thread and read in its callback after the post.
     */
    private MatchOnlineData mOnlineData;
    private MatchStatisticData mStatisticData;
    private MatchChatData mChatData;

    private MatchInfoView vMatchInfo;
    private Button[] vTabs;
    private ListView lvContent;
    private TextView tvNoContentStub;
    private View vChatPanel;
    private EditText etChatMessage;

    public static MatchInfoFragment newInstance(int matchId, int categoryId) {
        Bundle args = new Bundle();
        args.putInt(KEY_MATCH_ID, matchId);
        args.putInt(KEY_CATEGORY_ID, categoryId);

        MatchInfoFragment fragment = new MatchInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The match already loaded (a push's preview) fills the score card at once.
     */
    public static MatchInfoFragment newInstance(MatchOnlineData match, int categoryId) {
        MatchInfoFragment fragment = newInstance(match.getId(), categoryId);
        // getArguments returns the bundle the other newInstance just set, so the match is added
        // beside the two ids.
        fragment.getArguments().putSerializable(KEY_MATCH, match);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMatchId = getArguments().getInt(KEY_MATCH_ID);
        // Null unless the preview constructor was used; in that case the card can be drawn before
        // any request.
        mOnlineData = (MatchOnlineData) getArguments().getSerializable(KEY_MATCH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.match_info_fragment, container, false);
        vMatchInfo = (MatchInfoView) view.findViewById(R.id.match_info_header);
        lvContent = (ListView) view.findViewById(R.id.match_content_list);
        tvNoContentStub = (TextView) view.findViewById(R.id.match_no_content_stub);
        vChatPanel = view.findViewById(R.id.match_chat_send_panel);
        etChatMessage = (EditText) view.findViewById(R.id.match_chat_message);
        view.findViewById(R.id.match_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendClick();
            }
        });

        vTabs = new Button[]{(Button) view.findViewById(R.id.match_tab_online),
                (Button) view.findViewById(R.id.match_tab_statistics), (Button) view.findViewById(R.id.match_tab_chat)};
        for (int i = 0; i < vTabs.length; i++) {
            // A final copy per loop turn, so each listener selects its own tab.
            final int tab = i;
            vTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
        }

        // Without a preview, the card stays empty until the first online reply arrives.
        if (mOnlineData != null) {
            setUpHeader();
        }
        // Starts the load for the current tab; on a first view that is the online tab.
        selectTab(mTab);
        AdManager.bindBanner(view);
        return view;
    }

    /**
     * Marks the chosen tab, shows the send panel only for chat, and clears the previous list and
     * stub so old content is not seen while loading, then starts that tab's request; choosing the
     * same tab again reloads it.
     */
    private void selectTab(int tab) {
        mTab = tab;
        Button[] others = new Button[vTabs.length - 1];
        // Collects the other buttons in order; for tab 1 that is vTabs[0] and vTabs[2].
        for (int i = 0, j = 0; i < vTabs.length; i++) {
            if (i != tab) {
                others[j++] = vTabs[i];
            }
        }
        ViewUtils.disableFirstTabEnableOthers(vTabs[tab], others);
        vChatPanel.setVisibility(tab == TAB_CHAT ? View.VISIBLE : View.GONE);
        lvContent.setAdapter(null);
        tvNoContentStub.setVisibility(View.GONE);

        switch (tab) {
            case TAB_ONLINE:
                doGetOnline();
                break;
            case TAB_STATISTICS:
                doGetStatistics();
                break;
            case TAB_CHAT:
                doGetChat();
                break;
        }
    }

    /**
     * The online and statistics requests share this; the chat request builds its own params.
     */
    private MatchStatParams getMatchStatParams() {
        MatchStatParams params = new MatchStatParams();
        params.setMatchId(mMatchId);
        return params;
    }

    private void doGetOnline() {
        showProgressBar();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; only the posted callback touches views.
                mOnlineData = Api.getTournamentApi().getMatchOnline(getMatchStatParams());
                getUpdateHandler().post(onSetOnlineCallback);
            }
        }).start();
    }

    /**
     * Callbacks run through the update handler and may come after the fragment has left its
     * activity, or after another tab was chosen: then they only hide the progress.
     */
    private final Runnable onSetOnlineCallback = new Runnable() {
        @Override
        public void run() {
            // Hidden before the checks, so the progress never stays up after the fragment or the
            // tab has changed.
            hideProgressBar();
            if (getActivity() != null) {
                // A blank reply gives no match; the card then keeps what it showed.
                if (mOnlineData != null) {
                    setUpHeader();
                }
                // The card is refreshed on any tab, but the event list only while the online tab
                // is open.
                if (mTab == TAB_ONLINE) {
                    MatchOnlineAdapter adapter = new MatchOnlineAdapter(getActivity());
                    adapter.setItems(mOnlineData == null ? null : mOnlineData.getMessages());
                    showContent(adapter, R.string.match_online_no_content);
                }
            }
        }
    };

    /**
     * Needs mOnlineData to be set, and both callers check it. Command1 is taken as home and
     * command2 as guest, and the status name decides through MatchHelper which of the two card
     * states is set.
     */
    private void setUpHeader() {
        TeamData home = mOnlineData.getCommand1();
        TeamData guest = mOnlineData.getCommand2();
        vMatchInfo.setLeagueTitle(mOnlineData.getTournamentName());
        // Joins the formatted time and the status name as "time, status".
        vMatchInfo.setDate(String.format("%1$s, %2$s", TimeUtils.getTimeFormattedFeed(mOnlineData.getTime()), mOnlineData.getStatusName()));
        vMatchInfo.setHomeTeamTitle(home.getName());
        vMatchInfo.setGuestTeamTitle(guest.getName());
        vMatchInfo.setMatchScore(home.getScore(), guest.getScore());
        if (MatchHelper.hasMatchStarted(mOnlineData.getStatusName())) {
            vMatchInfo.setMatchHasEnded();
        } else {
            vMatchInfo.setMatchHasNotStartedYet();
        }
        ImageUtils.displayLogo(home.getLogo(), vMatchInfo.getHomeTeamLogoImageView(), R.drawable.default_team);
        ImageUtils.displayLogo(guest.getLogo(), vMatchInfo.getGuestTeamLogoImageView(), R.drawable.default_team);
    }

    private void doGetStatistics() {
        showProgressBar();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same pattern as the online load; the reply is drawn only if the statistics tab
                // is still open.
                mStatisticData = Api.getTournamentApi().getMatchStatistic(getMatchStatParams());
                getUpdateHandler().post(onSetStatisticsCallback);
            }
        }).start();
    }

    private final Runnable onSetStatisticsCallback = new Runnable() {
        @Override
        public void run() {
            hideProgressBar();
            if (getActivity() != null && mTab == TAB_STATISTICS) {
                StatisticsAdapter adapter = new StatisticsAdapter(getActivity(), mStatisticData == null ? null : mStatisticData.getStats());
                showContent(adapter, R.string.match_statistics_no_content);
            }
        }
    };

    private void doGetChat() {
        // The chat request takes the match id through setId on its own params type.
        final MatchChatParams params = new MatchChatParams();
        params.setId(mMatchId);
        showProgressBar();
        new Thread(new Runnable() {
            @Override
            public void run() {
                mChatData = Api.getTournamentApi().getMatchChatMessages(params);
                getUpdateHandler().post(onSetChatCallback);
            }
        }).start();
    }

    private final Runnable onSetChatCallback = new Runnable() {
        @Override
        public void run() {
            hideProgressBar();
            if (getActivity() != null && mTab == TAB_CHAT) {
                MatchChatAdapter adapter = new MatchChatAdapter(getActivity());
                adapter.setMessages(mChatData == null ? null : mChatData.getMessages());
                showContent(adapter, R.string.match_chat_no_content);
            }
        }
    };

    /**
     * The stub text is set on every call because one view serves all three tabs; it shows only
     * when the adapter has no rows.
     */
    private void showContent(ListAdapter adapter, int noContentResId) {
        lvContent.setAdapter(adapter);
        tvNoContentStub.setText(noContentResId);
        tvNoContentStub.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty message is not sent. A sent one clears the field and reloads the chat.
     */
    private void onSendClick() {
        // Trimmed first, so a message of spaces counts as empty and is not sent.
        String message = etChatMessage.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Checked before the request is built; the typed text stays in the field for after
        // sign-in.
        if (!getApp().isUserAuthorized()) {
            showConfirmRedirectToAuthScreen();
            return;
        }

        final SendMatchChatParams params = new SendMatchChatParams();
        // The session id goes with each message; the send runs on a worker thread with the usual
        // handler callback.
        params.setSid(getAuthSID());
        params.setMatchId(mMatchId);
        params.setMessage(message);
        showProgressBar();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean sent = Api.getTournamentApi().sendChatMessage(params);
                getUpdateHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                        if (getActivity() == null) {
                            return;
                        }
                        // Only a successful send clears the field, so a failed one can be retried
                        // as typed.
                        if (sent) {
                            etChatMessage.setText("");
                            // If the user has left the chat tab meanwhile, the new message is seen
                            // when the tab is next opened, as that reloads it.
                            if (mTab == TAB_CHAT) {
                                doGetChat();
                            }
                        } else {
                            toast(R.string.match_chat_send_error);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * One row per figure: the home side's value, its name, the guest side's value.
     */
    private static class StatisticsAdapter extends ArrayAdapter<MatchStatisticData.Item> {

        StatisticsAdapter(Context context, List<MatchStatisticData.Item> items) {
            // Resource 0 is passed because getView inflates its own row layout; a null list gives
            // an empty adapter, and so the empty stub.
            super(context, 0);
            if (items != null) {
                addAll(items);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one; otherwise it inflates match_stat_row
            // without attaching it.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.match_stat_row, parent, false);
            MatchStatisticData.Item item = getItem(position);
            ((TextView) view.findViewById(R.id.match_stat_home)).setText(item.getCommand1());
            ((TextView) view.findViewById(R.id.match_stat_name)).setText(item.getName());
            ((TextView) view.findViewById(R.id.match_stat_guest)).setText(item.getCommand2());
            return view;
        }
    }
}
