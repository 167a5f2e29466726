// Stand-in for SVGAPlayer's protobuf frame message (com.opensource.svgaplayer.proto.FrameEntity): only its shapes are read by the app.
package com.opensource.svgaplayer.proto;

import java.util.List;

public final class FrameEntity {
    public final List<ShapeEntity> shapes;

    public FrameEntity(List<ShapeEntity> shapes) {
        this.shapes = shapes;
    }
}
