/*
 * Keeps a VIP flag in the shared preferences. performVipAccountCheck sets it from an email,
 * showAds reads it, and UpdateCallback clears it on an app update, so it stays false until the
 * check runs again.
 */
package ru.pelrorex.utils;

import ru.pelrorex.DefaultPreferences;
import ru.pelrorex.common.SportsManager;
import ru.pelrorex.manager.UpdateManager;

public class VipUtils {

	public static void performVipAccountCheck(String email) {
		// Calling equals on the literal makes a null email give false. Only an exact,
		// case-sensitive match sets the flag to true.
		SportsManager.INSTANCE.getPreferences().setVip("noads-user@mail.example".equals(email));
	}

	public static boolean showAds() {
		return SportsManager.INSTANCE.getPreferences().isVip();
	}

	public static class UpdateCallback implements UpdateManager.Callback {

		private final DefaultPreferences prefs;

		public UpdateCallback(DefaultPreferences prefs) {
			this.prefs = prefs;
		}

		// Reset VIP status after an app update
		@Override
		public void onUpdate(int oldVersion, int newVersion) {
			// Both version numbers are ignored, so any reported update clears the flag.
			prefs.setVip(false);
		}

	}

}
