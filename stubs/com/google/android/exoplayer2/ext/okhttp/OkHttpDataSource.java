// Stand-in for ExoPlayer's OkHttp extension (not served by the registry): a network data source
// that loads media through the app's OkHttp client, with the members ExoPlayerFactory calls.
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Unlike ExoPlayer's OkHttpDataSource, which also implements HttpDataSource, this stub extends
 * only BaseDataSource, so it has no request-property, response-code or response-header members.
 */
public class OkHttpDataSource extends BaseDataSource {

    public static final class Factory implements DataSource.Factory {
        private final Call.Factory callFactory;
        @Nullable private String userAgent;

        public Factory(Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        public Factory setUserAgent(@Nullable String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        @Override
        public OkHttpDataSource createDataSource() {
            return new OkHttpDataSource(callFactory, userAgent);
        }
    }

    private final Call.Factory callFactory;
    @Nullable private final String userAgent;
    @Nullable private Response response;
    @Nullable private InputStream stream;
    private long bytesLeft;
    private boolean opened;

    private OkHttpDataSource(Call.Factory callFactory, @Nullable String userAgent) {
        super(true);
        this.callFactory = callFactory;
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        transferInitializing(dataSpec);
        Request.Builder request = new Request.Builder().url(dataSpec.uri.toString());
        if (userAgent != null) request.header("User-Agent", userAgent);
        if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
            String end = dataSpec.length == C.LENGTH_UNSET ? "" : String.valueOf(dataSpec.position + dataSpec.length - 1);
            request.header("Range", "bytes=" + dataSpec.position + "-" + end);
        }
        response = callFactory.newCall(request.build()).execute();
        if (!response.isSuccessful() || response.body() == null) {
            int code = response.code();
            close();
            // ExoPlayer's class throws HttpDataSource.InvalidResponseCodeException for a non-2xx
            // reply, carrying the code and headers; this stub throws a plain IOException with only
            // the code in its message.
            throw new IOException("HTTP " + code + " for " + dataSpec.uri);
        }
        stream = response.body().byteStream();
        long contentLength = response.body().contentLength();
        bytesLeft = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length
                : contentLength == -1 ? C.LENGTH_UNSET : contentLength - (response.code() == 206 ? 0 : dataSpec.position);
        if (response.code() == 200 && dataSpec.position > 0 && stream.skip(dataSpec.position) < dataSpec.position) {
            close();
            throw new IOException("Short body for " + dataSpec.uri);
        }
        opened = true;
        transferStarted(dataSpec);
        return bytesLeft;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) return 0;
        if (bytesLeft == 0) return C.RESULT_END_OF_INPUT;
        int toRead = bytesLeft == C.LENGTH_UNSET ? length : (int) Math.min(length, bytesLeft);
        int read = stream.read(buffer, offset, toRead);
        if (read == -1) return C.RESULT_END_OF_INPUT;
        if (bytesLeft != C.LENGTH_UNSET) bytesLeft -= read;
        bytesTransferred(read);
        return read;
    }

    @Nullable
    @Override
    public Uri getUri() {
        return response == null ? null : Uri.parse(response.request().url().toString());
    }

    @Override
    public void close() {
        if (response != null) {
            response.close();
            response = null;
            stream = null;
        }
        if (opened) {
            opened = false;
            transferEnded();
        }
    }
}
