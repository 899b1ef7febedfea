package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.belvavex.newibar.MainActivity;
import com.belvavex.newibar.StartActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import data.LocationManagement;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import server.IbarServer;

/** Starts the server replacement on a free port and points the app at it (ibar.base_url). */
public class ServerRule extends ExternalResource {
	public IbarServer server;

	@Override
	protected void before() throws Throwable {
		server = new IbarServer(Paths.get("stubs/server/seed"));
		server.start(0);
		System.setProperty("ibar.base_url", "http://127.0.0.1:" + server.port());
		// Pictures load from this machine only: the addresses the code names elsewhere stay
		// unreached, and their placeholders show.
		try {
			Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
					.downloader(new Downloader() {
						@Override
						public Response load(android.net.Uri uri, int networkPolicy) throws java.io.IOException {
							if (!"127.0.0.1".equals(uri.getHost())) {
								throw new java.io.IOException("offline: " + uri);
							}
							return new Response(new java.net.URL(uri.toString()).openStream(), false);
						}

						@Override
						public void shutdown() {
						}
					}).build());
		} catch (IllegalStateException alreadySet) {
			// one instance serves every test of this run
		}
		// The device's media player takes every file as ten minutes long.
		ShadowMediaPlayer.setMediaInfoProvider(
				source -> new ShadowMediaPlayer.MediaInfo(10 * 60 * 1000, 0));
		// The device's storage: mounted, 4 GB with 2 GB free.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20,
				1 << 19, 1 << 19);
	}

	@Override
	protected void after() {
		// No download outlives its test: each queued one is cancelled, as its row's pause does,
		// so none finishes inside the next test.
		application.IbarApplication app = application.IbarApplication.getInstance();
		if (app != null && !app.getActivities().isEmpty()) {
			for (bean.DownloadListBean d : app.getDownloadListBeans()) {
				if (d.getHandler() != null) {
					d.getHandler().cancel();
				}
			}
		}
		server.stop();
		System.clearProperty("ibar.base_url");
	}

	/** Runs a step while the server cannot be reached, then brings it back on the same port. */
	public void offline(Runnable step) {
		int port = server.port();
		server.stop();
		step.run();
		try {
			server.start(port);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Pulls a list up while the server is away; returns once the pull has ended. */
	@SuppressWarnings("rawtypes")
	public void failedPullUp(PullToRefreshBase list) {
		offline(() -> {
			pullUp(list);
			waitUntil(() -> !list.isRefreshing());
		});
	}

	/** Opens the app as a later run does (a country is stored): StartActivity, then the hub. */
	public MainActivity openHub() {
		LocationManagement.setLocation("Uganda", RuntimeEnvironment.getApplication());
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		waitUntil(start::isFinishing);
		Intent next = shadowOf(start).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/** Connects the device to the venue's Wi-Fi (SSID iBar), where the server's files are. */
	public static void venueWifi() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(
				android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("\"iBar\"");
		shadowOf((WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE))
				.setConnectionInfo(info);
	}

	/**
	 * Stands in for the system's binding: binding to the service gets the binder of the one
	 * instance returned here.
	 */
	public static <T extends android.app.Service> T bindable(Class<T> service) {
		T s = Robolectric.buildService(service).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new android.content.ComponentName(RuntimeEnvironment.getApplication(), service),
				s.onBind(new Intent(RuntimeEnvironment.getApplication(), service)));
		return s;
	}

	/** Pulls a list up from its end, as the finger does: the list refreshes and its pull-up listener runs. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void pullUp(PullToRefreshBase list) {
		pulled(list).onPullUpToRefresh(list);
	}

	/** Pulls a list down from its start, as the finger does. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void pullDown(PullToRefreshBase list) {
		pulled(list).onPullDownToRefresh(list);
	}

	@SuppressWarnings("rawtypes")
	private static PullToRefreshBase.OnRefreshListener2 pulled(PullToRefreshBase list) {
		list.setRefreshing(false);
		try {
			java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			return (PullToRefreshBase.OnRefreshListener2) f.get(list);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until cond holds, while background requests get their answers. */
	public static void waitUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}
}
