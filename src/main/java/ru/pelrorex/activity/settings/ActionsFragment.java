/*
 * Shows the user's saved action counters in three sections (read, written and rated), with the
 * date of the last reset. Each counter is read from ActionsKeeper by its preference key as a
 * ready-made string. The reset button clears all counters through ActionsKeeper and then refreshes
 * both the counters and the date on screen. The read-news counter is the one that
 * NewsListDetailsFragment adds to when it is destroyed.
 */
package ru.pelrorex.activity.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.pelrorex.common.ActionsKeeper;
import ru.pelrorex.khl.R;

/**
 * Фрагмент с деталями сохраненных действий пользователя.
 */
public class ActionsFragment extends BaseSettingsDetailsFragment {
    private TextView tvReadNews;
    private TextView tvReadMaterials;
    private TextView tvWrittenComments;
    private TextView tvWrittenMsgs;
    private TextView tvRatedCommentsPlus;
    private TextView tvRatedCommentsMinus;
    private TextView tvRatedOtherPlus;
    private TextView tvRatedOtherMinus;
    private LinearLayout llLastResetDateFrame;
    private TextView tvLastResetDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vContent = inflater.inflate(R.layout.settings_actions, container, false);
        // The three sections share one layout, so each title is found inside its own section view
        // by the same id.
        View vSectionRead = vContent.findViewById(R.id.section_read);
        View vSectionWritten = vContent.findViewById(R.id.section_written);
        View vSectionRated = vContent.findViewById(R.id.section_rated);
        ((TextView) vSectionRead.findViewById(R.id.section_title)).setText(getString(R.string.actions_section_read));
        ((TextView) vSectionWritten.findViewById(R.id.section_title)).setText(getString(R.string.actions_section_written));
        ((TextView) vSectionRated.findViewById(R.id.section_title)).setText(getString(R.string.actions_section_rated));

        tvReadNews = (TextView) vContent.findViewById(R.id.section_read_news_amount);
        tvReadMaterials = (TextView) vContent.findViewById(R.id.section_read_materials_amount);
        tvWrittenComments = (TextView) vContent.findViewById(R.id.section_written_comments_amount);
        tvWrittenMsgs = (TextView) vContent.findViewById(R.id.section_written_msgs_amount);
        tvRatedCommentsPlus = (TextView) vContent.findViewById(R.id.section_rated_comments_amount_plus);
        tvRatedCommentsMinus = (TextView) vContent.findViewById(R.id.section_rated_comments_amount_minus);
        tvRatedOtherPlus = (TextView) vContent.findViewById(R.id.section_rated_other_amount_plus);
        tvRatedOtherMinus = (TextView) vContent.findViewById(R.id.section_rated_other_amount_minus);
        // Must run after all eight counter views above are found, because it writes to each of
        // them.
        setActionsData();

        llLastResetDateFrame = (LinearLayout) vContent.findViewById(R.id.last_reset_date_frame);
        tvLastResetDate = (TextView) vContent.findViewById(R.id.last_reset_date);
        // The same order rule applies: the frame and date views must be found first.
        setResetDate();

        Button btnReset = (Button) vContent.findViewById(R.id.reset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both views are refreshed after clearing, so the screen shows the stored state
                // without being reopened.
                ActionsKeeper.resetAllActions(getActivity());
                setActionsData();
                setResetDate();
            }
        });

        return vContent;
    }

    private void setActionsData() {
        tvReadNews.setText(ActionsKeeper.getActionValueString(getActivity(), "PREFS_READ_NEWS"));
        tvReadMaterials.setText(ActionsKeeper.getActionValueString(getActivity(), "PREFS_READ_MATERIALS"));
        tvWrittenComments.setText(ActionsKeeper.getActionValueString(getActivity(), "PREFS_WRITTEN_COMMENTS"));
        tvWrittenMsgs.setText(ActionsKeeper.getActionValueString(getActivity(), "PREFS_WRITTEN_MSGS"));
        // Rated counters carry a sign: plus counts get "+" and minus counts get "-". A stored
        // value of 3 shows as "+3" or as "-3".
        tvRatedCommentsPlus.setText("+" + ActionsKeeper.getActionValueString(getActivity(), "PREFS_RATED_COMMENTS_PLUS"));
        tvRatedCommentsMinus.setText("-" + ActionsKeeper.getActionValueString(getActivity(), "PREFS_RATED_COMMENTS_MINUS"));
        tvRatedOtherPlus.setText("+" + ActionsKeeper.getActionValueString(getActivity(), "PREFS_RATED_OTHER_PLUS"));
        tvRatedOtherMinus.setText("-" + ActionsKeeper.getActionValueString(getActivity(), "PREFS_RATED_OTHER_MINUS"));
    }

    private void setResetDate() {
        String lastResetDate = ActionsKeeper.getLastResetDate(getActivity());
        // A null date means no reset is stored. The frame is then made INVISIBLE, which, unlike
        // GONE, keeps its space in the layout.
        if (lastResetDate != null) {
            llLastResetDateFrame.setVisibility(View.VISIBLE);
            tvLastResetDate.setText(lastResetDate);
        } else {
            llLastResetDateFrame.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page view is logged each time the screen resumes, not just on the first show.
        getAnalytics().trackPageView("Settings: Actions Screen");
    }


}
