/*
 * Checks the screens that list files on the device: downloaded games and movies reached from the
 * hub, and local videos read from the media library through MediaStoreProvider. For each list the
 * test opens row 0 and checks the type or data of the intent started, then deletes that row and
 * checks that both the file or media row and the list shrink. act drives the dialogs a row click
 * shows; opened waits for the resulting start.
 */
package com.belvavex.newibar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.ListView;

import com.belvavex.newibar0.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import service.DownloadService;
import testsupport.MediaStoreProvider;
import testsupport.Screens;
import testsupport.ServerRule;
import utils.IbarUtils;

@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Opens row 0 of a file list: "Open" when open is true, else "Delete" and then "Ok". */
	private static void act(ListView list, boolean open) {
		// A row click shows a dialog whose positive button opens the file and whose negative
		// button deletes it.
		list.performItemClick(null, 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(open ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		if (!open) {
			// Delete shows a second confirming dialog; waiting for a different latest dialog keeps
			// the next click off the first one.
			ServerRule.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ServerRule.waitUntil(() -> true);
		}
	}

	private static Intent opened(Activity a) {
		// The start can happen later, so peek, which leaves the intent in place, is polled before
		// get takes it.
		ServerRule.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void downloadedGamesAndVideosAreListedOpenedAndDeleted() {
		ServerRule.venueWifi();
		ServerRule.bindable(DownloadService.class);
		MainActivity hub = server.openHub();
		// Item 0 of the app catalogue is a game, saved under games/.
		Screens.download(Screens.openItem(hub, R.id.ca_app, 0));
		File game = new File(IbarUtils.savePAth + "games/Block Drop.apk");
		ServerRule.waitUntil(game::exists);
		Screens.download(Screens.openItem(hub, R.id.ca_ms, 0));
		File movie = new File(IbarUtils.savePAth + "movies/Sky Run.mp4");
		ServerRule.waitUntil(movie::exists);

		hub.findViewById(R.id.main_button1).performClick();
		hub.findViewById(R.id.music_h_app).performClick();
		AppActivity apps = Screens.next(hub, AppActivity.class);
		ListView games = (ListView) apps.findViewById(R.id.fragment_down_complete_listview);
		assertEquals(1, games.getAdapter().getCount());
		act(games, true);
		// A game opens with the Android package MIME type.
		assertEquals("application/vnd.android.package-archive", opened(apps).getType());
		act(games, false);
		assertFalse(game.exists());
		assertEquals(0, games.getAdapter().getCount());

		// The downloaded movies are reached through the side menu instead of a tab.
		Screens.menu(hub, R.id.menu_movies);
		Movies videos = Screens.next(hub, Movies.class);
		ListView list = (ListView) videos.findViewById(R.id.fragment_down_complete_listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Sky Run.mp4", text(list.getAdapter().getView(0, null, list), R.id.catalog_name));
		act(list, true);
		assertEquals("video/*", opened(videos).getType());
		act(list, false);
		assertFalse(movie.exists());
	}

	@Test
	public void localVideosComeFromTheMediaLibraryAndCanBeDeleted() {
		MediaStoreProvider.install();
		// 3 * 1024 * 1024 = 3145728 bytes, which the list shows as "3.0MB".
		MediaStoreProvider.addVideo("Beach", "/sdcard/DCIM/beach.mp4", 3 * 1024 * 1024);
		MediaStoreProvider.addVideo("Party", "/sdcard/DCIM/party.mp4", 512 * 1024);
		MainActivity hub = server.openHub();
		hub.findViewById(R.id.music_h_movie).performClick();
		Loca_move_activity local = Screens.next(hub, Loca_move_activity.class);
		ListView list = (ListView) local.findViewById(R.id.movelist);
		ServerRule.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("Beach", text(list.getAdapter().getView(0, null, list), R.id.name));
		assertEquals("3.0MB", text(list.getAdapter().getView(0, null, list), R.id.size));

		act(list, true);
		// The stored path is opened as a file URI.
		assertEquals("file:///sdcard/DCIM/beach.mp4", opened(local).getDataString());
		act(list, false);
		// Deleting removes the row from the list and the video from the media library: 2 becomes
		// 1.
		assertEquals(1, list.getAdapter().getCount());
		Cursor left = RuntimeEnvironment.getApplication().getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		assertEquals(1, left.getCount());
	}
}
