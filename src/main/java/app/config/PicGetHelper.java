/*
 * Takes a picture for one activity through pick or capture, then crop, then upload.
 * getPicFromContent or getPicFromCapture opens an external screen, and the activity must forward
 * the result to onActivityResult, which opens the square crop. Capture and result share the
 * capture path, which survives activity recreation through lifecycle callbacks registered in the
 * constructor. submitPicture uploads on a plain thread and reports back on the UI thread.
 */
package app.config;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.soundcloud.android.crop.Crop;

import net.RequestManager;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

import lifecycle.ActivityLifecycleAdapter;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import qsbk.app.core.net.okhttp.OkHttpHelper;

/**
 * Gets a picture from the gallery or the camera and hands it to the crop screen (the activity
 * handles Crop.REQUEST_CROP), and uploads a picture as multipart "file" with a progress HUD.
 * The upload answer carries "err" (0 is success), "err_msg", "url" and "key".
 */
public class PicGetHelper {
    /**
     * The camera request code; onActivityResult tells it apart from the crop library's pick code
     * by value alone, so the two must differ.
     */
    public static final int REQUEST_FOR_CAPTURE = 9163;
    private static final String KEY_CAPTURE_PATH = "pic_get_helper_capture_path";
    private static final OkHttpClient sClient = OkHttpHelper.getOkHttpClient();

    private final Activity mActivity;
    /**
     * Absolute path of the latest capture target, set before the camera starts and read when its
     * result returns; null until a capture starts or the path is restored from saved state.
     */
    private String mCapturePath;

    public static abstract class PicSubmitCallback {
        public void onSuccess(String url) {
        }

        /**
         * submitPicture calls this two-argument form, which by default forwards to the
         * one-argument form, so a subclass may override either.
         */
        public void onSuccess(String url, String key) {
            onSuccess(url);
        }

        public void onFail() {
        }
    }

    public PicGetHelper(Activity activity, Bundle savedInstanceState) {
        mActivity = activity;
        if (savedInstanceState != null) mCapturePath = savedInstanceState.getString(KEY_CAPTURE_PATH);
        // The capture path goes into the activity's saved state, so a result that comes back to a
        // recreated activity still finds the photo.
        activity.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
                if (saved == mActivity) outState.putString(KEY_CAPTURE_PATH, mCapturePath);
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // Unregistering when its own activity is destroyed stops the application from
                // holding this helper and that activity.
                if (destroyed == mActivity) destroyed.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        });
    }

    public void getPicFromContent() {
        Crop.pickImage(mActivity);
    }

    public void getPicFromCapture() {
        // The file goes in the external cache, or in the internal cache when there is no external
        // one; the timestamp keeps successive captures apart.
        File file = new File(mActivity.getExternalCacheDir() != null ? mActivity.getExternalCacheDir() : mActivity.getCacheDir(),
                "capture_" + System.currentTimeMillis() + ".jpg");
        mCapturePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ReflectUtils.getUriForFile(mActivity, file));
        // The camera app writes the photo through this content uri, so it needs write permission
        // on it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, REQUEST_FOR_CAPTURE);
    }

    /** A picked or captured picture goes on to the square crop screen. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        Uri source = null;
        // A pick result carries the chosen uri in the intent, while a capture result comes back
        // without one, so the saved path is used instead.
        if (requestCode == Crop.REQUEST_PICK && data != null) source = data.getData();
        else if (requestCode == REQUEST_FOR_CAPTURE && mCapturePath != null) source = Uri.fromFile(new File(mCapturePath));
        if (source == null) return;
        Uri dest = Uri.fromFile(new File(mActivity.getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));
        Crop.of(source, dest).asSquare().start(mActivity);
    }

    public void submitPicture(String url, String path, String loadingText, PicSubmitCallback callback) {
        submitPicture(url, path, loadingText, null, null, callback);
    }

    /** type is sent as the form field "type". */
    public void submitPicture(String url, int type, String path, String loadingText, PicSubmitCallback callback) {
        submitPicture(url, path, loadingText, null, java.util.Collections.singletonMap("type", String.valueOf(type)), callback);
    }

    /** params go into the query (signed like other requests), formParams into the form. */
    public void submitPicture(String url, String path, String loadingText, Map<String, String> params,
                              Map<String, String> formParams, PicSubmitCallback callback) {
        final KProgressHUD hud = HudHelper.show(mActivity, loadingText);
        new Thread(() -> {
            // Exactly one of result and error ends up non-null, and that decides between success
            // and failure on the UI thread.
            String result = null, key = null, error = null;
            try {
                File file = new File(path.startsWith("file://") ? path.substring(7) : path);
                MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")));
                if (formParams != null) {
                    for (Map.Entry<String, String> e : formParams.entrySet()) body.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
                }
                // RequestManager builds the query and its signature, using the salt for the url's
                // subdomain.
                String fullUrl = RequestManager.convertParams(url, params, 0, RequestManager.getSaltBySubdomain(url));
                Request.Builder request = new Request.Builder().url(fullUrl).post(body.build());
                // the app's own API: its login headers (token) whatever the host's name
                for (Map.Entry<String, String> e : RequestManager.getDefaultWebHeaders(true).entrySet()) request.header(e.getKey(), e.getValue());
                try (Response response = sClient.newCall(request.build()).execute()) {
                    JSONObject json = new JSONObject(response.body() != null ? response.body().string() : "{}");
                    // Success needs both an HTTP 2xx status and err 0. optInt gives 0 when err is
                    // missing, so a 2xx body without err counts as success. A body that is not
                    // JSON throws and is reported through the catch.
                    if (response.isSuccessful() && json.optInt("err") == 0) {
                        result = json.optString("url");
                        key = json.optString("key");
                    } else {
                        // Without err_msg the message falls back to the HTTP status, for example
                        // "HTTP 500".
                        error = json.optString("err_msg", "HTTP " + response.code());
                    }
                }
            } catch (Exception e) {
                error = e.getMessage() != null ? e.getMessage() : e.toString();
                RemixLogger.e("PicGetHelper", "submitPicture " + url, e);
            }
            final String fResult = result, fKey = key, fError = error;
            // The HUD is hidden in every case, even when there is no callback; on failure the
            // error text is toasted before onFail is called.
            AppServices.getInstance().runOnUiThread(() -> {
                HudHelper.hide(hud);
                if (callback == null) return;
                if (fError == null) {
                    callback.onSuccess(fResult, fKey);
                } else {
                    ToastUtils2.Short(fError);
                    callback.onFail();
                }
            });
        }).start();
    }
}
