/*
 * Holds the base URLs of the API, live, pay and static services, and of registered extension
 * services, in static state, and persists overrides through AccountStore.INSTANCE. Setters store a
 * non-empty domain in memory and under a fixed storage key, and initAllDomains reads those same
 * keys back with the built-in defaults as fallback. Extensions must be registered with
 * setExtensionDomain before initExtensionMap runs, since only registered keys get a cached value.
 * getEnv and isSupportedHost read the current domains to name the environment and to accept or
 * reject URLs.
 */
package net;

import android.text.TextUtils;
import android.util.Pair;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.config.AccountStore;

public class DomainManager {

    /**
     * Maps an extension key to a pair whose first value is the default domain; the second value is
     * only checked for non-emptiness at registration.
     */
    public final static Map<String, Pair<String, String>> EXTENSION_DOMAIN_MAP = new HashMap<>();
    /**
     * Maps an extension key to the domain in use, either a stored override or the registered
     * default; getExtensionDomainCache reads this map first.
     */
    public final static Map<String, String> EXTENSION_DOMAIN_CACHE_MAP = new HashMap<>();

    private static String sApiDomain = "https://api.service.example";
    private static String sLiveDomain = "https://live.service.example";
    private static String sPayDomain = "https://pay.service.example";
    private static String sStaticDomain = "https://static.service.example";

    public static String getApiDomain() {
        return sApiDomain;
    }

    private static String getDomainCacheIfDebug(String key, String defaultDomain) {
        return AccountStore.INSTANCE.getValue(key, defaultDomain);
    }

    /**
     * 当前API指定的环境，肯定有值
     */
    public static String getEnv() {
        String host = getApiDomain();
        if (TextUtils.isEmpty(host)
                || !host.contains("test")) {// 生产环境
            return "production";
        }

        int startIndex = 0;
        if (host.startsWith("https://")) {
            startIndex = 8;
        } else if (host.startsWith("http://")) {
            startIndex = "http://".length();
        }

        int endIndex = host.indexOf(".");
        if (startIndex <= 0
                || endIndex == -1) {// 生产环境
            return "production";
        }

        return host.substring(startIndex, endIndex);
    }

    public static Map<String, Pair<String, String>> getExtensionDomain() {
        return EXTENSION_DOMAIN_MAP;
    }

    public static String getExtensionDomainCache(String key) {
        // Falls back to the registered default; a key found in neither map throws in
        // getExtensionDomain.
        if (EXTENSION_DOMAIN_CACHE_MAP.containsKey(key)) {
            return EXTENSION_DOMAIN_CACHE_MAP.get(key);
        }

        return getExtensionDomain(key);
    }

    public static String getLiveDomain() {
        return sLiveDomain;
    }

    public static String getPayDomain() {
        return sPayDomain;
    }

    public static String getStaticDomain() {
        return sStaticDomain;
    }

    /**
     * 初始化所有域名
     * 这个方法会从本地Preference中拿缓存的线上域名信息，如果没有缓存再使用默认的域名
     */
    public static void initAllDomains() {
        // Each key matches the one its setter writes, so saved overrides replace the defaults
        // here.
        sApiDomain = getDomainCacheIfDebug("server_domain",
                "https://api.service.example");
        sLiveDomain = getDomainCacheIfDebug("live_server_domain",
                "https://live.service.example");
        sPayDomain = getDomainCacheIfDebug("pay_domain",
                "https://pay.service.example");
        sStaticDomain = getDomainCacheIfDebug("static_domain",
                "https://static.service.example");

        // Runs last. Extensions registered after this call fall back to pair.first until
        // initExtensionMap runs again.
        initExtensionMap();
    }

    public static void initExtensionMap() {
        Set<String> keys = EXTENSION_DOMAIN_MAP.keySet();
        for (String key : keys) {
            Pair<String, String> pair = EXTENSION_DOMAIN_MAP.get(key);
            // The key is the extension key plus "_server_domain", the same key
            // setExtensionDomainCache writes.
            String cache = getDomainCacheIfDebug(key + "_server_domain", pair.first);
            EXTENSION_DOMAIN_CACHE_MAP.put(key, cache);
        }
    }

