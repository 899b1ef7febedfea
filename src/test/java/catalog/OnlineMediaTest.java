/*
 * Drives the online catalogue screens against the test server that ServerRule supplies: home music
 * picks, catalogue buttons, grid filters and paging, search, the detail screen, purchases, the
 * preview player and downloads. Each test starts from server.openHub, clicks views, and polls with
 * ServerRule.waitUntil until asynchronous loading reaches the expected state before asserting on
 * views, started intents, toasts, media player state or files. The Screens helpers move between
 * activities and read view text. Tests that buy, preview or download call ServerRule.venueWifi
 * before opening the hub.
 */
package catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.grid;
import static testsupport.Screens.next;
import static testsupport.Screens.popup;
import static testsupport.Screens.text;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import application.IbarApplication;

import com.belvavex.newibar.MainActivity;
import com.belvavex.newibar.MusicActivity;
import com.belvavex.newibar.PlayActivity;
import com.belvavex.newibar0.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import player.YjzMovePlayer;
import service.DownloadService;
import shopping.ShoppingActivity;
import testsupport.Screens;
import testsupport.ServerRule;
import utils.IbarUtils;

@RunWith(RobolectricTestRunner.class)
public class OnlineMediaTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own ServerRule.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void aHomeMusicPickOpensTheMusicListOnItsTag() {
		MainActivity hub = server.openHub();
		ListView picks = (ListView) hub.findViewById(R.id.music_home_listview);
		// The adapter is set only after the picks load, so reading it earlier would give null.
		ServerRule.waitUntil(() -> picks.getAdapter() != null);
		assertEquals(3, picks.getAdapter().getCount());
		View artists = picks.getAdapter().getView(0, null, picks);
		GridView grid = (GridView) artists.findViewById(R.id.topmusic_item1_gridview);
		// Position 1 of the artist grid in home row 0; the click goes to the item's image, not the
		// row.
		View kofi = grid.getAdapter().getView(1, null, grid);
		assertEquals("Kofi Boateng", text(kofi, R.id.gridview_topmusic_name2));
		kofi.findViewById(R.id.gridview_topmusic_ima2).performClick();

