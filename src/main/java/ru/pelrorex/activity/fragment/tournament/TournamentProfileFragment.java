/*
 * Shows the profile view of one fixed tournament, using the shared tournament_info layout and the
 * inherited initial creation. initOnCreate sets the title, fills the tag and category, and builds
 * base params carrying the tag, plus separate profile params created without one. When the view is
 * requested again after profile data has arrived, the profile loading logic runs again on the
 * reused layout. After the seasons load, the profile header is set up. Scrolling keeps the profile
 * spinners in step with the list.
 */
package ru.pelrorex.activity.fragment.tournament;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ru.pelrorex.api.tournament.params.BaseTournamentParams;
import ru.pelrorex.khl.R;

public class TournamentProfileFragment extends TournamentInfoFragment {
	@Override
	protected void extractBasicInfo() {
		mTournamentTag = Integer.parseInt("4084863");
		mCategoryId = 209;
	}

	@Override
	protected void initOnCreate() {
		getSherlockActivity().getSupportActionBar().setTitle(getString(R.string.sidebar_category_tournament_profile));
		extractBasicInfo();
		mBaseTournamentParams = new BaseTournamentParams();
		mBaseTournamentParams.setTag(mTournamentTag);
		mProfileParams = new BaseTournamentParams();
	}

	@Override
	protected void initOnResume() {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			getSherlockActivity().getSupportActionBar().setTitle(
					getString(R.string.sidebar_category_tournament_profile));
		}
	}

	@Override
	protected void initHeaderView() {
		// Looks the views up in vgHeader, so vgHeader must be set before this runs. The header's
		// tab strip is then hidden for this screen.
		ivTournamentLogo = (ImageView) vgHeader.findViewById(R.id.tournament_logo);
		tvTournamentName = (TextView) vgHeader.findViewById(R.id.tournament_name);
		tvTournamentNameEng = (TextView) vgHeader.findViewById(R.id.tournament_name_eng);
		tvTournamentWebsite = (TextView) vgHeader.findViewById(R.id.tournament_website);

		vgHeader.findViewById(R.id.tournament_tabs).setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated once. Later calls detach it from its previous parent, because a
		// view with a parent cannot be added to another.
		if (vLayout == null) {
			vLayout = inflater.inflate(R.layout.tournament_info, null);
			performInitialCreation(inflater);
		} else {
			((ViewGroup) vLayout.getParent()).removeView(vLayout);
			// The loading logic runs again only when profile data already exists. With null data,
			// the reused view is returned unchanged.
			if (mProfileData != null) {
				manageLoadingLogicProfile();
			}
		}
		return vLayout;
	}

	@Override
	protected void performSetUpAfterTournamentSeasonsLoad() {
		hideProgressBar();

		setUpProfileHeader();
	}

	@Override
	protected void onContentListScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		saveListTop();

		syncProfileSpinnersPosition();
	}

	@Override
	protected void continueSetUpProfile() {
		// Unlike showProfileSpinners, this sets the frame visible without a null check. It then
		// passes index 0 to the first selector listener.
		llProfileSpinnersFrame.setVisibility(View.VISIBLE);

		mOnProfileFirstSelectorListener.onSelect(0);
	}

	@Override
	protected void finishNewProfileAdapter() {
		showProfile();
	}

	@Override
	protected void showProfileSpinners() {
		if (llProfileSpinnersFrame != null) {
			llProfileSpinnersFrame.setVisibility(View.VISIBLE);
		}
	}
}
