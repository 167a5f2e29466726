/*
 * Hooks a ByteDanceRenderPresenter into TRTC local video preprocessing. The GL context callbacks
 * initialise and tear down the presenter, and each frame is drawn from the input texture into the
 * output texture with effects applied. Whenever the presenter is absent, not initialised,
 * finishing or failing, the output frame reuses the input texture id, so video keeps flowing
 * without effects.
 */
package app.trtc;

import android.opengl.GLES20;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import qsbk.app.stream.bytedance.ByteDanceRenderPresenter;

import stream.StreamLog;

public class LocalVideoFrameProcessor implements TRTCCloudListener.TRTCVideoFrameListener {

    private static final String TAG = "TRTCLocalVideoFrameProcessor";

    private ByteDanceRenderPresenter mRenderPresenter;

    public LocalVideoFrameProcessor(ByteDanceRenderPresenter renderPresenter) {
        mRenderPresenter = renderPresenter;
    }

    @Override
    public void onGLContextCreated() {
        StreamLog.debug(TAG, "onGLContextCreated");

        if (mRenderPresenter != null) {
            mRenderPresenter.init();
        }

        // An initialisation failure is detected by checking isInited after init, not from a return
        // value.
        if (mRenderPresenter != null && !mRenderPresenter.isInited()) {
            mRenderPresenter.notifyInitError();
        }
    }

    @Override
    public void onGLContextDestory() {
        StreamLog.debug(TAG, "onGLContextDestroy");

        if (mRenderPresenter != null && !mRenderPresenter.isFinishing()) {
            mRenderPresenter.deInit();
        }
    }

    @Override
    public int onProcessVideoFrame(TRTCCloudDef.TRTCVideoFrame trtcVideoFrame, TRTCCloudDef.TRTCVideoFrame newTrtcVideoFrame) {

        if (mRenderPresenter != null && mRenderPresenter.isInited() && !mRenderPresenter.isFinishing()) {
            mRenderPresenter.fireEffects();

            if (!mRenderPresenter.processTexture(trtcVideoFrame.texture.textureId, newTrtcVideoFrame.texture.textureId, trtcVideoFrame.width, trtcVideoFrame.height, trtcVideoFrame.rotation, trtcVideoFrame.timestamp)) {
                StreamLog.error(TAG, "onProcessVideoFrame: processTexture failed");
                newTrtcVideoFrame.texture.textureId = trtcVideoFrame.texture.textureId;
            } else {
                // After a successful draw, the default framebuffer 0 is bound again. This keeps
                // the SDK from continuing with a framebuffer the presenter may have left bound.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
        } else {
            newTrtcVideoFrame.texture.textureId = trtcVideoFrame.texture.textureId;
        }

        // The same value is returned on every path, including pass-through and failed processing.
        return 0;
    }

    public void release() {
        // Dropping the reference makes later frame callbacks pass frames through unprocessed and
        // GL callbacks do nothing. deInit is not
        // called here.
        mRenderPresenter = null;
        StreamLog.debug(TAG, "releaseLocalVideoProcessListener");
    }
}
