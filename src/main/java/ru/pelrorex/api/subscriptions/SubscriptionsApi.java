/*
 * Issues one search request on the calling thread and hands back the unparsed body, leaving all
 * parsing to the caller.
 */
package ru.pelrorex.api.subscriptions;

import net.beshkenadze.android.utils.RestClient;

import ru.pelrorex.common.MyLogger;

/**
 * Searches the tags a user can subscribe to.
 */
public class SubscriptionsApi {

    /**
     * Runs on the calling thread and gives the raw JSON array of found tags, which TagInfo parses;
     * null when the request fails.
     *
     * @param searchType kind of tag to look for, as set on the subscription section
     * @param query the text typed by the user
     */
    public static String searchSubscriptions(int searchType, String query) {
        String result = null;
        try {
            RestClient rest = new RestClient("https://www.pelrorex.ru/stat/export/iphone/search_subscriptions.json");
            // The numeric search type is sent as decimal text; for example, 3 becomes "3".
            rest.addParam("type", String.valueOf(searchType));
            rest.addParam("query", query);
            MyLogger.i("rest:" + rest.exportRequestString());
            // No status check is made here; whatever body getRequest gives is returned as is.
            result = rest.getRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
