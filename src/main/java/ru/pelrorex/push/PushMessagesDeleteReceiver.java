/*
 * Clears the stored messages for the notification the delete intent names. The type and event_id
 * extras pick the same history key that PushMessagesManager builds.
 */
package ru.pelrorex.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the delete intent that PushNotificationsBroadcastReceiver gives each notification: a
 * dismissed notification's stored messages are removed, as opening it does in ViewPushActivity.
 */
public class PushMessagesDeleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		String id = intent.getStringExtra("event_id");
		// If either extra is missing, the intent cannot name a history, so nothing is removed.
		if (type != null && id != null) {
			new PushMessagesManager(context, type, id).removeMessages();
		}
	}
}
