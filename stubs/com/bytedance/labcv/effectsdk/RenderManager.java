// Stand-in for the ByteDance effect SDK's RenderManager (com.bytedance.labcv.effectsdk): the native effect engine is absent. init refuses to start without a readable licence file; once started it accepts effect settings but draws nothing, so processTexture reports that dest was not written.
package com.bytedance.labcv.effectsdk;

import android.content.Context;

import java.io.File;

public class RenderManager {
    private boolean inited;

    public int init(Context context, String modelDir, String licensePath) {
        File licence = licensePath == null ? null : new File(licensePath);
        if (licence == null || !licence.isFile() || !licence.canRead() || licence.length() == 0) {
            return BytedEffectConstants.BEF_RESULT_INVALID_LICENSE;
        }
        inited = true;
        return BytedEffectConstants.BEF_RESULT_SUC;
    }

    public boolean isInited() {
        return inited;
    }

    public void release() {
        inited = false;
    }

    public boolean set3Buffer(boolean use) {
        return inited;
    }

    public boolean setPipeline(boolean use) {
        return inited;
    }

    public boolean setSticker(String path) {
        return inited;
    }

    public boolean setFilter(String path) {
        return inited;
    }

    public boolean updateIntensity(int type, float value) {
        return inited;
    }

    public int setComposerNodes(String[] nodes) {
        return inited ? BytedEffectConstants.BEF_RESULT_SUC : BytedEffectConstants.BEF_RESULT_FAIL;
    }

    public int updateComposerNodes(String path, String key, float value) {
        return inited ? BytedEffectConstants.BEF_RESULT_SUC : BytedEffectConstants.BEF_RESULT_FAIL;
    }

    public boolean processTexture(int srcTexture, int width, int height, int dstTexture,
                                  BytedEffectConstants.Rotation rotation, long timestamp) {
        return false;
    }
}
