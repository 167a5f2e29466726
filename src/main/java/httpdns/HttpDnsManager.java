package httpdns;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps how requests to each resolved address of a domain went: failures since the last success.
 * NetcoreRequest reports each response against the address OkHttpDns resolved.
 */
public class HttpDnsManager {
    private static final HttpDnsManager INSTANCE = new HttpDnsManager();
    private final Map<String, Integer> mFailures = new ConcurrentHashMap<>();

    public static HttpDnsManager instance() {
        return INSTANCE;
    }

    public void reportOK(String domain, String ip) {
        mFailures.remove(domain + "/" + ip);
    }

    public void reportError(String domain, String ip) {
        mFailures.merge(domain + "/" + ip, 1, Integer::sum);
    }
}
