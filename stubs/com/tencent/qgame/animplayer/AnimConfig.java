// Stand-in for the Tencent VAP player's video config (com.tencent.qgame.animplayer.AnimConfig).
package com.tencent.qgame.animplayer;

/**
 * VAP's AnimConfig has settable fields such as fps and frame counts; this stub holds only four
 * fixed sizes.
 */
public class AnimConfig {
    private final int width, height, videoWidth, videoHeight;

    public AnimConfig(int width, int height, int videoWidth, int videoHeight) {
        this.width = width;
        this.height = height;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public String toString() {
        return "AnimConfig(width=" + width + ", height=" + height + ", videoWidth=" + videoWidth + ", videoHeight=" + videoHeight + ")";
    }
}
