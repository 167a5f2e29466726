/*
 * Logs the VAP player's lifecycle callbacks under the tag SimpleVapAnimView and changes nothing
 * about playback. Per-frame render calls are ignored.
 */
package animation;

import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.inter.IAnimListener;

import app.config.RemixLogger;

public class VapAnimListener implements IAnimListener {
    @Override
    public boolean onVideoConfigReady(AnimConfig animConfig) {
        RemixLogger.d("SimpleVapAnimView","onVideoConfigReady "+animConfig);
        // Always answers true, whatever config arrives. The config is only printed through its
        // toString.
        return true;
    }

    @Override
    public void onVideoStart() {
        RemixLogger.d("SimpleVapAnimView","onVideoStart");
    }

    @Override
    public void onVideoRender(int frameIndex, AnimConfig config) {
    }

    @Override
    public void onVideoComplete() {
        RemixLogger.d("SimpleVapAnimView","onVideoComplete");
    }

    @Override
    public void onVideoDestroy() {
        RemixLogger.d("SimpleVapAnimView","onVideoDestroy");
    }

    @Override
    public void onFailed(int errorType, String errorMsg) {
        // The error type and message are only logged; nothing here retries or reacts further.
        RemixLogger.d("SimpleVapAnimView","onFailed code:"+errorType+", msg:"+errorMsg);
    }
}
