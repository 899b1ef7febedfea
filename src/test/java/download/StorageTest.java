/*
 * Drives the storage picker end to end under Robolectric. volumes() registers a primary device
 * volume plus named removable ones with fixed sizes. Each test then opens the hub, checks the
 * default save path, picks a volume in SettingActivity and checks where IbarUtils.savePAth points.
 * The first test follows a download onto the picked card and reads its space on the download
 * screen; the second checks that a pick survives a second hub start.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavex.newibar.MainActivity;
import com.belvavex.newibar.PlayActivity;
import com.belvavex.newibar0.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.StorageVolumeBuilder;

import service.DownloadService;
import testsupport.Screens;
import testsupport.ServerRule;
import utils.IbarUtils;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Mounts the device's own storage and removable volumes of those names; returns the removable ones. */
	private static File[] volumes(String... names) {
		Context app = RuntimeEnvironment.getApplication();
		StorageManager sm = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
		// The primary volume is added before any removable one, so the settings list shows device
		// storage at position 0 and the cards from position 1 on, in the order given.
		shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("internal",
				Environment.getExternalStorageDirectory(), "Internal", Process.myUserHandle(),
				Environment.MEDIA_MOUNTED).setIsPrimary(true).build());
		File[] sds = new File[names.length];
		for (int i = 0; i < names.length; i++) {
			sds[i] = new File(app.getCacheDir(), names[i]);
			sds[i].mkdirs();
			// With Robolectric's default block size of 4096 bytes, 4 << 20 = 4,194,304 blocks make
			// 16 GB total and 3 << 19 = 1,572,864 free and available blocks make 6 GB, the figures
			// the download screen is checked against.
			ShadowStatFs.registerStats(sds[i], 4 << 20, 3 << 19, 3 << 19);
			shadowOf(sm).addStorageVolume(new StorageVolumeBuilder(names[i], sds[i], names[i],
					Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());
		}
		return sds;
	}

	@Test
	public void aPickedVolumeTakesTheNextDownload() {
		File sd = volumes("sdcard1")[0];
		ServerRule.venueWifi();
		ServerRule.bindable(DownloadService.class);
		MainActivity hub = server.openHub();
		assertEquals(Environment.getExternalStorageDirectory() + "/ibar/", IbarUtils.savePAth);

		Screens.menu(hub, R.id.menu_setpath);
		SettingActivity setting = Screens.next(hub, SettingActivity.class);
		ListView volumes = (ListView) setting.findViewById(R.id.settingListview);
		// Two rows: the device storage and the one card.
		assertEquals(2, volumes.getAdapter().getCount());
		assertEquals("External storage", ((TextView) volumes.getAdapter().getView(1, null, volumes)
				.findViewById(R.id.setname)).getText().toString());
		volumes.performItemClick(null, 1, 0);
		// The click alone moves the save path to the card's ibar folder; no restart is needed for
		// it to apply.
		assertEquals(sd.getPath() + "/ibar/", IbarUtils.savePAth);

		PlayActivity detail = Screens.openItem(hub, R.id.ca_ms, 0);
		Screens.download(detail);
		ServerRule.waitUntil(new File(sd, "ibar/movies/Sky Run.mp4")::exists);

		detail.findViewById(R.id.play_godown).performClick();
		DownloadActivity downloads = Screens.next(detail, DownloadActivity.class);
		assertEquals("Available Space:6.0 GBTotal Space:16.0 GB", ((TextView) downloads
				.findViewById(R.id.fragment_download_text2)).getText().toString());
	}

	@Test
	public void withThreeVolumesTheDeviceStorageComesFirstAndAPickIsKept() {
		File[] sds = volumes("sdcard1", "usb1");
		MainActivity hub = server.openHub();
		assertEquals(Environment.getExternalStorageDirectory() + "/ibar/", IbarUtils.savePAth);
		Screens.menu(hub, R.id.menu_setpath);
		ListView volumes = (ListView) Screens.next(hub, SettingActivity.class).findViewById(R.id.settingListview);
		// Position 2 is usb1, the second removable volume, so sds[1] is expected below.
		volumes.performItemClick(null, 2, 0);

		// The next start keeps the pick and marks it in the list.
		server.openHub();
		assertEquals(sds[1].getPath() + "/ibar/", IbarUtils.savePAth);
		assertTrue(application.IbarApplication.getInstance().Downloadpath.get(2).Enable);
	}
}
