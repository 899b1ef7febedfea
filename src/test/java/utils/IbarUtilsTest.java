/*
 * Checks the four answers of IbarUtils.isLinkNetwork: 3 for Wi-Fi named iBar, 1 for any other
 * Wi-Fi, 2 for mobile data and 0 when the network is not connected.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class IbarUtilsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Sets the active network and the Wi-Fi connection info together, so each case fixes both the
	 * network kind and the SSID that isLinkNetwork may read, and nothing from the case before
	 * carries over.
	 */
	private void network(int type, boolean connected, String ssid) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		WifiInfo info = ShadowWifiInfo.newInstance();
		// Android reports an SSID wrapped in double quotes, so the cases pass the name quoted as a
		// device would.
		shadowOf(info).setSSID(ssid);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	@Test
	public void theNetworkKindDecidesWhereTheServerIs() {
		network(ConnectivityManager.TYPE_WIFI, true, "\"iBar\"");
		assertEquals(3, IbarUtils.isLinkNetwork(app));
		network(ConnectivityManager.TYPE_WIFI, true, "\"Cafe\"");
		assertEquals(1, IbarUtils.isLinkNetwork(app));
		// A mobile network gives 2 even while the Wi-Fi info still names iBar, so the SSID counts
		// only on Wi-Fi.
		network(ConnectivityManager.TYPE_MOBILE, true, "\"iBar\"");
		assertEquals(2, IbarUtils.isLinkNetwork(app));
		// A Wi-Fi network that is not connected gives 0 even with the iBar SSID, so the connection
		// state decides before the name does.
		network(ConnectivityManager.TYPE_WIFI, false, "\"iBar\"");
		assertEquals(0, IbarUtils.isLinkNetwork(app));
	}
}
