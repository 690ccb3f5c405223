/*
 * Sends a user feedback message through a task and reports the outcome through Listener.
 * prepareMail hands all inputs to MailTask. Its background step builds the body and subject and
 * calls the feedback API. The completion step calls error() when the API gave null and apply()
 * otherwise.
 */
package ru.pelrorex.common;

import android.content.Context;

import java.util.List;

import ru.pelrorex.api.Api;
import ru.pelrorex.api.feedback.FeedbackResult;
import ru.pelrorex.common.task.BaseAsyncTask;
import ru.pelrorex.khl.R;
import ru.pelrorex.utils.AndroidUtils;
import ru.pelrorex.utils.StringPair;
import ru.pelrorex.utils.StringUtils;

public class FeedbackHelper {
    public static void prepareMail(Context ctx, String name, String email, String message, String androidId, Listener listener) {
        MailTask mailTask = new MailTask(ctx, name, email, message, androidId, listener);
        mailTask.start();
    }
    
    /**
     * One of the two methods is called per send, and neither when no listener was given.
     */
    public interface Listener {
        void apply(FeedbackResult result);

        void error();
    }
    
    private static class MailTask extends BaseAsyncTask<Void, Void, FeedbackResult> {
        private Context ctx;
        private String name;
        private String email;
        private String message;
        private String androidId;
        private Listener listener;

        private MailTask(Context ctx, String name, String email, String message, String androidId, Listener listener) {
            this.ctx = ctx;
            this.name = name;
            this.email = email;
            this.message = message;
            this.listener = listener;
            this.androidId = androidId;
        }

        @Override
        protected FeedbackResult doInBackground(Void... params) {
            return Api.getFeedbackApi().sendFeedback(buildBody(), buildSubject());
        }

        @Override
        protected void onPostExecute(FeedbackResult result) {
            if (listener != null) {
                if (result == null) {
                    listener.error();
                } else {
                    listener.apply(result);
                }
            }
        }

        private String buildSubject() {
            // Example shape: the app name, then " [Android] — feedback".
            return String.format("%s [Android] — feedback", ctx.getString(R.string.app_name));
        }

        /**
         * Order of the body: bold Username and Email lines, the message, a bold device-info
         * heading, the app and device pairs, and finally the Android id.
         */
        private String buildBody() {
            StringBuilder sb = new StringBuilder();

            StringUtils.appendWithBoldKeys(sb, StringUtils.keyVal("Username", name),
                    StringUtils.keyVal("Email", email));

            // Line breaks become <br>, and the result is written back into the field, so message
            // must be non-null.
            message = message.replace("\n", "<br>");
            sb.append("<br>").append(message).append("<br><br>");

            sb.append("<b>User device and app info</b><br>");
            List<StringPair> appInfo = AndroidUtils.buildAppInfo(ctx);

            StringUtils.appendWithBoldKeys(sb, appInfo);
            StringUtils.appendWithBoldKeys(sb, StringUtils.keyVal("Android id", androidId));

            return sb.toString();
        }
    }
}
