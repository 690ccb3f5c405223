/*
 * Sends one vote as a POST with the session cookie and three form parameters, then judges success
 * only by the HTTP status read back from the same client. The reply body is logged and otherwise
 * ignored.
 */
package ru.pelrorex.api.rate;

import net.beshkenadze.android.utils.RestClient;

import ru.pelrorex.common.MyLogger;

/**
 * Votes for or against a piece of content or a comment on behalf of the logged-in user.
 */
public class RateApi {

    /**
     * Runs on the calling thread. Returns true only when the server answered 200; without a
     * session nothing is sent.
     *
     * @param sid session id, sent as the rm_sid cookie
     * @param type what is rated, for example "article" or "comment"
     * @param id id of the rated item
     * @param plus true for a vote for, false for a vote against
     */
    public boolean rate(String sid, String type, long id, boolean plus) {
        boolean result = false;
        // Checked before the try, so a missing session returns false without touching the network.
        if (sid == null) {
            return result;
        }
        try {
            RestClient rest = new RestClient("https://www.pelrorex.ru/import/rate.html");
            rest.addHeader("Cookie", "rm_sid=" + sid);
            rest.addParam("type", type);
            rest.addParam("id", Long.toString(id));
            // A vote for goes out as "1" and a vote against as "-1".
            rest.addParam("value", plus ? "1" : "-1");
            MyLogger.i("rest:" + rest.exportRequestString());
            MyLogger.i(rest.postRequest(null));
            // The status is only known after postRequest has run.
            result = rest.getHttpResponse().getStatusLine().getStatusCode() == 200;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
