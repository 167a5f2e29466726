/*
 * Live-room experiment switches: one is read from the A/B config, and an A/B pair where A is fixed
 * at false, so B is always true.
 */
package app.remix2;

import android.text.TextUtils;

import analytics2.StatHelper;

/**
 * 直播间线上实验开关
 */
public final class LiveSwitches {

    /**
     * 宝石实验配置
     *
     * @return crystal1201实验是否未命中crystal02分组
     */
    public static boolean getCrystalConfig() {
        String crystalConfig = StatHelper.getAbConfig("crystal1201");
        // Any value other than "crystal02", including a missing (null) value, yields true.
        return !"crystal02".equals(crystalConfig);
    }

    /**
     * 直播间实验A开关
     */
    public static boolean isSwitchLivesA() {
        return false;
    }

    /**
     * 直播间实验B开关
     */
    public static boolean isSwitchLivesB() {
        return !isSwitchLivesA();
    }

}
