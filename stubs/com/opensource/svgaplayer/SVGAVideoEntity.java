// Stand-in for SVGAPlayer's parsed movie (com.opensource.svgaplayer.SVGAVideoEntity): keeps the movie's view box, frame rate and frame count.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    public final float width, height;
    public final int fps, frames;

    public SVGAVideoEntity(float width, float height, int fps, int frames) {
        this.width = width;
        this.height = height;
        this.fps = fps > 0 ? fps : 20;
        this.frames = Math.max(frames, 0);
    }
}
