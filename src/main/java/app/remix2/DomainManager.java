/*
 * Resolves at run time which server domains the app uses. refreshDomain, unless it returns early,
 * fetches a remote JSON file and picks a per-channel key, falling back to the "key" field.
 * getDomainConfig decrypts that key into the URL of a domain configuration endpoint, or uses the
 * URL cached in AccountStore when the key is empty or fails to decode. It then requests that
 * endpoint; the response's "domain" object overwrites the api, live, pay, static and extension
 * domains in UrlConfig and adds them to the DNS whitelist. A configuration URL that differs from
 * the cached one is persisted and forces a config refresh.
 */
package app.remix2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import net.RequestBuilder;
import net.RequestManager;
import net.UrlConfig;

import analytics2.StatReporter;

import app.config.AesUtils;
import app.config.AccountStore;
import app.config.AppServices;
import app.config.ConfigManager;
import app.config.DeviceInfo;
import app.config.RemixLogger;

import com.qiniu.android.utils.UrlSafeBase64;

import org.json.JSONObject;

import qsbk.app.core.net.okhttp.OkHttpDns;

/**
 * 动态域名相关
 */
public class DomainManager {
    private final static String TAG = "iknow";
    private final static String AES_KEY = "AES_KEY_16_BYTES";
    private final static String IV = "AES_IV_16_BYTES_";

    /**
     * Replaced through setDefaultUrl; it is read only when passed to getDomainConfigCustom, so a
     * change affects the next getDomainConfig call.
     */
    private static String DEFAULT_URL = "https://api.app-host.example/v1/domain/conf"; //默认动态域名配置地址，可调用setDefaultUrl修改

    private static String addProtocolIfNeed(String url) {
        if (!UrlConfig.isValidUrl(url) && !url.startsWith("wss://")) {
            return "https://" + url;
        } else {
            return url;
        }
    }

    /**
     * Any Throwable from decoding or decrypting is caught and reported as a stat event, so the
     * cached-URL fallback below still runs.
     */
    private static void getDomainConfig(String key) {
        String cacheUrl = AccountStore.INSTANCE.getDomainConfigCustom(DEFAULT_URL);
        RemixLogger.e(TAG, "decode cache url " + cacheUrl);
        String configUrl = null;
        try {
            StatReporter.onEvent("domain_online_key", key);
            Log.e(TAG, "decode key " + key);
            // An empty key skips decryption and leaves configUrl null, which selects the cached
            // URL below.
            if (!TextUtils.isEmpty(key)) {
                // The key is URL-safe Base64 of AES ciphertext; the decrypted bytes are turned
                // into a string with the platform's default charset.
                byte[] encrypted = UrlSafeBase64.decode(key);
                byte[] result = AesUtils.decrypt(AES_KEY.getBytes(), encrypted, IV);
                configUrl = new String(result);
                RemixLogger.e(TAG, "decode key result " + configUrl);
            }
        } catch (Throwable e) {
            Log.e(TAG, "decode error " + e);
            StatReporter.onEvent("domain_online_key_parse_error", key, e.getMessage());
        }
        if (TextUtils.isEmpty(configUrl)) {
            configUrl = cacheUrl;
        }
        if (!TextUtils.isEmpty(configUrl)) {
            // The rewrite happens before url is captured, so in the test environment both the
            // cache comparison and the persisted value use the "//test1." form.
            if (UrlConfig.isInTestEnvironment()) {
                configUrl = configUrl.replace("//api.", "//test1.");
                RemixLogger.e(TAG, "getDomainConfig: in test env, update second domain: url = %s", configUrl);
            }
            String url = configUrl;
            // The salt is chosen for the URL's subdomain, and the timestamp in the tag gives each
            // request a tag that differs from earlier ones.
            RequestBuilder.get(RequestManager.convertParams(url, null, 0,
                    RequestManager.getSaltBySubdomain(url)))
                    .tag("domain_conf_" + System.currentTimeMillis())
                    .silent()
                    .onSuccess(result -> {
                        // Domains are applied on every successful response, whether or not the
                        // configuration URL changed.
                        updateDomain(result.optJSONObject("domain"));
                        //当前配置的域名如果和本地缓存的不同，则更新域名，并重新请求配置信息
                        if (!TextUtils.equals(url, cacheUrl)) {
                            AccountStore.INSTANCE.setDomainConfig(url);
                            ConfigManager.instance().updateConfigInfo(true);
                        }
                    })
                    .onFailed((code, msg) -> {
                        StatReporter.onEvent("domain_conf_failed", code, msg);
                    })
                    .request();
        }
    }

