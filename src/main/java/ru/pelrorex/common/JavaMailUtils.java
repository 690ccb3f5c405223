/*
 * Sends a user feedback form as an HTML email over authenticated SMTP, with the sending done off
 * the main thread. sendMail first builds the session, then the body text, then the message, all on
 * the calling thread. Any addressing, messaging or encoding error at that stage prints the
 * exception and shows the failure toast, and nothing is sent. A built message is handed to
 * SendMailTask, which shows a wait dialog that the user cannot cancel and sends on a background
 * thread. Afterwards it closes the dialog and shows a success or failure toast. The activity
 * supplies resources, package information, the dialog and the toasts throughout.
 */
package ru.pelrorex.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import ru.pelrorex.khl.R;

public class JavaMailUtils {

    public static void sendMail(String userName, String userMail, String body, Activity act) {
        final Session session = createSessionObject();
        try {
            String message = composeFullMessageString(userName, body, act);
            final Message mailMessage = createMessage(userMail, message, session);
            new SendMailTask(act).execute(mailMessage);
        } catch (AddressException e) {
            handleException(act, e);
        } catch (MessagingException e) {
            handleException(act, e);
        } catch (UnsupportedEncodingException e) {
            handleException(act, e);
        }
    }


    // === Private methods to build email === //

    /**
     * Creates an SMTP session authenticated with the support account.
     *
     * @return session to chain with mail.
     */
    private static Session createSessionObject() {
        // STARTTLS on port 587 upgrades the connection before login, and both the connection and
        // the socket read timeouts are bounded at 20000 ms. The authenticator returns one fixed
        // account for every session, so the mail is always sent with those credentials whatever
        // address the user enters.
        final Properties properties = new Properties();
        properties.setProperty("mail.transport.protocol", "smtp");
        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.host", "smtp.gmail.com");
        properties.put("mail.smtp.starttls.enable", "true");
        properties.put("mail.smtp.port", "587");
		properties.put("mail.smtp.connectiontimeout", "20000"); // 20 sec
		properties.put("mail.smtp.timeout", "20000"); // 20 sec
        return Session.getInstance(properties, new javax.mail.Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication("feedback@app.example", "SMTP_PASSWORD_PLACEHOLDER");
            }
        });
    }

    /**
     * Composes full message from given parameters and user app info.
     */
    private static String composeFullMessageString(String userName, String message, Activity act) {
        String fullMessage = "";
        // String.valueOf turns a null name or message into the text "null", and htmlEncode escapes
        // characters such as < and & so that user input cannot add markup to the HTML body.
        fullMessage += "<b>User name</b><br>" + TextUtils.htmlEncode(String.valueOf(userName)) + "<br><br>";
        fullMessage += "<b>Message</b><br>" + TextUtils.htmlEncode(String.valueOf(message)) + "<br><br>";
        fullMessage += "<b>User info</b><br>";

        try {
            // If the package lookup fails, the version and package lines are left out and the rest
            // of the body is still built.
            PackageManager manager = act.getPackageManager();
            String packageName = act.getPackageName();
            String version = manager.getPackageInfo(packageName, 0).versionName;
            int versionCode = manager.getPackageInfo(packageName, 0).versionCode;
            fullMessage += "App version: " + version + "(" + versionCode + ")<br>";
            fullMessage += "Package name: " + packageName + "<br>";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        fullMessage += "Android version: " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT
                + ")<br>";
        fullMessage += "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "(" + Build.HOST
                + ")<br>";
        return fullMessage;
    }

    /**
     * Creates and prepares a message.
     *
     * @param userMail email field from user feedback form view.
     * @param message prepared message.
     * @return prepared message.
     * @throws MessagingException
     * @throws UnsupportedEncodingException
     */
    private static Message createMessage(String userMail, String message, Session session)
            throws MessagingException, UnsupportedEncodingException {
        MimeMessage mailMessage = new MimeMessage(session);
        // The From header carries the address the user typed, as both the address and the display
        // name, while the recipient is fixed.
        mailMessage.setFrom(new InternetAddress(userMail, userMail));
        mailMessage.addRecipient(Message.RecipientType.TO,
                new InternetAddress("feedback@app.example", "feedback@app.example"));
        mailMessage.setSubject("Android application user feedback");
        // The "html" subtype with utf-8 sends the body as text/html, so the <b> and <br> tags
        // built above render.
        mailMessage.setText(message, "utf-8", "html");
        return mailMessage;
    }

    /**
     * Handles a fail scenario for all caught type of exceptions.
     *
     * @param e occurred exception.
     */
    private static void handleException(Activity activity, Exception e) {
        e.printStackTrace();
        OutputUtils.showToast(R.string.send_mail_fail, Toast.LENGTH_SHORT, activity);
    }


    /**
     * Private class that shows "Please wait" loading dialog and displays an appropriate message
     * after operation finished.
     */
    private static class SendMailTask extends AsyncTask<Message, Void, Boolean> {

        private ProgressDialog mProgressDialog;
        private Activity mActivity;


        /**
         * The dialog created here is replaced in onPreExecute; the one shown there is the one
         * later dismissed.
         */
        private SendMailTask(Activity activity) {
            mActivity = activity;
            mProgressDialog = new ProgressDialog(mActivity);
        }


        @Override
        protected void onPreExecute() {
            String loadingTitle = mActivity.getString(R.string.please_wait);
            String loadingMessage = mActivity.getString(R.string.sending_email);
            // The dialog is indeterminate and not cancelable, so the back key cannot close it
            // while the mail is sending; only onPostExecute dismisses it.
            mProgressDialog = ProgressDialog.show(mActivity, loadingTitle, loadingMessage, true, false);
        }

        @Override
        protected Boolean doInBackground(Message... messages) {
            boolean result = false;
            try {
                // Only the first message is sent, and a MessagingException from the send becomes a
                // false result.
                Transport.send(messages[0]);
                result = true;
            } catch (MessagingException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mActivity != null) {
                // The dialog of a screen that was left or rotated away is no longer attached to a
                // window, and dismissing it would throw.
                if (!mActivity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                        || !mActivity.isDestroyed())) {
                    mProgressDialog.dismiss();
                }
                // The result toast is shown even when the dialog was left undismissed, as long as
                // the activity reference exists.
                int resId = result ? R.string.send_mail_success : R.string.send_mail_fail;
                String message = mActivity.getString(resId);
                OutputUtils.showToast(message, Toast.LENGTH_SHORT, mActivity);
            }
        }
    }
}
