package app.live.starter;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

import analytics2.StatHelper;
import analytics2.StatReporter;
import app.config.AccountStore;
import app.config.DeviceInfo;
import app.config.RemixLogger;
import app.core.ext.CommonExtKt;
import push.PushProcessor;

/**
 * Start-up work split by when it may run: routing on the UI thread at every start; stats and push
 * only once the user has accepted the privacy policy (at start, or when the splash dialog is
 * accepted); the rest on a worker thread after the first screen is up.
 */
public class DelayInitComponents {

    private static boolean sRouterReady;
    private static boolean sConsentInitDone;

    public static synchronized void initOnUiThread(Application app) {
        if (!sRouterReady) {
            if (CommonExtKt.isTestMode()) {
                ARouter.openLog();
                ARouter.openDebug();
            }
            registerRouteTables();
            ARouter.init(app);
            sRouterReady = true;
        }
        if (AccountStore.INSTANCE.getUserPrivacyPolicy()) {
            init(app);
        }
    }

    /**
     * Hands ARouter the tables arouter-compiler generated (routes, providers, interceptors), as the
     * ARouter register plugin does at build time; without it ARouter looks for them by scanning dex files.
     */
    private static void registerRouteTables() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : new String[]{"Root$$app", "Providers$$app", "Interceptors$$app", "Interceptors$$kotlin", "Root$$arouterapi", "Providers$$arouterapi"}) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
        } catch (ReflectiveOperationException e) {
            RemixLogger.e("DelayInitComponents", "route tables: " + e);
        }
    }

    /** The parts that need the privacy consent; runs once. */
    public static synchronized void init(Application app) {
        if (sConsentInitDone) {
            return;
        }
        sConsentInitDone = true;
        String channel = DeviceInfo.getChannel(app);
        StatReporter.setParamConfig(app, "remix001", channel);
        StatHelper.get().init(app, "remix001");
        PushProcessor.registerPush();
    }

    public static void initOnWorkThread(Context context) {
        if (!AccountStore.INSTANCE.getUserPrivacyPolicy()) {
            return;
        }
        if (AppNavigator.isLogin()) {
            PushProcessor.toBindPush();
        }
    }
}
