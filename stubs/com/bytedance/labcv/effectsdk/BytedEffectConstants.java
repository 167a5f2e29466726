// Stand-in for the ByteDance effect SDK's constants (com.bytedance.labcv.effectsdk.BytedEffectConstants).
package com.bytedance.labcv.effectsdk;

public final class BytedEffectConstants {
    private BytedEffectConstants() {
    }

    public static final int BEF_RESULT_SUC = 0;
    public static final int BEF_RESULT_FAIL = -1;
    public static final int BEF_RESULT_INVALID_LICENSE = -114;

    public enum Rotation {
        CLOCKWISE_ROTATE_0, CLOCKWISE_ROTATE_90, CLOCKWISE_ROTATE_180, CLOCKWISE_ROTATE_270
    }
}
