/*
 * Downloads an APK from a URL into a fixed file under NetConfig's root, shows download progress as
 * a notification, and on completion opens the system installer for that file. startService is the
 * entry point: it passes the URL as an intent extra and sets the static isUpgrading flag. Later
 * calls are then ignored until the service clears the flag on success, on failure or on a start
 * error. Downloader callbacks are funnelled through sendMsg or sendEmptyMessage into mHandler,
 * which does all the notification, install and shutdown work on its own thread.
 */
package qsbk.app.remix.net.update;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import download.Downloader;
import download.DownloadListener;

import java.io.File;

import app.config.FileUtils;
import app.config.NotifyUtils;
import app.config.RemixLogger;
import app.config.ToastUtils2;

import app.live.starter.NotificationUtils;

import network.NetConfig;

import qsbk.app.remix.R;

public class UpdateService extends Service {
    /**
     * Action set on the start intent by startService; onStartCommand does not check it.
     */
    public static final String SERVICE_ACTION = "com.kklink.yuexia.service.versionupdate";
    /**
     * Intent extra key holding the download URL, written by startService and read back in
     * onStartCommand.
     */
    public static final String APK_URL = "apk_url";
    private static final String TAG = "UpdateService";

    private final int MSG_LOADING = 1;
    private final int MSG_LOAD_SUCCESS = 2;
    private final int MSG_LOAD_FAILED = 3;

    /**
     * Highest percentage already shown. A MSG_LOADING message only updates the notification when
     * its percent exceeds this, so repeated reports of the same value, e.g. 25 then 25, post once.
     */
    private int mLastProgress = 0;

    private String mApkUrl;
    /**
     * Static and volatile so the static startService check sees the value written by the running
     * service. It is true from the moment startService fires the intent until a success, a failure
     * or a start error resets it.
     */
    private static volatile boolean isUpgrading;
    private final String mApkFileName = "Remix.apk";
    /**
     * Built from the same root and file name that downLoadApk passes to the downloader, so the
     * install step opens exactly the downloaded file.
     */
    private final String mApkFileLocalPath = NetConfig.getRoot() + "/" + mApkFileName;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case MSG_LOADING:
                        int progress = msg.arg1;
                        if (progress > mLastProgress) {
                            displayNotificationMessage(progress);
                            mLastProgress = progress;
                        }
                        break;

                    case MSG_LOAD_SUCCESS:
                        NotifyUtils.cancelNotification(0);
                        // update success
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            RemixLogger.d(TAG, mApkFileLocalPath);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                                //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件  即apk包的file类
                                Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileProvider", new File(mApkFileLocalPath));
                                // 由于没有在Activity环境下启动Activity,设置下面的标签
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // 添加这一句表示对目标应用临时授权该Uri所代表的文件
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            } else {
                                intent.setDataAndType(Uri.fromFile(new File(mApkFileLocalPath)), "application/vnd.android.package-archive");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            startActivity(intent);
                        } catch (Throwable e) {
                            // Any failure to build or start the install intent is reported with
                            // the same toast as a failed download.
                            RemixLogger.e(TAG, "jump to install failed", e);
                            ToastUtils2.Short(getString(R.string.net_download_fail), false);
                        }
                        // The service stops and the flag is cleared whether or not the installer
                        // started, so a later startService call can begin a new download.
                        stopSelf();
                        isUpgrading = false;
                        break;

                    case MSG_LOAD_FAILED:
                        ToastUtils2.Short(getString(R.string.net_download_fail), false);
                        stopSelf();
                        isUpgrading = false;
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    private void displayNotificationMessage(int progress) {
        RemixLogger.d(TAG, "displayNotificationMessage " + progress);
        NotificationUtils.instance().showNotification(getApplicationContext(),
                "update_progress",
                getString(R.string.net_update_processing),
                getString(R.string.net_current_process, progress),
                progress,
                System.currentTimeMillis(),
                null);
    }

    /**
     * 下载apk文件
     */
    private void downLoadApk() {
        RemixLogger.d(TAG, "download start...");
        // Listener calls are forwarded to mHandler as messages instead of being acted on directly,
        // so notification and install work run on the handler's thread whatever thread the
        // downloader calls back on.
        Downloader d = new Downloader(mApkUrl);
        d.addDownloadListener(new DownloadListener() {

            @Override
            public void onSuccess(String url) {
                RemixLogger.d(TAG, "onSuccess " + url);
                sendMsg(MSG_LOAD_SUCCESS, 0);
            }

            @Override
            public void onProgress(String url, int currentSize, int totalSize) {
                // Multiplies in long before dividing, so currentSize * 100 cannot overflow int on
                // large files; e.g. 512000 of 2048000 bytes gives 51200000 / 2048000 = 25.
                int progress = (int) (currentSize * 100L / totalSize);
                RemixLogger.d(TAG, "onProgress " + url + " " + currentSize + "/" + totalSize + " -> " + progress);
                sendMsg(MSG_LOADING, progress);
            }

            @Override
            public void onFailed(String url, String errorInfo) {
                RemixLogger.d(TAG, "onFailed " + url + " " + errorInfo);
                mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
            }
        });
        // 先把原来的删除
        FileUtils.deleteFileIfExist(mApkFileLocalPath);
        // 下载
        d.downLoad(NetConfig.getRoot(), mApkFileName);
    }

    public static boolean isUpgrading() {
        return isUpgrading;
    }

    /**
     * Carries the message type in what and the percent in arg1; only MSG_LOADING reads arg1.
     */
    private void sendMsg(int what, int arg1) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        mHandler.sendMessage(msg);
    }

    /**
     * A null or empty URL is ignored. The flag is set right after the intent is sent, so a second
     * call made before the service runs is also dropped.
     */
    public static void startService(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RemixLogger.d(TAG, "isUpgrading: " + isUpgrading);
        if (!isUpgrading) {
            Intent updateIntent = new Intent(context, UpdateService.class);
            updateIntent.setAction(SERVICE_ACTION);
            updateIntent.putExtra(APK_URL, url);
            context.startService(updateIntent);
            isUpgrading = true;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // If intent is null, getStringExtra throws, and the catch stops the service and clears
            // the flag instead of letting the exception escape.
            mApkUrl = intent.getStringExtra(APK_URL);
            downLoadApk();
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
            isUpgrading = false;
        }
        // The base class return value decides whether the system restarts the service after it is
        // killed.
        return super.onStartCommand(intent, flags, startId);
    }
}
