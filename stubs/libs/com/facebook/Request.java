// Stand-in for the Facebook SDK 3.x sign-in, a service that is not rebuilt here: asks for the
// signed-in user, who comes from the system properties that Session reads.
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {
	public interface GraphUserCallback {
		/** user is null when the session is not open. */
		void onCompleted(GraphUser user);
	}

	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	public void executeAsync() {
		if (session == null || !session.isOpened()) {
			callback.onCompleted(null);
			return;
		}
		callback.onCompleted(new GraphUser(System.getProperty("facebook.user.id"),
				System.getProperty("facebook.user.name", ""),
				System.getProperty("facebook.user.location", "")));
	}
}
