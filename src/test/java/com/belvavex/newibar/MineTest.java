/*
 * Exercises the Mine tab and the screens reached from it: balance and deposit visibility, bill and
 * purchase history paging, recharge and the pay screen, other amounts, phone changes, invitation
 * codes, the leaderboard with sharing and copying, feedback and the merchant list. Tests read or
 * change server state directly with HttpClientTools at the URL in the ibar.base_url system
 * property. mine switches the hub to the tab, list unwraps a PullToRefreshListView, and deposit,
 * otherAmount and invite drive the dialogs.
 */
package com.belvavex.newibar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import application.IbarApplication;

import com.belvavex.newibar0.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;
import testsupport.ServerRule;
import utils.HttpClientTools;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
	@Rule
	public ServerRule server = new ServerRule();

	private static MainActivity mine(MainActivity hub) {
		hub.findViewById(R.id.main_button3).performClick();
		// Waits until the tab's views show so callers can click them.
		ServerRule.waitUntil(() -> hub.findViewById(R.id.mine_history).isShown());
		return hub;
	}

	private static ListView list(Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	@Test
	public void theMineTabShowsTheBalanceOnTheVenueWifiAndHidesDepositElsewhere() {
		MainActivity away = mine(server.openHub());
		// Away from the venue wifi the deposit and download entries are hidden.
		assertEquals(View.GONE, away.findViewById(R.id.mine_deposit).getVisibility());
		assertEquals(View.GONE, away.findViewById(R.id.mine_down).getVisibility());
		// The version label reads "version:1.0".
		assertEquals("version:1.0", text(away, R.id.mine_version));

		ServerRule.venueWifi();
		// Signing in on one hub and opening another lets the new one show the reward balance of
		// 10.
		Screens.signIn(server.openHub());
		MainActivity hub = mine(server.openHub());
		assertEquals(View.VISIBLE, hub.findViewById(R.id.mine_deposit).getVisibility());
		ServerRule.waitUntil(() -> "10".equals(text(hub, R.id.mine_amount)));
	}

	@Test
	public void theBillListPagesAndAnUnpaidBillOpensItsQrCode() {
		ServerRule.venueWifi();
		MainActivity hub = mine(server.openHub());
		// Creates 21 bills of 100 to 2100 straight on the server, bypassing the deposit dialog.
		for (int i = 1; i <= 21; i++) {
			HttpClientTools.recharge(System.getProperty("ibar.base_url") + "/bills", "" + i * 100);
		}
		hub.findViewById(R.id.mine_balace).performClick();
		BalaceActivity bills = Screens.next(hub, BalaceActivity.class);
		ListView list = list(bills, R.id.wallet_listview);
		// 22 rows are the first 20 bills plus the list's header and footer; the pull-up adds the
		// 21st, making 23.
		ServerRule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 22);
		PullToRefreshListView pull = (PullToRefreshListView) bills.findViewById(R.id.wallet_listview);
		ServerRule.pullUp(pull);
		ServerRule.waitUntil(() -> list.getAdapter().getCount() == 23);
		// A failed pull-up after all bills are loaded must leave the list working.
		server.failedPullUp(pull);

		// Position 0 is the header and bills come newest first, so position 1 is bill 21 with
		// price 2100.
		list.performItemClick(null, 1, 0); // the newest bill, 2100
		PayActivity pay = Screens.next(bills, PayActivity.class);
		assertEquals("21", text(pay, R.id.deposit_number));
		assertEquals("2100", text(pay, R.id.pay_price));
		// The QR code is drawn as a bitmap.
		assertTrue(((ImageView) pay.findViewById(R.id.pay_code)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void theHistoryListsWhatWasBought() {
		ServerRule.venueWifi();
		MainActivity hub = server.openHub();
		PlayActivity skyRun = Screens.openItem(hub, R.id.ca_ms, 0);
		// Item 0 costs 0, so it can be bought without any balance.
		skyRun.findViewById(R.id.play_length).performClick();
		Screens.popup().getContentView().findViewById(R.id.windowdetermine).performClick();
		ServerRule.waitUntil(() -> "Paid".equals(text(skyRun, R.id.play_length)));
		mine(hub).findViewById(R.id.mine_history).performClick();
		HistoryActivity history = Screens.next(hub, HistoryActivity.class);
		ListView list = list(history, R.id.wallet_listview);
		// Three rows are the one purchase between the header and footer.
		ServerRule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Sky Run", text(row, R.id.wallet_text_1));
		// The price of 0 is shown as "-0", a debit.
		assertEquals("-0", text(row, R.id.wallet_text_3));
		PullToRefreshListView pull = (PullToRefreshListView) history.findViewById(R.id.wallet_listview);
		server.failedPullUp(pull);
	}

	/** Opens the deposit dialog of the Mine tab and taps its row with that text. */
	private static void deposit(MainActivity hub, String row) {
		hub.findViewById(R.id.mine_deposit).performClick();
		ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dig_depositslayout);
		// The dialog rows fill in later, so it waits for at least one.
		ServerRule.waitUntil(() -> rows.getChildCount() > 0);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (((TextView) rows.getChildAt(i)).getText().toString().equals(row)) {
				rows.getChildAt(i).performClick();
				return;
			}
		}
		// Fails the test when no row has that text.
		throw new AssertionError("no row " + row);
	}

	@Test
	public void aRechargeMakesAnUnpaidBillAndPaidSaysItIsNotComplete() {
		ServerRule.venueWifi();
		MainActivity hub = mine(server.openHub());
		deposit(hub, "2000");
		PayActivity pay = Screens.next(hub, PayActivity.class);
		ServerRule.waitUntil(() -> "2000".equals(text(pay, R.id.pay_price)));
		// The first bill created in this test gets number 1.
		assertEquals("1", text(pay, R.id.deposit_number));
		pay.findViewById(R.id.pay_su).performClick();
		// An unpaid bill answers the paid button with a wait toast.
		ServerRule.waitUntil(() -> "Please wait for recharge to complete".equals(ShadowToast.getTextOfLatestToast()));
		// With the server unreachable, the same button reports a network problem.
		server.offline(() -> {
			pay.findViewById(R.id.pay_su).performClick();
			ServerRule.waitUntil(() -> "Network anomalies, please try again".equals(ShadowToast.getTextOfLatestToast()));
		});

		String bills = HttpClientTools.getMovieCategoryString(System.getProperty("ibar.base_url") + "/bills");
		// The bill exists with price 2000 but no paid field, and the balance is still 0.
		assertTrue(bills, bills.contains("\"price\":\"2000\",") && !bills.contains("\"paid\""));
		assertEquals("0", IbarApplication.getInstance().getUserBean().getAmount());
	}

	/** Enters an amount under "Other Amount" and confirms it. */
	private static void otherAmount(MainActivity hub, String amount) {
		deposit(hub, "Other Amount");
		Dialog other = ShadowDialog.getLatestDialog();
		((TextView) other.findViewById(R.id.other_edit)).setText(amount);
		other.findViewById(R.id.other_text_2).performClick();
	}

	@Test
	public void anOtherAmountAfterARefusedOneReachesThePayScreen() {
		ServerRule.venueWifi();
		MainActivity hub = mine(server.openHub());
		otherAmount(hub, "12a");
		// "12a" is refused by a toast and no pay screen starts, so the next attempt uses a fresh
		// dialog.
		assertEquals("Please enter the Numbers", ShadowToast.getTextOfLatestToast());
		otherAmount(hub, "450");
		PayActivity pay = Screens.next(hub, PayActivity.class);
		ServerRule.waitUntil(() -> "450".equals(text(pay, R.id.pay_price)));
	}

	@Test
	public void theSignInRewardShowsOnTheMineTabAndBuysAtOnce() {
		ServerRule.venueWifi();
		MainActivity hub = mine(server.openHub());
		Screens.signIn(hub);
		// The sign-in reward of 10 shows on the tab and covers the price of 5.
		ServerRule.waitUntil(() -> "10".equals(text(hub, R.id.mine_amount)));
		PlayActivity laughLines = Screens.openItem(hub, R.id.ca_ms, 1);
		laughLines.findViewById(R.id.play_length).performClick();
		Screens.popup().getContentView().findViewById(R.id.windowdetermine).performClick();
		ServerRule.waitUntil(() -> "Paid".equals(text(laughLines, R.id.play_length)));
	}

	@Test
	public void thePhoneNumberChanges() {
		ServerRule.venueWifi();
		MainActivity hub = mine(server.openHub());
		deposit(hub, "Change Phone Number");
		Dialog phone = ShadowDialog.getLatestDialog();
		((TextView) phone.findViewById(R.id.dialog_edit)).setText("0772000111");
		phone.findViewById(R.id.dialog_text_2).performClick();
		// The new number shows on the tab and is also stored on the server.
		ServerRule.waitUntil(() -> "0772000111".equals(text(hub, R.id.mine_phone)));
		assertTrue(HttpClientTools.getMovieCategoryString(System.getProperty("ibar.base_url") + "/user")
				.contains("\"phone\":\"0772000111\""));
	}

	/** Enters an invitation code on the Mine tab; returns the toast that answers. */
	private static String invite(MainActivity hub, String code) {
		// Clearing toasts makes the wait below see only the answer to this code.
		ShadowToast.reset();
		hub.findViewById(R.id.mine_inputcode).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		((TextView) ask.findViewById(R.id.dialog_edit)).setText(code);
		ask.findViewById(R.id.button1).performClick();
		ServerRule.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void anInvitationCodeIsRewardedOnceAndRefusedWhenWrongOwnOrUsed() {
		MainActivity hub = mine(server.openHub());
		String own = HttpClientTools.getData(System.getProperty("ibar.base_url") + "/user")
				.replaceAll(".*\"invite_code\":\"([a-z]+)\".*", "$1");
		// Three letters fails the format check, while eight letters passes it and fails the
		// lookup.
		assertEquals("Enter the invitation code error", invite(hub, "abc"));
		assertEquals("The invitation code does not exist", invite(hub, "abcdefgh"));
		assertEquals("You cannot use your own invitation code", invite(hub, own));
		// A styled copy on the clipboard is read as its text.
		((ClipboardManager) hub.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
				android.content.ClipData.newPlainText("code", new android.text.SpannableString("qwertyui")));
		assertEquals("success", invite(hub, "qwertyui"));
		// After one code is accepted, another is refused as already used.
		assertEquals("The invitation code has been used", invite(hub, "asdfghjk"));
		assertTrue(HttpClientTools.getData(System.getProperty("ibar.base_url") + "/account")
				.contains("\"amount\":\"20\""));
	}

	@Test
	public void theLeaderboardShowsRankScoreAndCodeSharesCopiesAndRanks() {
		MainActivity hub = server.openHub();
		// A stored user id lets the points tile open the leaderboard without asking for login.
		data.UserInfoManagement.setUserInfo("7", "Ann", "Kampala", hub);
		hub.findViewById(R.id.music_shopping).performClick();
		LeaderboardActivity board = Screens.next(hub, LeaderboardActivity.class);
		// The rank text fills in after loading, so the test waits for it.
		ServerRule.waitUntil(() -> text(board, R.id.alb_rank).length() > 0);
		assertEquals("4", text(board, R.id.alb_rank));
		assertEquals("User4", text(board, R.id.alb_name));
		assertEquals("0.0", text(board, R.id.alb_score));
		// The code is the copy label's text without "(Click to copy)".
		String code = text(board, R.id.alb_copy).replace("(Click to copy)", "");

		board.findViewById(R.id.alb_sharefriends).performClick();
		Intent share = shadowOf(board).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text and the copied text both hold the code in single quotes.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("'" + code + "'"));
		board.findViewById(R.id.alb_copy).performClick();
		ClipboardManager clip = (ClipboardManager) board.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getText().toString().contains("'" + code + "'"));
		board.findViewById(R.id.alb_see_details).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(board).getNextStartedActivity().getAction());

		board.findViewById(R.id.alb_lb).performClick();
		// The rank screen starts only after its data arrives, so the test polls for the start.
		ServerRule.waitUntil(() -> shadowOf(board).peekNextStartedActivity() != null);
		Leader_aa_Activity ranks = Screens.next(board, Leader_aa_Activity.class);
		ListView list = (ListView) ranks.findViewById(R.id.aa_listview);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Joel", text(list.getAdapter().getView(0, null, list), R.id.lb_name));
	}

	@Test
	public void feedbackIsRefusedWhenEmptyAndStoredOtherwise() {
		MainActivity hub = server.openHub();
		Screens.menu(hub, R.id.menu_feedback);
		FeedbackActivity feedback = Screens.next(hub, FeedbackActivity.class);
		feedback.findViewById(R.id.feedback_button).performClick();
		ServerRule.waitUntil(() -> "Content cannot be empty".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) feedback.findViewById(R.id.feedback_edit)).setText("More afrobeat please");
		feedback.findViewById(R.id.feedback_button).performClick();
		ServerRule.waitUntil(() -> server.server.proposals().contains("More afrobeat please"));
	}

	@Test
	public void merchantsComeNearestFirstAndAPullLoadsTheRest() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(0.3476);
		here.setLongitude(32.5825);
		// The last known GPS location is set before the hub opens so the merchant list can order
		// by distance from it.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		MainActivity hub = server.openHub();
		Screens.menu(hub, R.id.menu_merchants);
		MerchantlistActivity merchants = Screens.next(hub, MerchantlistActivity.class);
		ListView list = list(merchants, R.id.listView1);
		ServerRule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
		// Position 0 is the header, so position 1 holds the nearest merchant.
		assertEquals("Kampala Phone Hub", text(list.getAdapter().getView(1, null, list), R.id.name));
		PullToRefreshListView pull = (PullToRefreshListView) merchants.findViewById(R.id.listView1);
		android.widget.ListAdapter shown = list.getAdapter();
		ServerRule.pullUp(pull);
		// The pull-up adds two merchants to the twelve rows.
		ServerRule.waitUntil(() -> list.getAdapter().getCount() == 14);
		assertEquals("Masaka Mobile", text(list.getAdapter().getView(12, null, list), R.id.name));
		// The list grows under the same adapter, so it keeps its place.
		org.junit.Assert.assertSame(shown, list.getAdapter());
		server.failedPullUp(pull);
	}
}
