package catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvavex.newibar.MainActivity;
import com.belvavex.newibar.MusicActivity;
import com.belvavex.newibar0.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
