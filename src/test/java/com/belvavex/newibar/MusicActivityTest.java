/*
 * Robolectric tests drive the online music screen against the test server that ServerRule
 * provides: each test opens the hub, taps the online music tile and waits for the list to show its
 * four tracks. The list is a pull-to-refresh ListView whose adapter count includes a header and a
 * footer, so rows() subtracts two. Results appear only after server responses, so every check that
 * follows an action polls with ServerRule.waitUntil. The tests cover the type filter, text search,
 * tag buttons, the player bar (read through the activity's private MediaPlayer), and paid and free
 * downloads through DownloadService.
 */
package com.belvavex.newibar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvavex.newibar0.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import customview.TasksCompletedView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.util.DataSource;

import service.DownloadService;
import testsupport.Screens;
import testsupport.ServerRule;
import utils.IbarUtils;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own ServerRule
	 * and the openHub entry point that comes with it.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/** The online music list, opened from the Home tab's tile; its rows sit between a header and a footer. */
	private MusicActivity openMusic(MainActivity hub) {
		hub.findViewById(R.id.music_h_onlineMusic).performClick();
		MusicActivity music = Screens.next(hub, MusicActivity.class);
		// Callers act only after this wait, so they always start from the list with its four
		// tracks; before the adapter is set, rows() returns -1, which never meets this wait.
		ServerRule.waitUntil(() -> rows(music) == 4);
		return music;
	}

	private static ListView list(MusicActivity music) {
		return ((PullToRefreshListView) music.findViewById(R.id.inventory_gridView)).getRefreshableView();
	}

	private static int rows(MusicActivity music) {
		ListView list = list(music);
		// -1 marks a list with no adapter yet, so a wait for 0 rows is not met before loading;
		// otherwise header and footer are subtracted, e.g. an adapter count of 6 gives 4 tracks.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2;
	}

	/** As on a device, the screen hands out a first focus when it opens: the tracks still show. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theListOpensOnItsTracksNotOnTheTags() {
		MusicActivity music = openMusic(server.openHub());
		// Focusing the search box swaps the tracks for the tag row, as the other tests show after
		// requestFocus; this asserts the opening focus lands elsewhere.
		assertFalse(music.findViewById(R.id.search_text).hasFocus());
	}

	@Test
	public void theMusicListFiltersSearchesAndFollowsTags() {
		MusicActivity music = openMusic(server.openHub());
		// Adapter position 1 is the first track because position 0 is the header.
		View first = list(music).getAdapter().getView(1, null, list(music));
		assertEquals("Morning Sun", text(first, R.id.name));
		assertEquals("Free", text(first, R.id.price));

		music.findViewById(R.id.inventory_type_linerlayout).performClick();
		PopupWindow popup = Screens.popup();
		((ListView) popup.getContentView().findViewById(R.id.incentorlist)).performItemClick(null, 2, 0);
		// The popup list is clicked at position 2; the filtered list then drops to two tracks.
		ServerRule.waitUntil(() -> rows(music) == 2); // Afrobeat

		((TextView) music.findViewById(R.id.search_text)).setText("city");
		music.findViewById(R.id.search_button).performClick();
		// The search for "city" narrows the list to a single track.
		ServerRule.waitUntil(() -> rows(music) == 1);

		music.findViewById(R.id.search_text).requestFocus();
		// With focus on the search box, the list shows the recommended-tag row, which fills from
		// the server, hence the wait on its children.
		ViewGroup tags = (ViewGroup) music.findViewById(R.id.playlist_recommended);
		ServerRule.waitUntil(() -> tags.getChildCount() > 0);
		// The tag row holds one container whose children are the tag buttons; the first must read
		// "pop", and the "afrobeat" one is found by its text and clicked.
		ViewGroup buttons = (ViewGroup) tags.getChildAt(0);
		assertEquals("pop", ((TextView) buttons.getChildAt(0)).getText().toString());
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if (((TextView) buttons.getChildAt(i)).getText().toString().equals("afrobeat")) {
				buttons.getChildAt(i).performClick();
			}
		}
		// Following the tag gives the same two tracks as the Afrobeat type filter.
		ServerRule.waitUntil(() -> rows(music) == 2);

		// The keyboard's search action has no key event; it searches all the same.
		((TextView) music.findViewById(R.id.search_text)).setText("city");
		((TextView) music.findViewById(R.id.search_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ServerRule.waitUntil(() -> rows(music) == 1);
	}

	@Test
	public void theTagRowHoldsOneSetOfTagsHoweverOftenItIsDrawn() {
		MusicActivity music = openMusic(server.openHub());
		music.findViewById(R.id.search_text).requestFocus();
		ListView list = list(music);
		// A count of 3 means one row between header and footer: the tag row.
		ServerRule.waitUntil(() -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(1, null, list);
		// Binding the same view a second time, as ListView recycling does, must not add a second
		// set of tags, so playlist_recommended keeps one child.
		list.getAdapter().getView(1, row, list);
		assertEquals(1, ((ViewGroup) row.findViewById(R.id.playlist_recommended)).getChildCount());
	}

	@Test
	public void aPullDownOnAnEmptyListEnds() {
		MusicActivity music = openMusic(server.openHub());
		((TextView) music.findViewById(R.id.search_text)).setText("nothing like this");
		music.findViewById(R.id.search_button).performClick();
		// A search with no match empties the list to zero rows; the pull-down below must still end
		// its refresh on that empty list.
		ServerRule.waitUntil(() -> rows(music) == 0);
		PullToRefreshListView pull = (PullToRefreshListView) music.findViewById(R.id.inventory_gridView);
		ServerRule.pullDown(pull);
		ServerRule.waitUntil(() -> !pull.isRefreshing());
	}

	private static MediaPlayer player(MusicActivity music) throws Exception {
		// The activity keeps its MediaPlayer in a private field named m, read here by reflection;
		// renaming that field breaks these tests.
		java.lang.reflect.Field f = MusicActivity.class.getDeclaredField("m");
		f.setAccessible(true);
		return (MediaPlayer) f.get(music);
	}

	@Test
	public void thePlayerBarPlaysPausesSkipsAndAdvancesAtTheEnd() throws Exception {
		MusicActivity music = openMusic(server.openHub());
		// The bar names the first track before anything plays.
		assertEquals("Morning Sun", text(music, R.id.b_name));
		music.findViewById(R.id.m_play).performClick();
		// The poll runs inside a lambda, so the checked reflection exceptions are rethrown as
		// AssertionError to fail the test.
		ServerRule.waitUntil(() -> {
			try {
				return player(music).isPlaying();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// The expected source is the server base URL from the ibar.base_url system property plus
		// the track path, compared as Robolectric DataSource values.
		assertEquals(DataSource.toDataSource(System.getProperty("ibar.base_url") + "/music/morning_sun.mp3"),
				shadowOf(player(music)).getDataSource());
		// A second tap on the same button pauses playback.
		music.findViewById(R.id.m_play).performClick();
		assertFalse(player(music).isPlaying());

		// Next moves to the second track and plays it even though the player was paused.
		music.findViewById(R.id.m_next).performClick();
		ServerRule.waitUntil(() -> "City Lights".equals(text(music, R.id.b_name)));
		assertTrue(player(music).isPlaying());
		// Firing the completion listener through the shadow acts as the end of the track and
		// advances the bar to the third one.
		shadowOf(player(music)).invokeCompletionListener();
		ServerRule.waitUntil(() -> "Rain Dance".equals(text(music, R.id.b_name)));
	}

	@Test
	public void aTrackIsBoughtAndDownloadedFromTheListWithTheRing() {
		// The purchase needs venue Wi-Fi, a bindable DownloadService and a signed-in user whose
		// balance is charged.
		ServerRule.venueWifi();
		ServerRule.bindable(DownloadService.class);
		Screens.signIn(server.openHub());
		MusicActivity music = openMusic(server.openHub());
		ListView list = list(music);
		View cityLights = list.getAdapter().getView(2, null, list);
		assertEquals("City Lights", text(cityLights, R.id.name));
		assertEquals("2.0", text(cityLights, R.id.price));

		// Tapping more on a priced track opens the pay popup; windowdetermine confirms it, and the
		// row's ring view then shows.
		cityLights.findViewById(R.id.more).performClick();
		PopupWindow pay = Screens.popup();
		pay.getContentView().findViewById(R.id.windowdetermine).performClick();
		TasksCompletedView ring = (TasksCompletedView) cityLights.findViewById(R.id.cicle);
		assertEquals(View.VISIBLE, ring.getVisibility());
		// The saved file is named title-artist.mp3 inside the musics folder under savePAth.
		File song = new File(IbarUtils.savePAth + "musics/City Lights-Ada Mwangi.mp3");
		ServerRule.waitUntil(song::exists);
		// A freshly bound row reads Paid once the purchase is recorded, and the user's amount then
		// reads 8.0.
		ServerRule.waitUntil(() -> "Paid".equals(text(list.getAdapter().getView(2, null, list), R.id.price)));
		assertEquals("8.0", application.IbarApplication.getInstance().getUserBean().getAmount());
	}

	@Test
	public void twoTracksDownloadAsTwoEntries() {
		ServerRule.venueWifi();
		ServerRule.bindable(DownloadService.class);
		// At 4000 bytes per second the first download is still running when the second is tapped.
		server.server.set("bytes_per_second", "4000");
		MusicActivity music = openMusic(server.openHub());
		ListView list = list(music);
		// A free track downloads straight from the tap on more, with no pay popup.
		list.getAdapter().getView(1, null, list).findViewById(R.id.more).performClick(); // Morning Sun
		ServerRule.waitUntil(() -> application.IbarApplication.getInstance().getDownloadListBeans().size() == 1);
		// Adapter position 4 is the fourth track, Long Road.
		list.getAdapter().getView(4, null, list).findViewById(R.id.more).performClick(); // Long Road
		ServerRule.waitUntil(() -> application.IbarApplication.getInstance().getDownloadListBeans().size() == 2);
		java.util.ArrayList<bean.DownloadListBean> queue = application.IbarApplication.getInstance().getDownloadListBeans();
		// The newer entry comes first in the queue, and each name carries the .ibar suffix that
		// the file keeps until it is whole.
		assertEquals("Long Road-Kofi Boateng.mp3.ibar", queue.get(0).getName());
		assertEquals("Morning Sun-Ada Mwangi.mp3.ibar", queue.get(1).getName());
	}

	@Test
	public void twoTracksTappedAtOnceBothDownloadToTheirOwnRows() {
		ServerRule.venueWifi();
		ServerRule.bindable(DownloadService.class);
		MusicActivity music = openMusic(server.openHub());
		ListView list = list(music);
		// Both orders are still under way when the second track is tapped.
		list.getAdapter().getView(1, null, list).findViewById(R.id.more).performClick(); // Morning Sun
		list.getAdapter().getView(4, null, list).findViewById(R.id.more).performClick(); // Long Road
		ServerRule.waitUntil(new File(IbarUtils.savePAth + "musics/Morning Sun-Ada Mwangi.mp3")::exists);
		ServerRule.waitUntil(new File(IbarUtils.savePAth + "musics/Long Road-Kofi Boateng.mp3")::exists);
		// Each row's ring must hide once its own download ends, showing each download drove its
		// own row.
		for (int row : new int[] { 1, 4 }) {
			ServerRule.waitUntil(() -> list.getAdapter().getView(row, null, list)
					.findViewById(R.id.cicle).getVisibility() == View.GONE);
		}

		// A recycled row drawn for the first time for a track already on the disk no longer
		// downloads on a tap.
		adapter.Music_list_Adapter fresh = new adapter.Music_list_Adapter(music, utils.JsonTools.getMusic(
				utils.HttpClientTools.getData(System.getProperty("ibar.base_url") + "/musics/?page=1&per_page=20"), "musics"));
		// This fresh adapter binds list items directly with no header, so position 1 is City
		// Lights and position 0 is Morning Sun.
		View row = fresh.getView(1, null, list); // City Lights, not downloaded
		assertTrue(row.findViewById(R.id.more).hasOnClickListeners());
		fresh.getView(0, row, list); // Morning Sun
		// Rebinding the same view to a track whose file is on disk must clear the listener the
		// earlier binding set.
		assertFalse(row.findViewById(R.id.more).hasOnClickListeners());
	}
}
