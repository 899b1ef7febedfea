package catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import java.io.File;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import application.IbarApplication;

import com.belvavex.newibar.MainActivity;
import com.belvavex.newibar.MusicActivity;
import com.belvavex.newibar.PlayActivity;
import com.belvavex.newibar0.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import player.YjzMovePlayer;
import service.DownloadService;
import utils.IbarUtils;

import shopping.ShoppingActivity;
import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class OnlineMediaTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void aHomeMusicPickOpensTheMusicListOnItsTag() {
		MainActivity hub = server.openHub();
		ListView picks = (ListView) hub.findViewById(R.id.music_home_listview);
		ServerRule.waitUntil(() -> picks.getAdapter() != null);
		assertEquals(3, picks.getAdapter().getCount());
		View artists = picks.getAdapter().getView(0, null, picks);
		GridView grid = (GridView) artists.findViewById(R.id.topmusic_item1_gridview);
		View kofi = grid.getAdapter().getView(1, null, grid);
		assertEquals("Kofi Boateng",
				((TextView) kofi.findViewById(R.id.gridview_topmusic_name2)).getText().toString());
		kofi.findViewById(R.id.gridview_topmusic_ima2).performClick();
		Intent open = shadowOf(hub).getNextStartedActivity();
		assertEquals(MusicActivity.class.getName(), open.getComponent().getClassName());

		MusicActivity music = Robolectric.buildActivity(MusicActivity.class, open).setup().get();
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) music
				.findViewById(R.id.inventory_gridView)).getRefreshableView();
		ServerRule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		// Two songs of the artist, between the list's header and footer.
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void catalogueButtonsOpenTheirScreens() {
		MainActivity hub = server.openHub();
		hub.findViewById(R.id.main_button2).performClick();
		ServerRule.waitUntil(() -> hub.findViewById(R.id.ca_ms).isShown());
		int[] buttons = { R.id.ca_ms, R.id.ca_mv, R.id.ca_vc, R.id.ca_app, R.id.ca_mc,
				R.id.catalog_go_music, R.id.catalog_shopping };
		Class<?>[] screens = { InventoryActivity.class, InventoryActivity.class,
				InventoryActivity.class, InventoryActivity.class, MusicActivity.class,
				MusicActivity.class, ShoppingActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			hub.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** The movies grid, opened from the Catalogs tab. */
	private InventoryActivity openMovies(MainActivity hub) {
		hub.findViewById(R.id.main_button2).performClick();
		ServerRule.waitUntil(() -> hub.findViewById(R.id.ca_ms).isShown());
		hub.findViewById(R.id.ca_ms).performClick();
		Intent open = shadowOf(hub).getNextStartedActivity();
		return Robolectric.buildActivity(InventoryActivity.class, open).setup().get();
	}

	private static GridView grid(InventoryActivity screen, int id) {
		return ((PullToRefreshGridView) screen.findViewById(id)).getRefreshableView();
	}

	/** Picks row i of the filter popup that the view opens. */
	private static void pick(View filter, int i) {
		filter.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView rows = (ListView) popup.getContentView().findViewById(R.id.incentorlist);
		rows.performItemClick(null, i, 0);
	}

	@Test
	public void theGridFiltersByCatalogueAndLabelAndLoadsTheNextPage() {
		InventoryActivity movies = openMovies(server.openHub());
		GridView grid = grid(movies, R.id.inventory_gridView);
		ServerRule.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 20);
		assertEquals("Movie", ((TextView) movies.findViewById(R.id.inventtorytitile)).getText().toString());

		ServerRule.pullUp((PullToRefreshGridView) movies.findViewById(R.id.inventory_gridView));
		ServerRule.waitUntil(() -> grid.getAdapter().getCount() == 22);

		pick(movies.findViewById(R.id.inventory_type_linerlayout), 1); // Action
		ServerRule.waitUntil(() -> grid.getAdapter().getCount() == 2);
		assertEquals("Action", ((TextView) movies.findViewById(R.id.inventory_type)).getText().toString());
		pick(movies.findViewById(R.id.inventory_timetype_linerlayout), 1); // Recommended
		ServerRule.waitUntil(() -> grid.getAdapter().getCount() == 1);
		ListAdapter shown = grid.getAdapter();
		assertEquals("Sky Run", ((TextView) shown.getView(0, null, grid)
				.findViewById(R.id.gridview_tv1)).getText().toString());
	}

	@Test
	public void searchFindsByTitleAndSaysWhenNothingMatches() {
		InventoryActivity movies = openMovies(server.openHub());
		movies.findViewById(R.id.inventtorySearch).performClick();
		Intent open = shadowOf(movies).getNextStartedActivity();
		InventoryActivity search = Robolectric.buildActivity(InventoryActivity.class, open).setup().get();
		GridView grid = grid(search, R.id.search_gridView);
		((TextView) search.findViewById(R.id.search_text)).setText("quiet");
		search.findViewById(R.id.search_button).performClick();
		ServerRule.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		assertEquals(View.GONE, search.findViewById(R.id.TextNoFund).getVisibility());

		((TextView) search.findViewById(R.id.search_text)).setText("nothing like this");
		search.findViewById(R.id.search_button).performClick();
		ServerRule.waitUntil(() -> grid.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, search.findViewById(R.id.TextNoFund).getVisibility());
	}

	/** The detail screen of the movie at position i of the movies grid. */
	private PlayActivity openMovie(int i) {
		InventoryActivity movies = openMovies(server.openHub());
		GridView grid = grid(movies, R.id.inventory_gridView);
		ServerRule.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		grid.performItemClick(null, i, 0);
		Intent open = shadowOf(movies).getNextStartedActivity();
		return Robolectric.buildActivity(PlayActivity.class, open).setup().get();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theDetailScreenShowsAMovieAndItsTagsOpenTheTagList() {
		ServerRule.venueWifi();
		PlayActivity detail = openMovie(0);
		assertEquals("Sky Run(2025)", text(detail, R.id.play_name));
		assertEquals("25.0KB", text(detail, R.id.play_size));
		assertEquals("Free!", text(detail, R.id.play_length));
		assertEquals("Joel Kato, Ruth Nabirye", text(detail, R.id.play_starring));
		assertEquals("Amina Okello", text(detail, R.id.play_diretor));
		assertEquals("Action", text(detail, R.id.play_genre));
		android.view.ViewGroup tags = (android.view.ViewGroup) detail.findViewById(R.id.play_LinearLayout_tags);
		assertEquals("action", ((TextView) tags.getChildAt(0)).getText().toString());

		tags.getChildAt(2).performClick(); // "chase"
		Intent open = shadowOf(detail).getNextStartedActivity();
		InventoryActivity tagged = Robolectric.buildActivity(InventoryActivity.class, open).setup().get();
		GridView grid = grid(tagged, R.id.search_gridView);
		ServerRule.waitUntil(() -> grid.getAdapter() != null);
		assertEquals(1, grid.getAdapter().getCount());
	}

	/** Earns the daily sign-in reward (10) and starts the app again, so the hub knows the balance. */
	private void earnTheSignInReward() {
		server.openHub();
		PopupWindow sign = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		sign.getContentView().findViewById(R.id.signbutton).performClick();
		ServerRule.waitUntil(() -> !sign.isShowing());
	}

	@Test
	public void buyingAMovieLowersTheBalanceAndTooLittleIsRefused() {
		ServerRule.venueWifi();
		earnTheSignInReward();
		PlayActivity laughLines = openMovie(1);
		assertEquals("UGX 5.0", text(laughLines, R.id.play_length));
		laughLines.findViewById(R.id.play_length).performClick();
		PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("10", ((TextView) pay.getContentView().findViewById(R.id.pay_yue)).getText().toString());
		pay.getContentView().findViewById(R.id.windowdetermine).performClick();
		ServerRule.waitUntil(() -> "Paid".equals(text(laughLines, R.id.play_length)));
		assertEquals("5", IbarApplication.getInstance().getUserBean().getAmount());
		// Paying plays the movie at once.
		assertEquals(YjzMovePlayer.class.getName(),
				shadowOf(laughLines).getNextStartedActivity().getComponent().getClassName());

		PlayActivity quietRiver = openMovie(2);
		quietRiver.findViewById(R.id.play_length).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.windowdetermine).performClick();
		ServerRule.waitUntil(() -> "Balance is insufficient,please recharge."
				.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("UGX 8.0", text(quietRiver, R.id.play_length));
	}

	@Test
	public void anUnboughtMovieIsAFiveMinuteLoopingPreview() throws Exception {
		ServerRule.venueWifi();
		PlayActivity laughLines = openMovie(1);
		laughLines.findViewById(R.id.play_image).performClick();
		Intent open = shadowOf(laughLines).getNextStartedActivity();
		assertTrue(open.getBooleanExtra("istest", false));
		YjzMovePlayer player = Robolectric.buildActivity(YjzMovePlayer.class, open).setup().get();
		assertEquals("Laugh Lines    (Free trial for 5.0 minutes)", text(player, R.id.name));
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.surfaceView1);
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(surface.getHolder());
		}
		java.lang.reflect.Field f = YjzMovePlayer.class.getDeclaredField("player_2");
		f.setAccessible(true);
		MediaPlayer media = (MediaPlayer) f.get(player);
		ServerRule.waitUntil(media::isPlaying);
		shadowOf(media).setCurrentPosition(5 * 60 * 1000 + 1000);
		ServerRule.waitUntil(() -> media.getCurrentPosition() < 60 * 1000);
	}

	@Test
	public void aDownloadFromTheDetailScreenReachesTheDisk() {
		ServerRule.venueWifi();
		ServerRule.bindable(DownloadService.class);
		PlayActivity skyRun = openMovie(0);
		skyRun.findViewById(R.id.play_down).performClick();
		// A free movie is ordered at 0 before it downloads.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.windowdetermine).performClick();
		ServerRule.waitUntil(() -> "Join the download list successfully!".equals(ShadowToast.getTextOfLatestToast()));
		File movie = new File(IbarUtils.savePAth + "movies/Sky Run.mp4");
		ServerRule.waitUntil(movie::exists);
		assertEquals(25576, movie.length());
		assertEquals(View.VISIBLE, skyRun.findViewById(R.id.play_godown).getVisibility());
	}
}
