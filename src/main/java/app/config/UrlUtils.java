package app.config;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlUtils {

    /** UTF-8 URL decoding; the input unchanged when it is not valid percent-encoding. */
    public static String urlDecode(String url) {
        if (url == null) return null;
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }
}
