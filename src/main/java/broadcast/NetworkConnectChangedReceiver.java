/*
 * Responds to connectivity broadcasts by switching the application's base URL between two hosts by
 * the link type IbarUtils.isLinkNetwork reports, using two flags in IbarApplication so the URL is
 * rewritten only when the link type changes.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import application.IbarApplication;

import utils.IbarUtils;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private boolean state = true;
    private boolean net_state = true;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Both fields are reloaded from the application on each call, so they carry nothing
        // between broadcasts.
        state = IbarApplication.getInstance().isNetwork_state();

        switch (IbarUtils.isLinkNetwork(context)) {
            case 0:
            // Result 0 sets both flags true, so whichever link type comes next rewrites the URL.
            IbarApplication.getInstance().setNetwork_state(true);
            IbarApplication.getInstance().setNet_state(true);
                break;
            // WIFI
            case 3:
                if (state) {
                    IbarApplication.getInstance().setBASE_URL(
                            "http://192.168.3.111");
                    // Clearing network_state stops repeated Wi-Fi broadcasts from rewriting the
                    // URL, while setting net_state lets the next mobile broadcast switch it back.
                    IbarApplication.getInstance().setNetwork_state(false);
                    IbarApplication.getInstance().setNet_state(true);

                }
                break;
            //==============================================手机网络================================
            default:
                net_state = IbarApplication.getInstance().isNet_state();
                if (net_state) {
                    IbarApplication.getInstance().setBASE_URL(
                            "http://203.0.113.10");
                    IbarApplication.getInstance().setNetwork_state(true);
                    IbarApplication.getInstance().setNet_state(false);

                }
                break;

        }

    }

}
