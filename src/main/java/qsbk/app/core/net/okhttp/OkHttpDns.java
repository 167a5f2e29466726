package qsbk.app.core.net.okhttp;

import android.net.Uri;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

/**
 * DNS for the app's OkHttp clients. For whitelisted domains it remembers the address each host was
 * last resolved to, so request results can be reported against that address.
 */
public class OkHttpDns implements Dns {

    private static final OkHttpDns INSTANCE = new OkHttpDns();
    private static final Set<String> sWhiteHosts = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> sHostIps = new ConcurrentHashMap<>();

    public static OkHttpDns getInstance() {
        return INSTANCE;
    }

    /** Takes a bare host or a URL ("https://api.example"). */
    public static void addDomainWhite(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        String host = domain.contains("://") ? Uri.parse(domain).getHost() : domain;
        if (!TextUtils.isEmpty(host)) {
            sWhiteHosts.add(host);
        }
    }

    /** The address a whitelisted host was last resolved to, or null. */
    public static String getIpByHost(String host) {
        return TextUtils.isEmpty(host) ? null : sHostIps.get(host);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> addresses = Dns.SYSTEM.lookup(hostname);
        if (sWhiteHosts.contains(hostname) && !addresses.isEmpty()) {
            sHostIps.put(hostname, addresses.get(0).getHostAddress());
        }
        return addresses;
    }
}
