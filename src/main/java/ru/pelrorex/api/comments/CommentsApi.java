/*
 * Reads a comment list from a caller-supplied URL and posts a new comment to a fixed endpoint,
 * both through `RestClient` and one shared static Gson. `getComments` swallows any exception
 * without logging and falls back so that it does not return null. `sendComment` needs a session id
 * sent as a cookie. It returns null when that id is absent or when Gson parses the response to
 * null. On an exception it prints the stack trace and returns the initially created
 * `SendCommentData`.
 */
package ru.pelrorex.api.comments;

import com.google.gson.Gson;

import net.beshkenadze.android.utils.RestClient;

import ru.pelrorex.api.comments.object.CommentData;
import ru.pelrorex.api.comments.object.CommentsDataList;
import ru.pelrorex.api.comments.object.SendCommentData;
import ru.pelrorex.api.comments.params.CommentsParams;
import ru.pelrorex.api.comments.params.SendCommentParams;
import ru.pelrorex.common.MyLogger;

public class CommentsApi {

    /**
     * Shared by every instance and both methods. A Gson instance holds no per-call state and can
     * be reused across threads.
     */
    private static Gson mGson = new Gson();

    /**
     * Adds `id`, `from`, `count` and `order` only when non-null, then copies the requested order
     * onto the parsed result.
     */
    public CommentsDataList getComments(String url, CommentsParams params) {
        CommentsDataList gdata = new CommentsDataList();

        try {
            RestClient rest = new RestClient(url);
            if (params.getId() != null) {
                rest.addParam("id", params.getId());
            }
            if (params.getFrom() != null) {
                rest.addParam("from", params.getFrom());
            }
            if (params.getCount() != null) {
                rest.addParam("count", params.getCount());
            }
            if (params.getOrder() != null) {
                rest.addParam("order", params.getOrder());
            }

            MyLogger.e("rest:" + rest.exportRequestString());

            String data = rest.getRequest();

            gdata = mGson.fromJson(data, CommentsDataList.class);
            // When Gson returns null for an empty body, this call throws `NullPointerException`.
            // That is caught below with `gdata` already null, so the null branch builds the
            // replacement.
            gdata.setOrder(params.getOrder());

        } catch (Exception e) {
        }

        // This fallback gets a zero-length comments array. An exception thrown before parsing leaves
        // the initial instance instead, and no array is set on it here.
        if (gdata == null) {
            gdata = new CommentsDataList();
            CommentData[] comments = new CommentData[0];
            gdata.setComments(comments);
        }

        return gdata;
    }

    /**
     * The session id is checked inside the `try`, after the client is built. A missing id returns
     * null before any header or parameter is set.
     */
    public SendCommentData sendComment(SendCommentParams params) {
        SendCommentData gdata = new SendCommentData();

        try {
            RestClient rest = new RestClient("https://www.pelrorex.ru/import/add_comment.html");

            if (params.getSidParam() == null) {
                return null;
            }

            // Authenticates the post by passing the session id as the `rm_sid` cookie.
            rest.addHeader("Cookie", "rm_sid=" + params.getSidParam());

            if (params.getDocId() != null) {
                rest.addParam("doc_id", params.getDocId().toString());
            }
            if (params.getDocClassId() != null) {
                rest.addParam("doc_class_id", params.getDocClassId().toString());
            }
            if (params.getParentCommentId() != null) {
                rest.addParam("p_comment_id", params.getParentCommentId());
            }
            if (params.getTitle() != null) {
                rest.addParam("title", params.getTitle());
            }
            if (params.getMessage() != null) {
                rest.addParam("message", params.getMessage());
            }

            // Unlike the optional fields above, `source_type` is added on every request.
            rest.addParam("source_type", params.getSourceType());

            // Parameters go through `addParam`, and `null` is what is passed to `postRequest`. A
            // null parse result is assigned as-is and returned.
            gdata = mGson.fromJson(rest.postRequest(null), SendCommentData.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return gdata;

    }
}
