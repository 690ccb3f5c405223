/*
 * Performs a login with password on an AsyncTask. authorizeUser starts AuthTask, which posts the
 * credentials through RestClient in the background and parses the reply into a JsonObject with
 * Gson. It then reports back on the UI thread through the single registered listener. Saving the
 * session is a separate static step, left to the caller, which passes login, type and sid to
 * saveAuthDataIntoSharedPreferences.
 */
package ru.pelrorex.api.authorization;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.beshkenadze.android.utils.RestClient;

import ru.pelrorex.common.MyLogger;

/**
 * Logs a user in with login and password and keeps the resulting session in the "auth"
 * preferences.
 */
public class AuthorizationApi {

    /**
     * One Gson shared by all instances; a Gson instance can be used from several threads, so
     * background tasks can share it.
     */
    private static Gson mGson = new Gson();

    /**
     * Read when each callback fires, not when the task starts. Replacing or clearing it during a
     * request redirects or silences the result.
     */
    private OnAuthorizationEventListener mListener;

    public void setAuthListener(OnAuthorizationEventListener listener) {
        mListener = listener;
    }

    /**
     * Runs the request off the UI thread. The listener hears onPreExecuteRequest first, then
     * onRequestSucceeded with the session id, or onRequestFailed with the server's message (null
     * when the request itself failed).
     */
    public void authorizeUser(final String login, final String password) {
        // Each call creates a new task, since an AsyncTask instance can run only once.
        new AuthTask(login, password).execute();
    }

    /**
     * Stores the login, its AuthType name and the session id; commit() is synchronous, so a read
     * right afterwards sees them.
     */
    public static void saveAuthDataIntoSharedPreferences(Context context, String login, String type, String sid) {
        SharedPreferences.Editor editor = context.getSharedPreferences("auth", Context.MODE_PRIVATE).edit();
        editor.putString("auth_login_type", type);
        editor.putString("auth_user_name", login);
        editor.putString("auth_sid", sid);
        editor.commit();
    }

    private class AuthTask extends AsyncTask<Void, Void, JsonObject> {
        private final String mLogin;
        private final String mPassword;

        private AuthTask(String login, String password) {
            mLogin = login;
            mPassword = password;
        }

        @Override
        protected void onPreExecute() {
            if (mListener != null) {
                mListener.onPreExecuteRequest();
            }
        }

        @Override
        protected JsonObject doInBackground(Void... params) {
            // Stays null if any step throws. onPostExecute then reports a failure with a null
            // message.
            JsonObject reply = null;
            try {
                RestClient rest = new RestClient("https://www.pelrorex.ru/import/login.html");
                rest.addParam("login", mLogin);
                rest.addParam("password", mPassword);
                MyLogger.i("rest:" + rest.exportRequestString());
                reply = mGson.fromJson(rest.postRequest(null), JsonObject.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return reply;
        }

        /**
         * Only a non-empty "sid" counts as success; anything else reports the "error" text.
         */
        @Override
        protected void onPostExecute(JsonObject reply) {
            // With no listener the result is dropped. The session is never saved here.
            if (mListener == null) {
                return;
            }
            String sid = getString(reply, "sid");
            // isEmpty covers both a missing sid and an empty string.
            if (TextUtils.isEmpty(sid)) {
                mListener.onRequestFailed(getString(reply, "error"));
            } else {
                mListener.onRequestSucceeded(mLogin, sid);
            }
        }

        private String getString(JsonObject reply, String key) {
            // A null reply, a missing key and a JSON null all give null.
            JsonElement value = reply == null ? null : reply.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }
    }
}
