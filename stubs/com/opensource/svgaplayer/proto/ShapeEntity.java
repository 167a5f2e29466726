// Stand-in for SVGAPlayer's protobuf shape message (com.opensource.svgaplayer.proto.ShapeEntity): only the shape type is read by the app.
package com.opensource.svgaplayer.proto;

public final class ShapeEntity {
    public enum ShapeType { SHAPE, RECT, ELLIPSE, KEEP }

    public final ShapeType type;

    public ShapeEntity(ShapeType type) {
        this.type = type;
    }
}
