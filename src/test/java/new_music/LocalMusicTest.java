/*
 * Exercises the local music player against a fake MediaStore holding three songs, two of them by
 * one artist on one album. Each test opens New_MainActivity from the hub and waits until the app
 * holds the same Music_play_servise instance the rule binds. It then reads the four pages through
 * reflection, or plays a song through play(). play() hands the recorded start intent to that
 * instance, because the service is never started for real. watchers() and rows() reach private
 * lists to check that closed screens unregister from the service and that lyrics have loaded.
 */
package new_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.belvavex.newibar.MainActivity;
import com.belvavex.newibar0.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.EqualizerShadow;
import testsupport.MediaStoreProvider;
import testsupport.Screens;
import testsupport.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class LocalMusicTest {
	@Rule
	public ServerRule server = new ServerRule();
	/**
	 * The instance bound in library(); openPlayer waits for Datas to point at it, so playback
	 * assertions read the same object the screens drive.
	 */
	private Music_play_servise service;

	/**
	 * Writes an empty mp3 so the file really exists, since deleting it is checked later, and
	 * returns the path stored as the song's data column.
	 */
	private static String song(String name) throws IOException {
		File f = new File(Environment.getExternalStorageDirectory(), "Music/" + name + ".mp3");
		f.getParentFile().mkdirs();
		new FileOutputStream(f).close();
		return f.getPath();
	}

	@Before
	public void library() throws IOException {
		MediaStoreProvider.install();
		// Ada Mwangi has two songs on Sunrise and Kofi Boateng one on Storms, giving two artists
		// and two albums. The Songs page lists them as City Lights, Morning Sun and Rain Dance,
		// the positions the tests below index into.
		MediaStoreProvider.addSong("Morning Sun", "Ada Mwangi", "Sunrise", song("morning"));
		MediaStoreProvider.addSong("Rain Dance", "Kofi Boateng", "Storms", song("rain"));
		MediaStoreProvider.addSong("City Lights", "Ada Mwangi", "Sunrise", song("city"));
		service = ServerRule.bindable(Music_play_servise.class);
	}

	/** The local player, opened from the Home tab's tile, once its service is bound. */
	private New_MainActivity openPlayer() {
		MainActivity hub = server.openHub();
		hub.findViewById(R.id.music_h_music).performClick();
		New_MainActivity player = Screens.next(hub, New_MainActivity.class);
		ServerRule.waitUntil(() -> Datas.music_play_servise == service);
		return player;
	}

	/** The view of page i (Songs, Artists, Albums, Favourites). */
	@SuppressWarnings("unchecked")
	private static View page(New_MainActivity player, int i) {
		try {
			// The pages are kept in a private list, so the field is read by reflection; a renamed
			// field surfaces as an AssertionError in every caller.
			java.lang.reflect.Field f = New_MainActivity.class.getDeclaredField("fragments");
			f.setAccessible(true);
			return ((ArrayList<Fragment>) f.get(player)).get(i).getView();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static ListView list(New_MainActivity player, int page) {
		return (ListView) page(player, page).findViewById(R.id.new_music_lv);
	}

	@Test
	public void songsAreListedWithTheirCount() {
		New_MainActivity player = openPlayer();
		// The count label fills in only once the library query finishes, so it is polled rather
		// than read at once.
		ServerRule.waitUntil(() -> "3 Song".equals(text(page(player, 0), R.id.count)));
		ListView songs = list(player, 0);
		assertEquals("City Lights", text(songs.getAdapter().getView(0, null, songs), R.id.name));
		assertEquals("Ada Mwangi", text(songs.getAdapter().getView(0, null, songs), R.id.singer));
	}

	@Test
	public void anArtistAndAnAlbumOpenTheirSongs() {
		New_MainActivity player = openPlayer();
		ListView artists = list(player, 1);
		ServerRule.waitUntil(() -> artists.getAdapter() != null && artists.getAdapter().getCount() == 2);
		assertEquals("Ada Mwangi", text(artists.getAdapter().getView(0, null, artists), R.id.name));
		assertEquals("2", text(artists.getAdapter().getView(0, null, artists), R.id.cunt));
		artists.performItemClick(null, 0, 0);
		// Built from the started intent by hand instead of through Screens.next, so the controller
		// is kept to drive this screen through destroy at the end.
		ActivityController<Local_MusicActivity> adaScreen = Robolectric.buildActivity(Local_MusicActivity.class,
				shadowOf(player).getNextStartedActivity()).setup();
		Local_MusicActivity ada = adaScreen.get();
		ListView songs = (ListView) ada.findViewById(R.id.inventory_gridView);
		ServerRule.waitUntil(() -> songs.getAdapter() != null && songs.getAdapter().getCount() == 2);

		ListView albums = list(player, 2);
		ServerRule.waitUntil(() -> albums.getAdapter() != null && albums.getAdapter().getCount() == 2);
		assertEquals("Storms", text(albums.getAdapter().getView(1, null, albums), R.id.name));
		assertEquals("Kofi Boateng", text(albums.getAdapter().getView(1, null, albums), R.id.sname));
		albums.performItemClick(null, 1, 0);
		Local_MusicActivity storms = Screens.next(player, Local_MusicActivity.class);
		ListView stormSongs = (ListView) storms.findViewById(R.id.inventory_gridView);
		ServerRule.waitUntil(() -> stormSongs.getAdapter() != null && stormSongs.getAdapter().getCount() == 1);
		// Spaces are stripped because only the album name and its song count in brackets are
		// checked.
		assertEquals("Storms[1]", text(storms, R.id.setting).replace(" ", ""));

		// A closed song list no longer watches the player.
		assertTrue(watchers().contains(ada));
		adaScreen.pause().stop().destroy();
		// Destroying the screen must remove it from the service's watcher list; a leftover entry
		// would keep a dead activity receiving player updates.
		assertFalse(watchers().contains(ada));
	}

	@SuppressWarnings("unchecked")
	private java.util.List<Watcher> watchers() {
		try {
			java.lang.reflect.Field f = Music_play_servise.class.getDeclaredField("list");
			f.setAccessible(true);
			return (java.util.List<Watcher>) f.get(service);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aStarredSongIsAFavouriteUntilUnstarred() {
		New_MainActivity player = openPlayer();
		ListView songs = list(player, 0);
		ServerRule.waitUntil(() -> songs.getAdapter().getCount() == 3);
		View rain = songs.getAdapter().getView(2, null, songs);
		// Tapping the heart of Rain Dance stores one favourite in DbHelper's table, and the
		// Favourites page (index 3) then lists it.
		rain.findViewById(R.id.lovelayout).performClick();
		assertEquals(1, DbHelper.getcount(player));
		ListView favourites = list(player, 3);
		ServerRule.waitUntil(() -> favourites.getAdapter().getCount() == 1);
		assertEquals("Rain Dance", text(favourites.getAdapter().getView(0, null, favourites), R.id.name));

		// A second tap on the same song removes the favourite again, emptying both the table and
		// the Favourites page.
		songs.getAdapter().getView(2, null, songs).findViewById(R.id.lovelayout).performClick();
		assertEquals(0, DbHelper.getcount(player));
		ServerRule.waitUntil(() -> favourites.getAdapter().getCount() == 0);
	}

	/**
	 * Taps song i of the Songs page: it plays, the service is started (as the system would
	 * start it) and the lyrics screen opens.
	 */
	private Lrc_activity play(New_MainActivity player, int i) {
		ListView songs = list(player, 0);
		ServerRule.waitUntil(() -> songs.getAdapter().getCount() == 3);
		songs.performItemClick(null, i, 0);
		// Robolectric only records startService, so the recorded intent is passed to
		// onStartCommand of the bound instance with start id 1, as the system would do.
		service.onStartCommand(shadowOf(player.getApplication()).getNextStartedService(), 0, 1);
		return Screens.next(player, Lrc_activity.class);
	}

	@Test
	public void aSongPlaysAndTheMiniBarPausesSkipsAndCyclesTheMode() {
		New_MainActivity player = openPlayer();
		play(player, 0);
		assertTrue(service.isPlay());
		ServerRule.waitUntil(() -> "City Lights".equals(text(player, R.id.b_name)));
		player.findViewById(R.id.m_play).performClick();
		assertFalse(service.isPlay());
		player.findViewById(R.id.m_play).performClick();
		assertTrue(service.isPlay());
		// Next after City Lights gives Morning Sun, and a finished Morning Sun gives Rain Dance,
		// so in the starting mode songs advance in list order.
		player.findViewById(R.id.m_next).performClick();
		ServerRule.waitUntil(() -> "Morning Sun".equals(text(player, R.id.b_name)));
		shadowOf(service.mMediaPlayer).invokeCompletionListener();
		ServerRule.waitUntil(() -> "Rain Dance".equals(text(player, R.id.b_name)));

		// Each tap moves the mode one step: first r, announced as Random play, then o, then a.
		player.findViewById(R.id.play_mode).performClick();
		assertEquals(Music_play_servise.Mode.r, service.getPlaymode());
		assertEquals("Random play", ShadowToast.getTextOfLatestToast());
		player.findViewById(R.id.play_mode).performClick();
		assertEquals(Music_play_servise.Mode.o, service.getPlaymode());
		// In mode o a finished song is followed by itself, so Rain Dance stays.
		shadowOf(service.mMediaPlayer).invokeCompletionListener();
		ServerRule.waitUntil(() -> "Rain Dance".equals(text(player, R.id.b_name)));
		player.findViewById(R.id.play_mode).performClick();
		assertEquals(Music_play_servise.Mode.a, service.getPlaymode());
	}

	@SuppressWarnings("unchecked")
	private static java.util.List<douzi.android.view.LrcRow> rows(Lrc_activity lyrics) {
		try {
			// LrcView keeps parsed lines in a private rows field that stays null until lyrics
			// load, which the waits below rely on.
			java.lang.reflect.Field f = douzi.android.view.LrcView.class.getDeclaredField("rows");
			f.setAccessible(true);
			return (java.util.List<douzi.android.view.LrcRow>) f.get(lyrics.findViewById(R.id.lrcview));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void theLyricsScreenShowsLocalAndFetchedLyricsAndControlsPlayback() throws Exception {
		// A lyrics file at the path getLRCpath gives for Rain Dance makes the screen's first row
		// read My own line.
		File local = new File(utils.JsonApi.getLRCpath("Rain Dance", "Kofi Boateng"));
		local.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(local);
		out.write("[00:01.00]My own line\n[00:03.00]And another\n".getBytes("UTF-8"));
		out.close();
		New_MainActivity player = openPlayer();
		Lrc_activity rain = play(player, 2);
		ServerRule.waitUntil(() -> rows(rain) != null);
		assertEquals("My own line", rows(rain).get(0).content);
		assertEquals("Rain Dance", text(rain, R.id.name));

		Lrc_activity morning = play(player, 1);
		ServerRule.waitUntil(() -> rows(morning) != null);
		// Morning Sun has no local file, so its five rows come from the test server and are then
		// saved at its lyrics path, which the exists check confirms.
		assertEquals(5, rows(morning).size());
		assertEquals("The sun comes up", rows(morning).get(0).content);
		assertTrue(new File(utils.JsonApi.getLRCpath("Morning Sun", "Ada Mwangi")).exists());

		morning.findViewById(R.id.play).performClick();
		assertFalse(service.isPlay());
		// next and pro step forward to Rain Dance and back to Morning Sun, changing
		// Datas.selectmusic at once.
		morning.findViewById(R.id.next).performClick();
		assertEquals("Rain Dance", Datas.selectmusic.getTitle());
		ServerRule.waitUntil(() -> "Rain Dance".equals(text(player, R.id.b_name)));
		morning.findViewById(R.id.pro).performClick();
		assertEquals("Morning Sun", Datas.selectmusic.getTitle());

		// A closed lyrics screen stops its clock and no longer watches the player.
		ActivityController<Lrc_activity> again = Robolectric.buildActivity(Lrc_activity.class).setup();
		Lrc_activity lyrics = again.get();
		assertTrue(watchers().contains(lyrics));
		again.pause().stop().destroy();
		lyrics.musicchangeThread.join(2000);
		assertFalse(lyrics.musicchangeThread.isAlive());
		assertFalse(watchers().contains(lyrics));
	}

	@Test
	@Config(shadows = EqualizerShadow.class)
	public void aPresetAndACustomBandReachThePlayersEqualizer() {
		New_MainActivity player = openPlayer();
		Lrc_activity lyrics = play(player, 0);
		lyrics.more(null);
		EqualizerActivity presets = Screens.next(lyrics, EqualizerActivity.class);
		android.widget.GridView grid = (android.widget.GridView) presets.findViewById(R.id.gridView1);
		assertEquals(10, grid.getAdapter().getCount());
		grid.performItemClick(null, 2, 0);
		assertEquals(android.graphics.Color.rgb(89, 167, 211), ((android.widget.TextView) grid.getAdapter()
				.getView(2, null, grid).findViewById(R.id.zi)).getCurrentTextColor());
		grid.performItemClick(null, 9, 0); // Custom
		EqualizerActivity2 custom = Screens.next(presets, EqualizerActivity2.class);
		android.widget.SeekBar low = (android.widget.SeekBar) custom.findViewById(R.id.seek1);
		// The bar spans the level range, 1500 - (-1500) = 3000. At full progress the level is 3000
		// + (-1500) = 1500, written to Equalizerbean.levels and to band 0 of the player's
		// equalizer.
		assertEquals(3000, low.getMax());
		low.setProgress(low.getMax());
		assertEquals(1500, Equalizerbean.levels[0]);
		assertEquals(1500, custom.mEqualizer.getBandLevel((short) 0));

		// A device with a sixth band: its bar shares the first view and still sets its band.
		EqualizerShadow.bands = 6;
		try {
			grid.performItemClick(null, 9, 0);
			EqualizerActivity2 six = Screens.next(presets, EqualizerActivity2.class);
			((android.widget.SeekBar) six.findViewById(R.id.seek1)).setProgress(0);
			assertEquals(-1500, six.mEqualizer.getBandLevel((short) 5));
		} finally {
			EqualizerShadow.bands = 5;
		}
	}

	@Test
	public void theNotificationsNextButtonPlaysTheNextSong() {
		New_MainActivity player = openPlayer();
		play(player, 0);
		android.app.NotificationManager nm = (android.app.NotificationManager) player
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// Playing posts exactly one notification, under id 1, whose content view is the
		// music_notification layout.
		assertEquals(1, shadowOf(nm).size());
		android.widget.RemoteViews controls = shadowOf(nm).getNotification(1).contentView;
		assertEquals(R.layout.music_notification, controls.getLayoutId());
		// The button's action is imitated by the extra com.iBar.action set to next, delivered with
		// a new start id 2; after City Lights the next song is Morning Sun.
		Intent next = new Intent(player, Music_play_servise.class).putExtra("com.iBar.action", "next");
		service.onStartCommand(next, 0, 2);
		ServerRule.waitUntil(() -> "Morning Sun".equals(Datas.selectmusic.getTitle()));
	}

	/** Opens the "more" menu of song i on the Songs page and taps one of its items. */
	private static void menu(New_MainActivity player, int i, int item) {
		ListView songs = list(player, 0);
		ServerRule.waitUntil(() -> songs.getAdapter().getCount() == 3);
		songs.getAdapter().getView(i, null, songs).findViewById(R.id.more).performClick();
		Screens.popup().getContentView().findViewById(item).performClick();
	}

	@Test
	public void theSongMenuDeletesAndShares() {
		New_MainActivity player = openPlayer();
		ListView songs = list(player, 0);
		ServerRule.waitUntil(() -> songs.getAdapter().getCount() == 3);
		// City Lights is starred first so the delete below can be checked to remove its favourite
		// as well.
		songs.getAdapter().getView(0, null, songs).findViewById(R.id.lovelayout).performClick();

		menu(player, 0, R.id.file_bluetooth);
		Intent bt = shadowOf(player).getNextStartedActivity();
		assertEquals("com.android.bluetooth", bt.getComponent().getPackageName());
		menu(player, 0, R.id.file_facebook);
		// No Facebook app exists under Robolectric, so this item only shows a toast.
		assertEquals("Facebook app is not installed", ShadowToast.getTextOfLatestToast());
		menu(player, 0, R.id.file_share);
		Intent share = shadowOf(player).getNextStartedActivity();
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("City Lights"));

		File city = new File(Environment.getExternalStorageDirectory(), "Music/city.mp3");
		menu(player, 0, R.id.music_delete);
		// In this confirmation dialog the negative button carries out the delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The song leaves the list, its mp3 is removed from disk and the favourite count falls
		// back to 0.
		ServerRule.waitUntil(() -> "2 Song".equals(text(page(player, 0), R.id.count)));
		assertFalse(city.exists());
		assertEquals(0, DbHelper.getcount(player));
	}

	@Test
	public void enteringTheOnlineMusicScreenPausesLocalPlayback() {
		New_MainActivity player = openPlayer();
		play(player, 0);
		assertTrue(service.isPlay());
		// Creating the online music screen is enough on its own to pause the local service.
		org.robolectric.Robolectric.buildActivity(com.belvavex.newibar.MusicActivity.class).setup();
		assertFalse(service.isPlay());
	}
}
