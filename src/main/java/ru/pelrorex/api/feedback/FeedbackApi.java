/*
 * Posts a feedback subject and body as form parameters and maps the JSON reply onto
 * FeedbackResult, using one Gson instance shared by all FeedbackApi objects. Any exception while
 * building, sending or parsing is printed and turns into a null result.
 */
package ru.pelrorex.api.feedback;

import com.google.gson.Gson;

import net.beshkenadze.android.utils.RestClient;

import ru.pelrorex.common.MyLogger;

/**
 * Sends the user's feedback to the server, which mails it on.
 */
public class FeedbackApi {

    private static Gson mGson = new Gson();

    /**
     * Runs on the calling thread. Returns null when the request fails or the reply is empty, so
     * the caller can tell "not delivered" from the server's own answer.
     *
     * @param body HTML text of the message
     * @param subject mail subject
     */
    public FeedbackResult sendFeedback(String body, String subject) {
        FeedbackResult result = null;
        try {
            RestClient rest = new RestClient("https://www.pelrorex.ru/import/feedback.html");
            rest.addParam("subject", subject);
            rest.addParam("body", body);
            MyLogger.i("rest:" + rest.exportRequestString());
            // postRequest(null) sends the added parameters; Gson returns null for an empty reply,
            // so a blank answer also yields null.
            result = mGson.fromJson(rest.postRequest(null), FeedbackResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
