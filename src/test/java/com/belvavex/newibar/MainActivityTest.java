/*
 * Exercises MainActivity, the hub: tab switching, the daily sign-in popup, the pay bar after a
 * connectivity change, side menu items, the login flow behind the points tile, and exit. shown
 * reports which tab's view is visible in main_centre by looking for one mark id per tab. Later
 * assertions read toasts, started intents and the state kept by IbarApplication,
 * UserInfoManagement and LocationManagement.
 */
package com.belvavex.newibar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import application.IbarApplication;

import com.belvavex.newibar0.R;

import data.LocationManagement;
import data.UserInfoManagement;
import download.SettingActivity;
import peoplenearby.Pn_write_dataActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** The id that marks the one tab whose view shows in main_centre. */
	private static int shown(MainActivity hub) {
		ViewGroup centre = (ViewGroup) hub.findViewById(R.id.main_centre);
		int[] marks = { R.id.music_home_scv, R.id.ca_ms, R.id.mine_history };
		// Stays 0 when no visible child holds any mark.
		int visible = 0;
		for (int i = 0; i < centre.getChildCount(); i++) {
			if (centre.getChildAt(i).getVisibility() == View.VISIBLE) {
				// Once a visible child has set a mark, any further visible child fails the test.
				assertEquals(0, visible);
				for (int mark : marks) {
					if (centre.getChildAt(i).findViewById(mark) != null) {
						visible = mark;
					}
				}
			}
		}
		return visible;
	}

	@Test
	public void tabsSwitchBetweenHomeCatalogsAndMine() {
		MainActivity hub = server.openHub();
		// The home tab shows as soon as the hub opens.
		assertEquals(R.id.music_home_scv, shown(hub));
		hub.findViewById(R.id.main_button2).performClick();
		ServerRule.waitUntil(() -> shown(hub) == R.id.ca_ms);
		hub.findViewById(R.id.main_button3).performClick();
		ServerRule.waitUntil(() -> shown(hub) == R.id.mine_history);
		// The selected tab's label is menublue and the others are gray.
		assertEquals(hub.getResources().getColor(R.color.menublue),
				((TextView) hub.findViewById(R.id.main_tv_mine)).getCurrentTextColor());
		assertEquals(hub.getResources().getColor(R.color.gray),
				((TextView) hub.findViewById(R.id.main_tv_home)).getCurrentTextColor());
	}

	@Test
	public void dailySignInRewardIsGivenOncePerDay() {
		MainActivity hub = server.openHub();
		// The sign-in popup is already showing when the hub opens, so it is the application's
		// latest popup.
		PopupWindow sign = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(sign);
		sign.getContentView().findViewById(R.id.signbutton).performClick();
		ServerRule.waitUntil(() -> !sign.isShowing());
		assertEquals("Signed in, points added", ShadowToast.getTextOfLatestToast());

		sign.getContentView().findViewById(R.id.signbutton).performClick();
		// A second sign-in the same day fails and leaves the button clickable.
		ServerRule.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Sign in failed"));
		assertTrue(sign.getContentView().findViewById(R.id.signbutton).isClickable());

		// The next start has no reward to offer.
		MainActivity again = server.openHub();
		// A later start carries can_reward false, so no popup offers the reward again.
		assertFalse(again.getIntent().getBooleanExtra("can_reward", true));
		// One reward gives a balance of 10; a missing user counts as 0 so the assertion fails on a
		// value instead of throwing.
		assertEquals(10.0, IbarApplication.getInstance().getUserBean() == null ? 0
				: Double.parseDouble(IbarApplication.getInstance().getUserBean().getAmount()), 0);
	}

	@Test
	public void aNetworkChangeShowsThePayBarWithTheBalance() {
		MainActivity hub = server.openHub();
		View pay = hub.findViewById(R.id.main_pay);
		// The pay bar stays hidden until a connectivity broadcast arrives.
		assertEquals(View.GONE, pay.getVisibility());
		hub.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ServerRule.waitUntil(() -> ((TextView) hub.findViewById(R.id.main_pric)).getText()
				.length() > 0);
		assertEquals(View.VISIBLE, pay.getVisibility());
		// The balance 0 and its currency label fill in after the broadcast.
		assertEquals("0", ((TextView) hub.findViewById(R.id.main_pric)).getText().toString());
		assertEquals("UGX", ((TextView) hub.findViewById(R.id.main_str)).getText().toString());
		// The manifest's receiver took the change too: the public server is in use now.
		assertFalse(IbarApplication.getInstance().isNet_state());
	}

	@Test
	public void menuItemsOpenTheirScreens() {
		MainActivity hub = server.openHub();
		UserInfoManagement.setUserInfo("7", "Ann", "Kampala", hub);
		hub.findViewById(R.id.main_menu).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertEquals("Ann", ((TextView) menu.findViewById(R.id.menu_username)).getText().toString());
		// The location line does not show the third value passed to setUserInfo.
		assertEquals("Uganda", ((TextView) menu.findViewById(R.id.menu_location)).getText().toString());
		menu.findViewById(R.id.menu_logout).performClick();
		// Logout leaves the stored user id empty.
		assertEquals("", UserInfoManagement.getUserInfo(hub).getId());
		// items and screens are parallel arrays: clicking items[i] must start screens[i].
		int[] items = { R.id.menu_setpath, R.id.menu_feedback, R.id.mine_People_nearby };
		Class<?>[] screens = { SettingActivity.class, FeedbackActivity.class,
				Pn_write_dataActivity.class };
		for (int i = 0; i < items.length; i++) {
			menu.findViewById(items[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}

		menu.findViewById(R.id.menu_version).performClick();
		ServerRule.waitUntil(() -> "It is the latest version".equals(ShadowToast.getTextOfLatestToast()));
		// Raising the server's version makes the same check start the update screen instead of a
		// toast.
		server.server.set("version", "2");
		menu.findViewById(R.id.menu_version).performClick();
		ServerRule.waitUntil(() -> shadowOf(hub).peekNextStartedActivity() != null);
		assertEquals(ActivityUpdateApp.class.getName(),
				shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

		// Choosing a location clears the stored one, finishes the hub and goes back to
		// StartActivity.
		menu.findViewById(R.id.menu_select_location).performClick();
		assertEquals("", LocationManagement.getLocation(hub));
		assertTrue(hub.isFinishing());
		assertEquals(StartActivity.class.getName(),
				shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thePointsTileAsksForAFacebookLoginThenOpensTheLeaderboard() {
		MainActivity hub = server.openHub();
		hub.findViewById(R.id.music_shopping).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button1).performClick();
		ShadowActivity.IntentForResult login = shadowOf(hub).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
		screen.findViewById(R.id.login_button).performClick();
		// With no login identity set, login fails and the screen stays open.
		ServerRule.waitUntil(() -> "Login failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());

		// The two properties give the login an identity; the finally block clears them so later
		// tests do not see them.
		System.setProperty("facebook.user.id", "1001");
		System.setProperty("facebook.user.name", "Ann");
		try {
			screen.findViewById(R.id.login_button).performClick();
		} finally {
			System.clearProperty("facebook.user.id");
			System.clearProperty("facebook.user.name");
		}
		assertTrue(screen.isFinishing());
		assertEquals("1001", UserInfoManagement.getUserInfo(hub).getId());
		// The login screen ends with result code 1, which is passed back to the hub as a real
		// result would be.
		assertEquals(1, shadowOf(screen).getResultCode());
		shadowOf(hub).receiveResult(login.intent, shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		ServerRule.waitUntil(() -> shadowOf(hub).peekNextStartedActivity() != null);
		assertEquals("Welcome, Ann", ShadowToast.getTextOfLatestToast());
		assertEquals(LeaderboardActivity.class.getName(),
				shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void exitFinishesEveryScreen() {
		MainActivity hub = server.openHub();
		hub.findViewById(R.id.main_menu).performClick();
		SecurityManager before = System.getSecurityManager();
		// With this manager, System.exit throws instead of ending the test JVM; the empty
		// checkPermission lets every other check, and the later restore, pass.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			ShadowDialog.getLatestDialog().findViewById(R.id.menu_exit).performClick();
			fail("exit() ends the process");
		} catch (SecurityException e) {
			// Exit is called with status 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// Every activity the application keeps is finishing before exit is called.
		for (android.app.Activity a : IbarApplication.getInstance().getActivities()) {
			assertTrue(a.isFinishing());
		}
	}
}