		MusicActivity music = next(hub, MusicActivity.class);
		ListView list = ((PullToRefreshListView) music.findViewById(R.id.inventory_gridView)).getRefreshableView();
		// Two songs of the artist, between the list's header and footer.
		ServerRule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
	}

	@Test
	public void catalogueButtonsOpenTheirScreens() {
		MainActivity hub = server.openHub();
		hub.findViewById(R.id.main_button2).performClick();
		// The catalogue buttons exist only once the catalogue tab shows, so the clicks below wait
		// for it.
		ServerRule.waitUntil(() -> hub.findViewById(R.id.ca_ms).isShown());
		// buttons and screens are parallel arrays: a click on buttons[i] must start screens[i].
		int[] buttons = { R.id.ca_ms, R.id.ca_mv, R.id.ca_vc, R.id.ca_app, R.id.ca_mc,
				R.id.catalog_go_music, R.id.catalog_shopping };
		Class<?>[] screens = { InventoryActivity.class, InventoryActivity.class,
				InventoryActivity.class, InventoryActivity.class, MusicActivity.class,
				MusicActivity.class, ShoppingActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			hub.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// start that its own click caused.
			assertEquals(screens[i].getName(),
					shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Picks row i of the filter popup that the view opens. */
	private static void pick(View filter, int i) {
		// The click opens the filter popup; popup() then gives the latest popup, whose list takes
		// the row click.
		filter.performClick();
		((ListView) popup().getContentView().findViewById(R.id.incentorlist)).performItemClick(null, i, 0);
	}

	@Test
	public void theGridFiltersByCatalogueAndLabelAndLoadsTheNextPage() {
		InventoryActivity movies = Screens.openCatalogue(server.openHub(), R.id.ca_ms);
		GridView grid = grid(movies, R.id.inventory_gridView);
		// The first page fills the grid with 20 items.
		ServerRule.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 20);
		assertEquals("Movie", text(movies, R.id.inventtorytitile));

		PullToRefreshGridView pull = (PullToRefreshGridView) movies.findViewById(R.id.inventory_gridView);
		server.failedPullUp(pull);
		// The page that failed is asked for again.
		ServerRule.pullUp(pull);
		// 20 from the first page plus 2 from the second: the failed request did not move the page
		// on.
		ServerRule.waitUntil(() -> grid.getAdapter().getCount() == 22);

		pick(movies.findViewById(R.id.inventory_type_linerlayout), 1); // Action
		// A label filter replaces the grid contents rather than adding to them, so 22 drops to 2.
		ServerRule.waitUntil(() -> grid.getAdapter().getCount() == 2);
		assertEquals("Action", text(movies, R.id.inventory_type));
		pick(movies.findViewById(R.id.inventory_timetype_linerlayout), 1); // Recommended
		// The second filter narrows the first: 2 Action items become 1.
		ServerRule.waitUntil(() -> grid.getAdapter().getCount() == 1);
		assertEquals("Sky Run", text(grid.getAdapter().getView(0, null, grid), R.id.gridview_tv1));
	}

	@Test
	public void searchFindsByTitleAndSaysWhenNothingMatches() {
		InventoryActivity movies = Screens.openCatalogue(server.openHub(), R.id.ca_ms);
		movies.findViewById(R.id.inventtorySearch).performClick();
		// The search button opens a second InventoryActivity, which holds the search grid.
		InventoryActivity search = next(movies, InventoryActivity.class);
		GridView grid = grid(search, R.id.search_gridView);
		((android.widget.TextView) search.findViewById(R.id.search_text)).setText("quiet");
		search.findViewById(R.id.search_button).performClick();
		ServerRule.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		// TextNoFund stays hidden while the search finds something and shows when it finds
		// nothing.
		assertEquals(View.GONE, search.findViewById(R.id.TextNoFund).getVisibility());

		((android.widget.TextView) search.findViewById(R.id.search_text)).setText("nothing like this");
		search.findViewById(R.id.search_button).performClick();
		ServerRule.waitUntil(() -> grid.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, search.findViewById(R.id.TextNoFund).getVisibility());

		// After a pull-up, a new search starts again at its first page, and its text reaches the
		// server whole: no title holds "quiet & loud".
		((android.widget.TextView) search.findViewById(R.id.search_text)).setText("short");
		search.findViewById(R.id.search_button).performClick();
		ServerRule.waitUntil(() -> grid.getAdapter().getCount() == 18);
		ServerRule.pullUp((PullToRefreshGridView) search.findViewById(R.id.search_gridView));
		// Waits for the pull-up to finish so the next search cannot overlap it.
		ServerRule.waitUntil(() -> !((PullToRefreshGridView) search.findViewById(R.id.search_gridView)).isRefreshing());
		((android.widget.TextView) search.findViewById(R.id.search_text)).setText("quiet & loud");
		search.findViewById(R.id.search_button).performClick();
		// "quiet" alone found one title, so an empty grid shows that the words after the ampersand
		// took part in the match.
		ServerRule.waitUntil(() -> grid.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, search.findViewById(R.id.TextNoFund).getVisibility());
	}

	@Test
	public void theDetailScreenShowsAMovieAndItsTagsOpenTheTagList() {
		ServerRule.venueWifi();
		// openItem opens the catalogue button's screen and then item 0 of its grid.
		PlayActivity detail = Screens.openItem(server.openHub(), R.id.ca_ms, 0);
		assertEquals("Sky Run(2025)", text(detail, R.id.play_name));
		// The file is 25576 bytes; 25576 / 1024 = 24.98, shown with one decimal as 25.0KB.
		assertEquals("25.0KB", text(detail, R.id.play_size));
		// A price of zero is shown as "Free!" in the price label.
		assertEquals("Free!", text(detail, R.id.play_length));
		assertEquals("Joel Kato, Ruth Nabirye", text(detail, R.id.play_starring));
		assertEquals("Amina Okello", text(detail, R.id.play_diretor));
		assertEquals("Action", text(detail, R.id.play_genre));
		ViewGroup tags = (ViewGroup) detail.findViewById(R.id.play_LinearLayout_tags);
		// Tags are added as TextViews in their listed order, so child 2 is the third tag.
		assertEquals("action", ((android.widget.TextView) tags.getChildAt(0)).getText().toString());

		tags.getChildAt(2).performClick(); // "chase"
		InventoryActivity tagged = next(detail, InventoryActivity.class);
		GridView grid = grid(tagged, R.id.search_gridView);
		ServerRule.waitUntil(() -> grid.getAdapter() != null);
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void buyingAMovieLowersTheBalanceAndTooLittleIsRefused() {
		ServerRule.venueWifi();
		// Signing in on one hub and opening a second one lets the new hub start with the signed-in
		// user and its balance.
		Screens.signIn(server.openHub());
		MainActivity hub = server.openHub();
		PlayActivity laughLines = Screens.openItem(hub, R.id.ca_ms, 1);
		assertEquals("UGX 5.0", text(laughLines, R.id.play_length));
		laughLines.findViewById(R.id.play_length).performClick();
		// The pay popup shows the balance of 10 before the purchase.
		assertEquals("10", text(popup().getContentView(), R.id.pay_yue));
		popup().getContentView().findViewById(R.id.windowdetermine).performClick();
		ServerRule.waitUntil(() -> "Paid".equals(text(laughLines, R.id.play_length)));
		// 10 minus the price of 5.0 leaves 5, kept as the string "5".
		assertEquals("5", IbarApplication.getInstance().getUserBean().getAmount());
		// Paying plays the movie at once.
		assertEquals(YjzMovePlayer.class.getName(),
				shadowOf(laughLines).getNextStartedActivity().getComponent().getClassName());

		// The same hub is reused, so the balance is still 5 while this item costs 8.0.
		PlayActivity quietRiver = Screens.openItem(hub, R.id.ca_ms, 2);
		quietRiver.findViewById(R.id.play_length).performClick();
		popup().getContentView().findViewById(R.id.windowdetermine).performClick();
		ServerRule.waitUntil(() -> "Balance is insufficient,please recharge."
				.equals(ShadowToast.getTextOfLatestToast()));
		// A refused purchase leaves the price label as it was.
		assertEquals("UGX 8.0", text(quietRiver, R.id.play_length));
	}

	@Test
	public void anUnboughtMovieIsAFiveMinuteLoopingPreview() throws Exception {
		ServerRule.venueWifi();
		PlayActivity laughLines = Screens.openItem(server.openHub(), R.id.ca_ms, 1);
		laughLines.findViewById(R.id.play_image).performClick();
		Intent open = shadowOf(laughLines).peekNextStartedActivity();
		// An unbought item starts the player with istest set, which makes it a preview.
		assertTrue(open.getBooleanExtra("istest", false));
		// The player is built from the intent the click started, so it gets the same extras.
		ActivityController<YjzMovePlayer> screen = Robolectric.buildActivity(YjzMovePlayer.class,
				shadowOf(laughLines).getNextStartedActivity()).setup();
		YjzMovePlayer player = screen.get();
		assertEquals("Laugh Lines    (Free trial for 5.0 minutes)", text(player, R.id.name));
		MediaPlayer media = playing(player);
		// 5 * 60 * 1000 + 1000 = 301000 ms, one second past the five minutes; waiting for a
		// position under 60000 ms shows playback went back to the start.
		shadowOf(media).setCurrentPosition(5 * 60 * 1000 + 1000);
		ServerRule.waitUntil(() -> media.getCurrentPosition() < 60 * 1000);
		// Leaving the screen lets go of its player.
		screen.pause().stop().destroy();
		// END is the shadow's state after the player is released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());

		// After a playback error, Back closes the screen without touching the player it let go.
		laughLines.findViewById(R.id.play_image).performClick();
		YjzMovePlayer again = next(laughLines, YjzMovePlayer.class);
		// The error listener runs as if playback failed.
		shadowOf(playing(again)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
	}

	/** Gives the player screen its surface; returns its media player once it plays. */
	private static MediaPlayer playing(YjzMovePlayer player) throws Exception {
		// Robolectric creates no real surface, so surfaceCreated is called on each registered
		// callback to let the player start.
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.surfaceView1);
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(surface.getHolder());
		}
		// player_2 is private and read by reflection; renaming it in YjzMovePlayer breaks this
		// helper.
		java.lang.reflect.Field f = YjzMovePlayer.class.getDeclaredField("player_2");
		f.setAccessible(true);
		MediaPlayer media = (MediaPlayer) f.get(player);
		ServerRule.waitUntil(media::isPlaying);
		return media;
	}

	@Test
	public void aDownloadFromTheDetailScreenReachesTheDisk() {
		ServerRule.venueWifi();
		// Lets the activity bind to DownloadService in the test.
		ServerRule.bindable(DownloadService.class);
		PlayActivity skyRun = Screens.openItem(server.openHub(), R.id.ca_ms, 0);
		// A free movie is ordered at 0 before it downloads.
		Screens.download(skyRun);
		// The download lands under savePAth in movies/, named by title plus ".mp4".
		File movie = new File(IbarUtils.savePAth + "movies/Sky Run.mp4");
		ServerRule.waitUntil(movie::exists);
		assertEquals(25576, movie.length());
		// play_godown becomes visible once the download is done.
		assertEquals(View.VISIBLE, skyRun.findViewById(R.id.play_godown).getVisibility());
	}
}
