// Stand-in for SVGAPlayer's parser (com.opensource.svgaplayer.SVGAParser): reads an .svga asset (zlib-compressed protobuf, or the older zip with movie.spec/movie.binary) far enough to get the view box, frame rate and frame count; images and shapes are not decoded.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private SVGAParser shared;

        private Companion() {
        }

        public synchronized SVGAParser shareParser() {
            if (shared == null) shared = new SVGAParser();
            return shared;
        }
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Each call parses on a new thread and posts the result to the main thread, but the entity
     * holds only view box, frame rate and frame count, with no images, sprites or audio, unlike
     * SVGAParser, which decodes the whole movie on its own thread pool.
     */
    public void decodeFromAssets(String name, ParseCompletion callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Context ctx = context;
        new Thread(() -> {
            SVGAVideoEntity entity = null;
            try (InputStream in = ctx.getAssets().open(name)) {
                entity = parse(readAll(in));
            } catch (Exception e) {
                android.util.Log.w("SVGAParser", "cannot decode " + name, e);
            }
            SVGAVideoEntity result = entity;
            main.post(() -> {
                if (result != null) callback.onComplete(result);
                else callback.onError();
            });
        }, "SVGAParser").start();
    }

    static SVGAVideoEntity parse(byte[] data) throws Exception {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K' && data[2] == 3 && data[3] == 4) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    if (e.getName().equals("movie.binary")) return parseMovie(readAll(zip));
                    if (e.getName().equals("movie.spec")) {
                        JSONObject movie = new JSONObject(new String(readAll(zip), StandardCharsets.UTF_8)).getJSONObject("movie");
                        JSONObject box = movie.optJSONObject("viewBox");
                        return new SVGAVideoEntity(box == null ? 0 : (float) box.optDouble("width", 0),
                                box == null ? 0 : (float) box.optDouble("height", 0), movie.optInt("fps"), movie.optInt("frames"));
                    }
                }
            }
            throw new IOException("no movie in zip");
        }
        return parseMovie(readAll(new InflaterInputStream(new ByteArrayInputStream(data))));
    }

    /** MovieEntity field 2 is MovieParams: 1 viewBoxWidth (float), 2 viewBoxHeight (float), 3 fps, 4 frames. */
    private static SVGAVideoEntity parseMovie(byte[] movie) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(movie).order(ByteOrder.LITTLE_ENDIAN);
        while (b.hasRemaining()) {
            long tag = varint(b);
            if (tag == ((2 << 3) | 2)) {
                ByteBuffer p = slice(b);
                float w = 0, h = 0;
                int fps = 0, frames = 0;
                while (p.hasRemaining()) {
                    long t = varint(p);
                    int field = (int) (t >>> 3);
                    if ((t & 7) == 5 && field <= 2) {
                        float f = p.getFloat();
                        if (field == 1) w = f;
                        else h = f;
                    } else if ((t & 7) == 0 && (field == 3 || field == 4)) {
                        int v = (int) varint(p);
                        if (field == 3) fps = v;
                        else frames = v;
                    } else {
                        skip(p, (int) (t & 7));
                    }
                }
                return new SVGAVideoEntity(w, h, fps, frames);
            }
            skip(b, (int) (tag & 7));
        }
        throw new IOException("no movie params");
    }

    private static long varint(ByteBuffer b) throws IOException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (!b.hasRemaining()) throw new IOException("truncated varint");
            byte x = b.get();
            result |= (long) (x & 0x7f) << shift;
            if ((x & 0x80) == 0) return result;
        }
        throw new IOException("bad varint");
    }

    private static ByteBuffer slice(ByteBuffer b) throws IOException {
        int len = (int) varint(b);
        if (len < 0 || len > b.remaining()) throw new IOException("bad length");
        ByteBuffer s = b.slice().order(ByteOrder.LITTLE_ENDIAN);
        s.limit(len);
        b.position(b.position() + len);
        return s;
    }

    private static void skip(ByteBuffer b, int wireType) throws IOException {
        switch (wireType) {
            case 0: varint(b); break;
            case 1: b.position(b.position() + 8); break;
            case 2: slice(b); break;
            case 5: b.position(b.position() + 4); break;
            default: throw new IOException("bad wire type " + wireType);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
