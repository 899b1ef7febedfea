/*
 * Robolectric tests cover the launch screen: choosing a country on first run, going straight to
 * the hub once a location is stored, the update question when the server reports a newer version,
 * and the crash handler the application installs. Each test builds StartActivity with setup(),
 * waits for it to finish, then checks that the next started intent targets MainActivity. A
 * location stored through LocationManagement before the build selects the later-run path.
 */
package com.belvavex.newibar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import application.IbarApplication;

import com.belvavex.newibar0.R;

import data.LocationManagement;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.ServerRule;
import utils.CrashHandler;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void firstRunPicksACountryThenPreloadsAndOpensTheHub() {
		final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		ListView list = (ListView) start.findViewById(R.id.start_country_listView);
		// Nine countries are listed, and go stays hidden until one is picked.
		assertEquals(9, list.getAdapter().getCount());
		View go = start.findViewById(R.id.start_go);
		assertEquals(View.GONE, go.getVisibility());

		View uganda = list.getAdapter().getView(2, null, list);
		// The tap lands on the row's clil_text view, which is what reveals go.
		uganda.findViewById(R.id.clil_text).performClick();
		assertEquals(View.VISIBLE, go.getVisibility());
		go.performClick();
		// Go preloads data from the server before finishing, so the test polls isFinishing.
		ServerRule.waitUntil(start::isFinishing);

		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The first-run hub intent carries a reward offer: can_reward true and reward_price 10.
		assertTrue(next.getBooleanExtra("can_reward", false));
		assertEquals(10, next.getIntExtra("reward_price", 0));
		assertEquals("Uganda", LocationManagement.getLocation(start));
		// The preload stored five catalogs and the currency UGX in the application singleton.
		assertEquals(5, IbarApplication.getInstance().getCatalogbeans().size());
		assertEquals("UGX", IbarApplication.getInstance().getCurrency());
	}

	@Test
	public void laterRunsGoStraightToTheHub() {
		// A stored location skips the country list entirely.
		LocationManagement.setLocation("Kenya", RuntimeEnvironment.getApplication());
		final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		ServerRule.waitUntil(start::isFinishing);
		assertEquals(MainActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Kenya", IbarApplication.getInstance().getLocation());
	}

	/** Starts the app while the server offers version 2; the update question shows. */
	private StartActivity startWithNewerVersion() {
		// The version is set before the build so the start screen's check finds it newer; the
		// dialog only appears after that check, hence the wait.
		server.server.set("version", "2");
		LocationManagement.setLocation("Uganda", RuntimeEnvironment.getApplication());
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		ServerRule.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return start;
	}

	@Test
	public void aNewerServerVersionAsksToUpdateAndAnUnsignedPackageIsDropped() {
		StartActivity start = startWithNewerVersion();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("There is a new version, updated?", shadowOf(ask).getMessage().toString());
		// While the question is open, the start screen stays.
		assertFalse(start.isFinishing());

		// Ok downloads /iBar.apk; it is not signed like the app, so it is deleted and the hub opens.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ServerRule.waitUntil(start::isFinishing);
		assertEquals(MainActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		// The downloaded package must be gone from ibar/iBar.apk in external storage.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "ibar/iBar.apk").exists());
	}

	@Test
	public void decliningTheUpdateGoesOnToTheHub() {
		StartActivity start = startWithNewerVersion();
		// Declining skips the download and goes on as a normal later run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ServerRule.waitUntil(start::isFinishing);
		assertEquals(MainActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theApplicationCapturesCrashesToAFile() {
		// The application installs CrashHandler as the default handler; calling it directly writes
		// exactly one file into the crash folder under files.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashHandler);
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		File[] files = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash").listFiles();
		assertEquals(1, files.length);
	}
}
