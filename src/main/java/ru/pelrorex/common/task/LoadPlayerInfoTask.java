/*
 * Fetches a player's profile for a search suggestion and builds a short player record for the
 * listener. The background step asks the team API using the suggestion's tag id. A null API result
 * makes the step return null, and the post-execute step reports that through onError instead of
 * apply.
 */
package ru.pelrorex.common.task;

import android.text.TextUtils;

import java.util.Calendar;

import ru.pelrorex.api.Api;
import ru.pelrorex.api.team.object.PlayerInfoData;
import ru.pelrorex.api.team.params.TeamAndPlayerParams;
import ru.pelrorex.api.tournament.object.PlayerShortData;
import ru.pelrorex.common.objects.SearchSuggestionItem;
import ru.pelrorex.utils.TimeUtils;

public class LoadPlayerInfoTask extends BaseAsyncTask<Void, Void, PlayerShortData> {

    private final SearchSuggestionItem mSearchItem;
    private final OnLoadCompleteListener mListener;

    public interface OnLoadCompleteListener {
        public void onStart();
        public void apply(PlayerShortData data);
        public void onError();
    }

    public LoadPlayerInfoTask(SearchSuggestionItem searchItem, OnLoadCompleteListener listener) {
        mSearchItem = searchItem;
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null) {
            mListener.onStart();
        }
    }

    @Override
    protected PlayerShortData doInBackground(Void... params) {
        TeamAndPlayerParams teamAndPlayerParams = new TeamAndPlayerParams();
        teamAndPlayerParams.setTag(mSearchItem.getTagId());
        PlayerInfoData playerInfo = Api.getTeamApi().getPlayerInfo(teamAndPlayerParams);
        if (playerInfo == null) {
            return null;
        }

        // Category, tag id and name come from the suggestion itself, not from the fetched profile.
        PlayerShortData data = new PlayerShortData();
        data.setCategoryId(mSearchItem.getCategoryId());
        data.setTagId(mSearchItem.getTagId());
        data.setName(mSearchItem.getTagName());

        // A null or empty height leaves the field at its default. A string that is not a plain
        // integer, such as "185cm", makes parseInt throw NumberFormatException. Weight below
        // follows the same rule.
        if (!TextUtils.isEmpty(playerInfo.getHeight())) {
            data.setHeight(Integer.parseInt(playerInfo.getHeight()));
        }
        if (!TextUtils.isEmpty(playerInfo.getWeight())) {
            data.setWeight(Integer.parseInt(playerInfo.getWeight()));
        }

        data.setAvatar(playerInfo.getAvatar());
        // Age is counted in whole years from the birth date's millisecond time by TimeUtils.
        // Without a birth date the age is left unset.
        Calendar playerCalendar = playerInfo.getBirthDateCalendar();
        if (playerCalendar != null) {
            data.setAge(TimeUtils.getYearsPassed(playerCalendar.getTimeInMillis()));
        }

        return data;
    }

    @Override
    protected void onPostExecute(PlayerShortData data) {
        if (mListener != null) {
            // A null result here means only that the API returned no profile.
            if (data == null) {
                mListener.onError();
            } else {
                mListener.apply(data);
            }
        }
    }
}
