package qsbk.app.core.upload;

import java.util.HashMap;
import java.util.Map;

import net.RequestBuilder;

/**
 * One file to upload: its path and type, custom parameters, and either a ready key and token or
 * the request that fetches them. Built with chained setters and run by UploadManager.newCall.
 */
public class UploadTask {
    public int type;
    public String path;
    public boolean compress;
    public final Map<String, String> params = new HashMap<>();
    public UploadToken uploadToken;
    public RequestBuilder tokenGetBuilder;
    public UploadListener listener;

    public UploadTask setType(int type) {
        this.type = type;
        return this;
    }

    public UploadTask setPath(String path) {
        this.path = path;
        return this;
    }

    /** Images are re-encoded smaller before upload; other files go as they are. */
    public UploadTask compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public UploadTask params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public UploadTask setUploadKeyToken(UploadToken uploadToken) {
        this.uploadToken = uploadToken;
        return this;
    }

    public UploadTask setUploadTokenGetBuilder(RequestBuilder builder) {
        this.tokenGetBuilder = builder;
        return this;
    }

    public UploadTask setUploadListener(UploadListener listener) {
        this.listener = listener;
        return this;
    }
}