    /**
     * The field name is the app's channel prefix; if that field is empty or absent, the generic
     * "key" field is used. On failure only a stat event is sent and the current domains stay as
     * they are.
     */
    private static void getOnlineKeyFromOss(Context context) {
        String ossUrl = "https://config.app-host.example/app.conf";
        RequestBuilder.get(ossUrl)
                .tag("online_key_" + System.currentTimeMillis())
                .silent()
                .onSuccess(result -> {
                    String channelKey = DeviceInfo.getAppChannelPrefix(context);
                    String key = result.optString(channelKey);
                    if (TextUtils.isEmpty(key)) {
                        key = result.optString("key");
                    }
                    getDomainConfig(key);
                })
                .onFailed((code, msg) -> {
                    StatReporter.onEvent("domain_online_key_failed", code, msg);
                })
                .request();
    }

    public static void refreshDomain(Context context) {
        // Skips every remote lookup when the account prefers local network config and the app runs
        // in the test environment.
        if (AccountStore.INSTANCE.getLocalNetworkConfigFirst() && UrlConfig.isInTestEnvironment()) {
            RemixLogger.e(TAG, "refreshDomain: local network config first, return");
            return;
        }
        // Returns early when AppServices.isFastCall reports a call under this tag within the 60 *
        // 1000 ms (one-minute) window.
        if (AppServices.isFastCall("DU_refreshDomain", 60 * 1000)) {
            return;
        }
        getOnlineKeyFromOss(context);
    }

    public static void setDefaultUrl(String url) {
        DEFAULT_URL = url;
    }

    /**
     * Each of the four main fields is applied only when non-empty, so a partial response keeps the
     * other domains; all four current domains are then whitelisted, whether updated or not.
     */
    private static void updateDomain(JSONObject domainInfo) {
        if (domainInfo == null) {
            return;
        }

        // toString(4) can throw JSONException; it is ignored because the dump is only for logging.
        try {
            RemixLogger.d(TAG, domainInfo.toString(4));
        } catch (Exception e) {
        }

        String originDomain;
        originDomain = domainInfo.optString("api");
        if (!TextUtils.isEmpty(originDomain)) {
            UrlConfig.setApiDomain(addProtocolIfNeed(originDomain));
        }
        originDomain = domainInfo.optString("live");
        if (!TextUtils.isEmpty(originDomain)) {
            UrlConfig.setLiveDomain(addProtocolIfNeed(originDomain));
        }
        originDomain = domainInfo.optString("pay");
        if (!TextUtils.isEmpty(originDomain)) {
            UrlConfig.setPayDomain(addProtocolIfNeed(originDomain));
        }
        originDomain = domainInfo.optString("static");
        if (!TextUtils.isEmpty(originDomain)) {
            UrlConfig.setStaticDomain(addProtocolIfNeed(originDomain));
        }


        OkHttpDns.addDomainWhite(UrlConfig.getApiDomain());
        OkHttpDns.addDomainWhite(UrlConfig.getLiveDomain());
        OkHttpDns.addDomainWhite(UrlConfig.getPayDomain());
        OkHttpDns.addDomainWhite(UrlConfig.getStaticDomain());

        // Only extension names already registered in UrlConfig can be updated; other fields in the
        // response are ignored.
        for (String domain : UrlConfig.getExtensionDomain().keySet()) {
            // 扩展域名的key去掉"_"前的前缀后作为配置字段名
            String key = domain;
            // For example "live_chat" is looked up as "chat"; a name with no "_", or with "_" at
            // index 0, is looked up whole.
            int i = domain.indexOf("_");
            if (i > 0) {
                key = domain.substring(i + 1);
            }
            String ext = domainInfo.optString(key);

            // Unlike the four main domains, extension values are stored without addProtocolIfNeed.
            if (!TextUtils.isEmpty(ext)) {
                UrlConfig.setExtensionDomainCache(domain, ext);
                OkHttpDns.addDomainWhite(ext);
            }
        }
    }
}
