// Stand-in for the Facebook SDK 3.x sign-in, a service that is not rebuilt here. No network and
// no real accounts: a session opens for the account that the system properties facebook.user.id,
// facebook.user.name and facebook.user.location name, and fails when facebook.user.id is unset.
package com.facebook;

import android.app.Activity;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session active;
	private SessionState state = SessionState.CREATED;

	/** Signs in and tells the callback the outcome. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		active = new Session();
		if (System.getProperty("facebook.user.id") == null) {
			active.state = SessionState.CLOSED_LOGIN_FAILED;
			callback.call(active, active.state, new Exception("Facebook sign-in failed"));
		} else {
			active.state = SessionState.OPENED;
			callback.call(active, active.state, null);
		}
		return active;
	}

	public boolean isOpened() {
		return state.isOpened();
	}
}
