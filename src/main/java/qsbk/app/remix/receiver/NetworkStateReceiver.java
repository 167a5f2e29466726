/*
 * Reacts to connectivity broadcasts only when the active network type changes. When it does, a
 * foreground user watching a stream is warned about mobile data, and if a network is available,
 * domains are refreshed and gift resources are checked for updates.
 */
package qsbk.app.remix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.RemixLogger;
import app.config.NetworkMonitor;
import app.config.GiftResSync;

import app.remix2.DomainManager;

import qsbk.app.remix.R;

import app.live.starter.AppNavigator;

public class NetworkStateReceiver extends BroadcastReceiver {
    private static final int NO_CONNECTION_TYPE = -1;
    /**
     * Static so the last seen type survives across receiver instances; -1 stands for no active
     * network.
     */
    private static int sLastType  = NO_CONNECTION_TYPE;
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        int type = -1;
        if (info != null) {
            type = info.getType();
        }
        // Repeated broadcasts for the same type, e.g. two in a row for Wi-Fi, do nothing.
        if (sLastType != type) {
            sLastType = type;
            String detailType = NetworkMonitor.getInstance().getNetworkDetailType();
            // Any available network whose detail type is not "WiFi" counts as mobile here.
            if (detailType != null && !detailType.equals("WiFi") && NetworkMonitor.getInstance().isNetworkAvailable()) {
                if (!AppServices.getInstance().isAppRunInBackground() && AppNavigator.isStreamPlaying()) {
                    ToastUtils2.Short(R.string.netstate_mobile);
                }
            }
            if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                RemixLogger.d("net work avaliable");
                DomainManager.refreshDomain(context);
                GiftResSync.checkUpdate();
            }
        }
    }
}
