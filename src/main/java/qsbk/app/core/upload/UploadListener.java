package qsbk.app.core.upload;

import org.json.JSONObject;

/**
 * Result of one UploadTask: onSuccess gets the storage server's reply (with "key" and "filePath"
 * added), onFailed a code and message; progress runs from 0 to 1.
 */
public interface UploadListener {

    void onSuccess(JSONObject response);

    void onFailed(int code, String message);

    default void onProgressUpdate(double progress) {
    }
}
