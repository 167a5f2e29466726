package net;

import java.util.Map;

/**
 * What NetcoreRequest asks of the app: logging, the renewed token, a forced logout (err -401)
 * and the final url of a request (common params and signature added).
 */
public interface RequestHandler {

    void log(int level, String tag, String msg, Throwable e);

    void updateToken(String token);

    void logout(String msg);

    String handleRequestUrl(String url, Map<String, String> queryParams, Map<String, String> bodyParams);
}
