/*
 * Runs a Facebook sign-in from a button. Once the Graph request for the user returns, it saves the
 * user and hands the saved record to the application before finishing.
 */
package com.belvavex.newibar;

import android.content.Intent;
import android.view.View;

import application.IbarApplication;

import base.BaseActivity;

import com.belvavex.newibar0.R;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import data.UserInfoManagement;

/**
 * Facebook login for the points activity. On success the user is stored and the screen returns
 * result 1 with a "back" message; a failed sign-in stays here with a toast.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login);
		findViewById(R.id.login_back).setOnClickListener(this);
		findViewById(R.id.login_button).setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_back) {
			finish();
			return;
		}
		// Passing true allows the login UI to be shown when there is no open session to reuse.
		Session.openActiveSession(this, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (!state.isOpened()) {
					showToast("Login failed, please try again");
					return;
				}
				// The user is fetched asynchronously after the session opens, so the result is set
				// and the screen finishes only when this request completes.
				Request.newMeRequest(session, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user) {
						// Stores the user first, so that getUserInfo on the next line reads back
						// the saved record that the application then keeps.
						UserInfoManagement.setUserInfo(user.getId(), user.getName(),
								user.getLocation(), LoginActivity.this);
						IbarApplication.getInstance().setFacebookUser(
								UserInfoManagement.getUserInfo(LoginActivity.this));
						Intent back = new Intent();
						back.putExtra("back", "Welcome, " + user.getName());
						// Result code 1 carries the welcome text under "back". The back button
						// path finishes without setting any result.
						setResult(1, back);
						finish();
					}
				}).executeAsync();
			}
		});
	}
}
