/*
 * Robolectric tests drive the download manager: starting movie downloads from the hub's movie
 * grid, pausing and resuming them, deleting queued entries, filtering and opening finished files,
 * and restoring the queue after a restart. The server's bytes_per_second setting slows transfers
 * so a download is still under way when the test acts on it. The queue lives in IbarApplication's
 * download list, which both the rows and the assertions read. Files sit under savePAth with a
 * .ibar suffix until whole.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import application.IbarApplication;

import com.belvavex.newibar.MainActivity;
import com.belvavex.newibar.MusicActivity;
import com.belvavex.newibar.PlayActivity;
import com.belvavex.newibar0.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import service.DownloadService;
import testsupport.Screens;
import testsupport.ServerRule;
import utils.IbarUtils;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Before
	public void venue() {
		// Each test needs the venue Wi-Fi and a bindable DownloadService before any download
		// starts.
		ServerRule.venueWifi();
		ServerRule.bindable(DownloadService.class);
	}

	/** Starts the download of the movie at position i of the movies grid; returns its detail screen. */
	private static PlayActivity download(MainActivity hub, int i) {
		// openItem opens the detail screen for position i of the ca_ms grid, and Screens.download
		// starts its download.
		PlayActivity detail = Screens.openItem(hub, R.id.ca_ms, i);
		Screens.download(detail);
		return detail;
	}

	private static DownloadActivity downloads(PlayActivity detail) {
		// play_godown on the detail screen leads to the download list.
		detail.findViewById(R.id.play_godown).performClick();
		return Screens.next(detail, DownloadActivity.class);
	}

	@Test
	public void anOngoingDownloadIsPausedResumedToTheEndAndOthersDeleted() {
		server.server.set("bytes_per_second", "8000");
		MainActivity hub = server.openHub();
		DownloadActivity screen = downloads(download(hub, 0));
		ListView list = (ListView) screen.findViewById(R.id.ongoing_listview);
		// The wait covers both the row existing and its start button being wired, since a tap
		// before that would do nothing.
		ServerRule.waitUntil(() -> list.getChildCount() == 1
				&& list.getChildAt(0).findViewById(R.id.down_start).hasOnClickListeners());
		View row = list.getChildAt(0);
		assertEquals("Sky Run.mp4.ibar", ((TextView) row.findViewById(R.id.download_file_name)).getText().toString());
		File part = new File(IbarUtils.savePAth + "movies/Sky Run.mp4.ibar");
		File whole = new File(IbarUtils.savePAth + "movies/Sky Run.mp4");

		// down_start toggles; the first tap pauses, setting the entry's state to false.
		row.findViewById(R.id.down_start).performClick(); // pause
		assertFalse(IbarApplication.getInstance().getDownloadListBeans().get(0).getState());
		long paused = part.length();
		// The finished movie is 25576 bytes, so a paused partial file must be shorter.
		assertTrue(paused < 25576);
		// The row is fetched again because the list may have rebound it since the pause.
		list.getChildAt(0).findViewById(R.id.down_start).performClick(); // resume from where it was
		ServerRule.waitUntil(whole::exists);
		assertEquals(25576, whole.length());
		// A finished download leaves the queue.
		ServerRule.waitUntil(() -> IbarApplication.getInstance().getDownloadListBeans().isEmpty());

		// At 1000 bytes per second, grid items 4 and 5 are both still downloading when the list
		// opens.
		server.server.set("bytes_per_second", "1000");
		download(hub, 4);
		DownloadActivity again = downloads(download(hub, 5));
		ListView list2 = (ListView) again.findViewById(R.id.ongoing_listview);
		ServerRule.waitUntil(() -> list2.getChildCount() == 2
				&& list2.getChildAt(0).findViewById(R.id.down_delete).hasOnClickListeners());
		// The newest entry is listed first, so row 0 is the one from grid position 5.
		assertEquals("Short Film 2.mp4.ibar", ((TextView) list2.getChildAt(0)
				.findViewById(R.id.download_file_name)).getText().toString());
		list2.getChildAt(0).findViewById(R.id.down_delete).performClick();
		// Confirming the delete drops the entry from the queue and its partial file from disk.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ServerRule.waitUntil(() -> IbarApplication.getInstance().getDownloadListBeans().size() == 1);
		assertFalse(new File(IbarUtils.savePAth + "movies/Short Film 2.mp4.ibar").exists());
		// The saved queue keeps the entry that is still listed.
		String saved = RuntimeEnvironment.getApplication().getSharedPreferences("downloadobject", 0)
				.getString("downloadobjectname", "");
		// The queue is saved in the downloadobject preferences under downloadobjectname.
		assertTrue(saved, saved.contains("Short Film 1") && !saved.contains("Short Film 2"));
	}

	/** Downloads the free song "Morning Sun" from the online music list. */
	private void downloadMorningSun(MainActivity hub) {
		hub.findViewById(R.id.music_h_onlineMusic).performClick();
		MusicActivity music = Screens.next(hub, MusicActivity.class);
		ListView list = ((PullToRefreshListView) music.findViewById(R.id.inventory_gridView)).getRefreshableView();
		// An adapter count of 6 is four tracks plus header and footer.
		ServerRule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		// Position 1 is Morning Sun, which is free, so the tap downloads with no payment.
		list.getAdapter().getView(1, null, list).findViewById(R.id.more).performClick();
		ServerRule.waitUntil(new File(IbarUtils.savePAth + "musics/Morning Sun-Ada Mwangi.mp3")::exists);
	}

	@Test
	public void completedDownloadsAreListedFilteredOpenedAndDeleted() {
		MainActivity hub = server.openHub();
		downloadMorningSun(hub);
		PlayActivity skyRun = download(hub, 0);
		File movie = new File(IbarUtils.savePAth + "movies/Sky Run.mp4");
		ServerRule.waitUntil(movie::exists);
		DownloadActivity screen = downloads(skyRun);
		// download_layout2 switches to the finished tab, whose list exists only after its fragment
		// shows, hence the wait.
		screen.findViewById(R.id.download_layout2).performClick();
		ServerRule.waitUntil(() -> screen.findViewById(R.id.fragment_down_complete_listview) != null);
		ListView list = (ListView) screen.findViewById(R.id.fragment_down_complete_listview);
		// Two finished files are listed: the song and the movie.
		assertEquals(2, list.getAdapter().getCount());

		screen.findViewById(R.id.menubutton).performClick();
		// The menu popup filters by type; the music button leaves one entry.
		Screens.popup().getContentView()
				.findViewById(R.id.popuwindowbuttonmusic).performClick();
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		// Tapping an entry asks what to do; the positive button plays it in a popup whose
		// textView1 shows the file name.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ServerRule.waitUntil(() -> Screens.popup()
				.getContentView().findViewById(R.id.textView1) != null);
		View player = Screens.popup().getContentView();
		assertEquals("Morning Sun-Ada Mwangi.mp3", ((TextView) player.findViewById(R.id.textView1)).getText().toString());

		screen.findViewById(R.id.menubutton).performClick();
		Screens.popup().getContentView()
				.findViewById(R.id.popuwindowbuttonmovie).performClick();
		list.performItemClick(null, 0, 0);
		// On the movie entry, the negative button leads to a delete confirmation instead of
		// playback.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ServerRule.waitUntil(() -> "Sure to delete?".equals(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Deletion removes both the file and its row.
		ServerRule.waitUntil(() -> !movie.exists());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void theQueueOutlivesARestartAndComesBackPaused() {
		server.server.set("bytes_per_second", "1000");
		// The movie is started slowly so the transfer is still going when the app ends.
		download(server.openHub(), 0);
		// The app ends mid-download: its transfer stops and what it held in memory is gone.
		IbarApplication.getInstance().getDownloadListBeans().get(0).getHandler().cancel();
		IbarApplication.getInstance().setDownloadListBeans(null);
		server.server.set("bytes_per_second", "0");

		MainActivity hub = server.openHub();
		// main_button3 shows the tab holding mine_down; DownloadActivity is then built by hand
		// from the intent it started, so the controller can destroy it later.
		hub.findViewById(R.id.main_button3).performClick();
		ServerRule.waitUntil(() -> hub.findViewById(R.id.mine_down).isShown());
		hub.findViewById(R.id.mine_down).performClick();
		ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class,
				shadowOf(hub).getNextStartedActivity()).setup();
		DownloadActivity screen = controller.get();
		ListView list = (ListView) screen.findViewById(R.id.ongoing_listview);
		// A row bound before the list has its width still takes taps.
		View first = new adapter.DownloadAdapter(screen).getView(0, null, list);
		assertTrue(first.findViewById(R.id.down_start).hasOnClickListeners());
		ServerRule.waitUntil(() -> list.getChildCount() == 1
				&& list.getChildAt(0).findViewById(R.id.down_start).hasOnClickListeners());
		assertEquals("Sky Run.mp4.ibar", ((TextView) list.getChildAt(0)
				.findViewById(R.id.download_file_name)).getText().toString());
		// The restored entry comes back with state false, and a tap on start carries it on to the
		// full 25576 bytes.
		assertFalse(IbarApplication.getInstance().getDownloadListBeans().get(0).getState());
		list.getChildAt(0).findViewById(R.id.down_start).performClick();
		File whole = new File(IbarUtils.savePAth + "movies/Sky Run.mp4");
		ServerRule.waitUntil(whole::exists);
		assertEquals(25576, whole.length());
		// Once the screen is gone, its storage text is no longer refreshed.
		controller.pause().stop().destroy();
		// What value 1 is on the screen's handler; after destroy no such message may stay queued.
		assertFalse(screen.handler.hasMessages(1));
	}
}
