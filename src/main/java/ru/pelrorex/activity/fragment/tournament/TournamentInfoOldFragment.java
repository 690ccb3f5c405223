/*
 * Changes how TournamentInfoFragment builds its profile list, for screens that show a single
 * section. The profile adapter starts as an empty MergeAdapter. Navigation is built only once
 * mTournamentSeasons is set, so an early call is simply skipped. continueSetUpProfile goes through
 * continueSetUpProfileWithNavigation, which gives subclasses a second place to change that step.
 */
package ru.pelrorex.activity.fragment.tournament;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.commonsware.cwac.merge.MergeAdapter;

import ru.pelrorex.khl.R;
import ru.pelrorex.views.PseudoSpinner;

/**
 * TournamentInfoFragment under the names the single-section screens use (the tournament's profile,
 * calendar and statistics, and the team profile). These screens have no tabbed header in their
 * lists, and build their profile navigation before the seasons arrive.
 */
public class TournamentInfoOldFragment extends TournamentInfoFragment {

    protected PseudoSpinner spProfileSeasons;
    protected PseudoSpinner spProfileFilter;
    protected ArrayAdapter mProfileSeasonsAdapter;

    /**
     * A field initializer runs after the superclass constructor, so this copies whatever
     * mOnProfileFirstSelectorListener holds at that moment; a later change to that field does not
     * reach this one.
     */
    protected PseudoSpinner.OnSpinnerItemSelected mOnProfileSeasonsSelectedListener = mOnProfileFirstSelectorListener;

    /**
     * Builds the tabbed header, which these screens keep out of their lists.
     */
    protected void initHeader() {
        // With a null parent the header's root layout parameters from the XML are not applied
        // until the view is added somewhere.
        vgHeader = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.tournament_info_header, null);
        initHeaderView();
    }

    @Override
    protected void startNewProfileAdapter() {
        // Each call replaces the adapter with an empty MergeAdapter, dropping every piece the
        // previous one held.
        mProfileAdapter = new MergeAdapter();
    }

    /**
     * The season selector needs the seasons; before they arrive there is no navigation to build.
     */
    @Override
    protected void setProfileWithNavigation() {
        // A call with mTournamentSeasons still null does nothing, and nothing here retries it; a
        // later call after the seasons are set builds the navigation.
        if (mTournamentSeasons != null) {
            super.setProfileWithNavigation();
        }
    }

    @Override
    protected void continueSetUpProfile() {
        continueSetUpProfileWithNavigation();
    }

    protected void continueSetUpProfileWithNavigation() {
        // Calling super here, not continueSetUpProfile, keeps the call from looping back through
        // the override above.
        super.continueSetUpProfile();
    }
}
