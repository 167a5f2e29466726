package qsbk.app.core.net.okhttp;

import android.content.Context;

import net.UrlConfig;

/**
 * Whitelists the built-in API domains for OkHttpDns at start; DomainManager adds the domains a
 * later refresh hands out.
 */
public class OkHttpDnsInitiator {

    public static void init(Context context) {
        OkHttpDns.addDomainWhite(UrlConfig.getApiDomain());
        OkHttpDns.addDomainWhite(UrlConfig.getLiveDomain());
        OkHttpDns.addDomainWhite(UrlConfig.getPayDomain());
        OkHttpDns.addDomainWhite(UrlConfig.getStaticDomain());
    }
}
