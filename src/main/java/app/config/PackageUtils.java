/*
 * Finds out which build of the app is running by comparing the application package name with fixed
 * package names, and checks whether other packages are installed. Every isPackageX check goes
 * through equalsPackageName, which compares without case and turns an empty name or any exception
 * into false. The remix and qiubai packages are the two main builds; every other package counts as
 * a variant, and getMajiaChannelPrefix maps known variant packages to a channel prefix string.
 */
package app.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.core.ext.CommonExtKt;

public class PackageUtils {

    private static boolean equalsPackageName(Context context, String packageName) {
        try {
            // Uses the application context's package name, so any Context from this app gives the
            // same result; the case-insensitive match means "QSBK.APP" still equals "qsbk.app".
            if (!TextUtils.isEmpty(packageName) && packageName.equalsIgnoreCase(context.getApplicationContext().getPackageName())) {
                return true;
            } else return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断应用是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            // A missing package makes getPackageInfo throw NameNotFoundException, which the catch
            // turns into false; GET_SIGNATURES also loads signing data, which is not read here.
            packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            return false;
        }
        return packageInfo != null;
    }

    public static boolean isPackageMajia(Context context) {
        // True for every package except the remix one, the qiubai package included; isRemixMJ
        // applies the stricter rule.
        return !isPackageRemix(context);
    }

    /**
     * 是否是重混母包
     */
    public static boolean isPackageRemix(Context context) {
        return equalsPackageName(context, "qsbk.app.remix");
    }

    /**
     * 除了重混和糗百，全部都走马甲逻辑
     *
     * @return 构建为马甲包，或测试模式下为马甲渠道时返回true。
     */
    public static boolean isRemixMJ(Context context) {
        // && binds tighter than ||, so this reads as (neither remix nor qiubai) or (test mode and
        // a variant channel); the second part lets test builds of the main packages act as
        // variants.
        return !isPackageRemix(context) && !isPackageQiubai(context) || (CommonExtKt.isTestMode() && DeviceInfo.isMJChannel());
    }

    /**
     * 糗百包
     */
    public static boolean isPackageQiubai(Context context) {
        return equalsPackageName(context, "qsbk.app");
    }

    public static boolean isPackageBoBo(Context context) {
        return equalsPackageName(context, "com.ytxf.bobo");
    }

    public static boolean isPackageDoll(Context context) {
        return equalsPackageName(context, "qsbk.app.doll");
    }

    public static boolean isPackageFQSQ(Context context) {
        return equalsPackageName(context, "com.ytxf.bobo.fqsq");
    }

    public static boolean isPackageFSS(Context context) {
        return equalsPackageName(context, "qsbk.app.remix.fss");
    }

    public static boolean isPackageKHZB(Context context) {
        return equalsPackageName(context, "com.khzb.live");
    }

    public static boolean isPackageKMZB(Context context) {
        return equalsPackageName(context, "qsbk.app.remix.kmzb");
    }

    public static boolean isPackageKedouwo(Context context) {
        return equalsPackageName(context, "qsbk.app.remix.kdw");
    }

    public static boolean isPackageLSJXC(Context context) {
        return equalsPackageName(context, "qsbk.app.remix.lsjxc");
    }

    public static boolean isPackageLulu(Context context) {
        return equalsPackageName(context, "qsbk.app.remix.lulu");
    }

    public static boolean isPackageMeiJiang(Context context) {
        return equalsPackageName(context, "com.meijiang.live");
    }

    public static boolean isPackageMiai(Context context) {
        return equalsPackageName(context, "qsbk.app.remix.miai");
    }

    public static boolean isPackageQieZi(Context context) {
        return equalsPackageName(context, "com.qiezi.video");
    }

    public static boolean isPackageQqc(Context context) {
        return equalsPackageName(context, "com.ytxf.bobo.qqc");
    }

    /**
     * 要能不走这个方法，最好
     */
    @Deprecated
    public static String getMajiaChannelPrefix(Context context) {
        // The checks run in order and the first match wins; the remix package, an unlisted variant
        // package or no match all give null, so callers must handle null.
        if (isPackageMajia(context)) {
            if (isPackageDoll(context)) {
                return "doll";
            } else if (isPackageLSJXC(context)) {
                return "lsjxc";
            } else if (isPackageYGBH(context)) {
                return "mjygbh";
            } else if (isPackageFSS(context)) {
                return "mjfss";
            } else if (isPackageMiai(context)) {
                return "mjmiai";
            } else if (isPackageKedouwo(context)) {
                return "mjkdw";
            } else if (isPackageKHZB(context)) {
                return "mjkhzb";
            } else if (isPackageKMZB(context)) {
                return "mjkmzb";
            } else if (isPackageFQSQ(context)) {
                return "mjfqsq";
            } else if (isPackageLulu(context)) {
                return "mjlulu";
            } else if (isPackageMeiJiang(context)) {
                return "mjmj";
            } else if (isPackageQieZi(context)) {
                return "mjqz";
            } else if (isPackageQqc(context)) {
                return "mjqqc";
            }
        }
        return null;
    }

    public static boolean isPackageYGBH(Context context) {
        return equalsPackageName(context, "qsbk.app.remix.ygbh");
    }
}