    /**
     * 当前是否处于测试环境，技术方面的环境
     *
     * @return false 线上环境，true 测试环境
     */
    public static boolean isInTestEnvironment() {
        return !"production".equals(getEnv());
    }

    /**
     * 是否匹配主域名
     */
    private static boolean isMatchMainDomain(String host, String domain) throws Exception {
        if (!TextUtils.isEmpty(domain)) {
            String target = new URL(domain).getHost();
            String toMatch = target.substring(target.indexOf(".") + 1);
            if (host.equals(toMatch) || host.endsWith("." + toMatch)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否是可支持的域名
     */
    public static boolean isSupportedHost(String url) {
        try {
            URL cc = new URL(url);

            String host = cc.getHost();
            if (host.endsWith(".portal.example")) {
                return true;
            }
            if (host.endsWith(".service.example")) {
                return true;
            }

            // 通过匹配获取支持的域名
            if (isMatchMainDomain(host, sApiDomain)
                    || isMatchMainDomain(host, sLiveDomain)
                    || isMatchMainDomain(host, sPayDomain)
                    || isMatchMainDomain(host, sStaticDomain)) {
                return true;
            } else {
                // Extensions are tried only after all four main domains fail to match; a null pair
                // never matches.
                Set<String> keys = EXTENSION_DOMAIN_MAP.keySet();
                for (String key : keys) {
                    Pair<String, String> pair = EXTENSION_DOMAIN_MAP.get(key);
                    if (isMatchMainDomain(host, pair != null ? pair.first : null)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            // Any exception ends the remaining checks and the method returns false. This includes
            // a malformed configured domain thrown from isMatchMainDomain.
            e.printStackTrace();
        }

        return false;
    }

    private static boolean isValidDomain(String domain) {
        return !TextUtils.isEmpty(domain);
    }

    /**
     * 根据http或者https来判断合法性
     */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static void setApiDomain(String domain) {
        // Null or empty input is ignored without error, as in the other domain setters.
        if (!isValidDomain(domain)) {
            return;
        }

        sApiDomain = domain;
        updateDomainCacheIfDebug("server_domain", domain);
    }

    /**
     * 注册扩展域名，key与pair的值都不能为空
     */
    public static void setExtensionDomain(String path, Pair<String, String> pair) {
        // Unlike the domain setters, this throws on bad input, and it neither persists the pair
        // nor touches the cache map.
        if (TextUtils.isEmpty(path) ||
                pair == null ||
                !isValidDomain(pair.first) ||
                !isValidDomain(pair.second)) {
            throw new RuntimeException("Wrong key or pair values");
        }

        EXTENSION_DOMAIN_MAP.put(path, pair);
    }

    public static void setExtensionDomainCache(String path, String domain) {
        if (!isValidDomain(domain)) {
            return;
        }

        EXTENSION_DOMAIN_CACHE_MAP.put(path, domain);
        updateDomainCacheIfDebug(path + "_server_domain", domain);
    }

    public static void setLiveDomain(String domain) {
        if (!isValidDomain(domain)) {
            return;
        }

        sLiveDomain = domain;
        updateDomainCacheIfDebug("live_server_domain", domain);
    }

    public static void setPayDomain(String domain) {
        if (!isValidDomain(domain)) {
            return;
        }

        sPayDomain = domain;
        updateDomainCacheIfDebug("pay_domain", domain);
    }

    public static void setStaticDomain(String domain) {
        if (!isValidDomain(domain)) {
            return;
        }

        sStaticDomain = domain;
        updateDomainCacheIfDebug("static_domain", domain);
    }

    /**
     * 更新域名缓存
     */
    private static void updateDomainCacheIfDebug(String key, String domain) {
        AccountStore.INSTANCE.setValue(key, domain);
    }

    public static String getExtensionDomain(String key) {
        // The key must be registered. Otherwise get returns null and .first throws
        // NullPointerException.
        return EXTENSION_DOMAIN_MAP.get(key).first;
    }
}
