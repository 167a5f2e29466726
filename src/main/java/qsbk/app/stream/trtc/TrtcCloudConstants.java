/*
 * Holds TRTC constants and chooses the SDK app id, where a positive id from the account store wins
 * and otherwise the environment picks the test or online id.
 */
package qsbk.app.stream.trtc;

import net.DomainManager;

import app.config.AccountStore;

/**
 * 常量定义
 */

public class TrtcCloudConstants {

    public static int sdkAppId() {
        int id = AccountStore.INSTANCE.getLiveTrtcAppId();
        if (id > 0) return id;
        // Zero or a negative stored id falls through here, so a stored id of 0 in a test
        // environment yields TEST_SDK_APP_ID.
        return DomainManager.isInTestEnvironment() ? TEST_SDK_APP_ID : ONLINE_SDK_APP_ID;
    }

    public static final int VIDEO_FPS = 15;

    /**
     * 美颜样式
     */
    public static final int BEAUTY_STYLE_SMOOTH = 0;
    public static final int BEAUTY_STYLE_NATURE = 1;

    /**
     * 视频编码器模式
     */
    public enum VideoEncMode {
        LIVE,        //正常直播
        MIC,         //连麦模式
        PK,          //PK模式
        VIDEO_CHAT   //视频聊天
    }

    /**
     * 子业务ID
     */
    public static final int BIZ_ID = 2288;

    public static final int TEST_SDK_APP_ID = 1400542194;     //测试AppId
    public static final int ONLINE_SDK_APP_ID = 1400455192;   //正式版appId
}
