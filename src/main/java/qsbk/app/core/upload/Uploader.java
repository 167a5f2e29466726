/*
 * Uploads a local file to Qiniu storage and reports the outcome to one swappable listener. The SDK
 * upload manager is built once per instance; it is pinned to a single host when the
 * app.local.server property holds a valid URL, and uses SDK defaults otherwise. uploadFile turns
 * the caller's params into custom variables and starts the upload. Three SDK callbacks then read
 * the shared mUploadListener: completion, progress, and a cancel check that treats a null listener
 * as cancelled, so clearing the listener also stops an upload in progress.
 */
package qsbk.app.core.upload;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.Map;

import app.config.RemixLogger;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.HttpUrl;

/**
 * 上传文件到七牛
 */
public class Uploader {
    private static final String TAG = "Uploader";

    private final com.qiniu.android.storage.UploadManager mUploadManager;
    private UploadListener mUploadListener;

    public Uploader() {
        mUploadManager = createUploadManager();
    }

    public void clearUploadListener() {
        // Besides dropping callbacks, this makes the cancel check in uploadFile return true.
        mUploadListener = null;
    }

    public com.qiniu.android.storage.UploadManager createUploadManager() {
        // With -Dapp.local.server (local stand-in servers) the upload host is that server
        HttpUrl local = HttpUrl.parse(System.getProperty("app.local.server", ""));
        // HttpUrl.parse returns null for the empty default or an invalid URL, so the property must
        // hold a full URL before the fixed zone is used.
        if (local != null) {
            // For a URL with host h and port 8080 the zone holds the single entry "h:8080";
            // without an explicit port, HttpUrl reports the scheme's default port.
            return new com.qiniu.android.storage.UploadManager(new Configuration.Builder().useHttps(false)
                    .zone(new FixedZone(new String[]{local.host() + ":" + local.port()})).build());
        }
        return new com.qiniu.android.storage.UploadManager();
    }

    public UploadListener getUploadListener() {
        return mUploadListener;
    }

    public void setUploadListener(UploadListener uploadListener) {
        mUploadListener = uploadListener;
    }

    /**
     * 开始上传
     *
     * @param filePath file path
     * @param fileKey 文件名
     * @param qiniuToken upload token
     * @param params 文件参数
     */
    public void uploadFile(final String filePath, final String fileKey, final String qiniuToken, Map<String, String> params) {
        // A null params map stays null and is passed as-is to UploadOptions.
        Map<String, String> fileParams = null;
        if (params != null) {
            fileParams = new HashMap<>();
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (value != null) {
                    // Each key gets the "x:" prefix, so "uid" is sent as "x:uid"; entries with
                    // null values are skipped.
                    fileParams.put("x:" + key, value);
                }
            }
        }

        RemixLogger.d(TAG, "filePath:" + filePath + ", params:" + fileParams);

        mUploadManager.put(
                filePath, fileKey, qiniuToken, (key1, info, response) -> {
                    RemixLogger.d(TAG, "complete key: " + key1 + ", info: " + info + ", response: " + response);
                    // With no listener the result is only logged.
                    if (mUploadListener != null) {
                        if (info.isOK()) {
                            int code;
                            String msg;
                            // Success needs both an OK response and an "err" field equal to 0; a
                            // body without "err" counts as a failure.
                            if (response != null && response.has("err") && response.optInt("err") == 0) {
                                try {
                                    // The key and local path are added to the server's own
                                    // response object before it reaches onSuccess.
                                    response.put("key", key1);
                                    response.put("filePath", filePath);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                mUploadListener.onSuccess(response);
                            } else {
                                // If the body is null or lacks a field, the failure falls back to
                                // code -500 and the default message.
                                code = response != null ? response.optInt("err", -500) : -500;
                                msg = response != null ? response.optString("err_msg", "上传失败") : "上传失败";
                                mUploadListener.onFailed(code, msg);
                            }
                        } else {
                            // Failures at the HTTP or network level pass on the SDK's status code
                            // and error text.
                            mUploadListener.onFailed(info.statusCode, info.error);
                        }
                    }
                }, new UploadOptions(fileParams, null, false,
                (key, percent) -> {
                    RemixLogger.d(TAG, "progress key: " + key + ", percent: " + percent);
                    // A local copy keeps the null check and the call on the same reference if the
                    // listener is cleared in between.
                    UploadListener listener = mUploadListener;
                    if (listener != null) listener.onProgressUpdate(percent);
                },
                () -> {
                    boolean isCancelled = mUploadListener == null;
                    RemixLogger.d(TAG, "isCancelled " + isCancelled);
                    return isCancelled;
                })
        );
    }
}
