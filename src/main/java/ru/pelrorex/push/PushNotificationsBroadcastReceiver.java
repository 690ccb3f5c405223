/*
 * Turns each incoming push broadcast into one system notification, grouping repeated messages of
 * the same type and event id. Earlier messages come from a PushMessagesManager for that pair; when
 * there are any, the notification lists them in inbox style, otherwise it shows the single message
 * as big text. The notification id is derived from type and id, so a new push replaces the earlier
 * notification of its group. The current message is stored only after posting, so the next push
 * can list it.
 */
package ru.pelrorex.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.pushio.manager.PushIOActivityLauncher;
import com.pushio.manager.PushIOManager;

import java.util.ArrayList;
import java.util.List;

import net.beshkenadze.android.utils.MyPreference;

import ru.pelrorex.khl.R;

public class PushNotificationsBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Fixed notification ids for the typed groups; match pushes use the numeric match id instead.
	 */
	private static final int ID_UNKNOWN = 0;
	private static final int ID_NEWS = 1;
	private static final int ID_PHOTO = 2;
	private static final int ID_MATERIAL = 3;
	private static final int ID_BLOG = 4;

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		MyPreference preference = new MyPreference(context);
		// The sound is a stored ringtone URI string, defaulting to the system notification sound.
		String strRingtonePreference = preference.getString("notification_sound", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());
		String type = intent.getStringExtra("type");
		String id = intent.getStringExtra("event_id");
		List<String> messages = new ArrayList<String>();
		PushMessagesManager mManager = null;
		if (type != null && id != null) {
			mManager = new PushMessagesManager(context, type, id);
			messages = mManager.getMessages();
		}

		Intent newIntent = new Intent(context, PushIOActivityLauncher.class);
		newIntent.putExtras(intent);
		// The request code equals the notification id, and FLAG_CANCEL_CURRENT drops an older
		// pending intent with that code so its extras are not reused.
		PendingIntent lPendingIntent = PendingIntent.getActivity(context, getNotificationId(type, id), newIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		// Dismissing the notification sends this broadcast, limited to this package, with the
		// push's extras.
		Intent deleteIntent = new Intent("ru.pelrorex.push.MESSAGESDELETE");
		deleteIntent.putExtras(intent);
		deleteIntent.setPackage(context.getPackageName());
		PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, getNotificationId(type, id), deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		String message = intent.getStringExtra("alert");
		message = message != null ? message : "";
		NotificationCompat.Builder notify = new NotificationCompat.Builder(context.getApplicationContext());

		notify.setSmallIcon(R.drawable.ic_stat_notify).setWhen(System.currentTimeMillis())
				.setTicker(message).setContentIntent(lPendingIntent).setContentTitle(context.getString(R.string.app_name))
				.setContentText(message).setLights(Color.GREEN, 300, 100).setSound(Uri.parse(strRingtonePreference))
				.setDeleteIntent(deletePendingIntent).setAutoCancel(true);

		// Stored messages exist only when type and id were both present, since the list otherwise
		// stays empty.
		if (messages.size() != 0 && type != null && id != null) {
			NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				notify.setContentText(getInboxNotificationTitle(type, context, message));
			}

			inboxStyle.setSummaryText(getInboxNotificationTitle(type, context));
			inboxStyle.addLine(message);
			for (int i = 0; i < messages.size(); i++) {
				inboxStyle.addLine(messages.get(i));
			}
			// The stored messages do not yet include the current one, so two stored messages show
			// 3.
			notify.setContentInfo(String.valueOf(messages.size() + 1));
			notify.setStyle(inboxStyle);
		}
		else {
			NotificationCompat.BigTextStyle bigtextStyle = new NotificationCompat.BigTextStyle();
			bigtextStyle.setBigContentTitle(context.getString(R.string.app_name));
			bigtextStyle.bigText(Html.fromHtml(message));
			notify.setStyle(bigtextStyle);
		}
		mNotificationManager.notify(getNotificationId(type, id), notify.build());
		// Creates the result extras if absent and marks the push as handled in the broadcast's
		// result.
		Bundle extras = getResultExtras(true);
		extras.putInt(PushIOManager.PUSH_STATUS, PushIOManager.PUSH_HANDLED_NOTIFICATION);
		setResultExtras(extras);
		if (mManager != null) {
			mManager.addMessage(message);
		}
	}

	/**
	 * Maps a group to an id: news gives 1, match with id 1234 gives 1234, and match with id abc or
	 * a missing type or id gives 0.
	 */
	private int getNotificationId(String type, String id) {
		int notificationId = ID_UNKNOWN;
		if (type != null && id != null) {
			if (type.equals("news")) {
				notificationId = ID_NEWS;
			}
			else if (type.equals("blog")) {
				notificationId = ID_BLOG;
			}
			else if (type.equals("material")) {
				notificationId = ID_MATERIAL;
			}
			else if (type.equals("photo")) {
				notificationId = ID_PHOTO;
			}
			else if (type.equals("match") && id != null) {
				Integer matchId;
				try {
					matchId = Integer.parseInt(id);
				}
				catch (NumberFormatException e) {
					// a non-numeric match id keeps the unknown id
					matchId = null;
				}
				if (matchId != null) {
					notificationId = matchId;
				}
			}
		}
		return notificationId;
	}

	/**
	 * Match pushes use their own text as the collapsed line; other types use their group label.
	 */
	private String getInboxNotificationTitle(String type, Context context, String message) {
		String title = "";
		if (type.equals("match")) {
			title = message;
		}
		else {
			title = getInboxNotificationTitle(type, context);
		}
		return title;
	}

	/**
	 * Any type other than the four named ones falls to the match label.
	 */
	private String getInboxNotificationTitle(String type, Context context) {
		String title = "";
		if (type.equals("news")) {
			title = context.getString(R.string.notification_news);
		}
		else if (type.equals("blog")) {
			title = context.getString(R.string.notification_blog);
		}
		else if (type.equals("material")) {
			title = context.getString(R.string.notification_materials);
		}
		else if (type.equals("photo")) {
			title = context.getString(R.string.notification_photo);
		}
		else {
			title = context.getString(R.string.notification_match);
		}
		return title;
	}
}
