// Stand-in for SVGAPlayer's protobuf frame message (com.opensource.svgaplayer.proto.FrameEntity); no fields are read by the app.
package com.opensource.svgaplayer.proto;

public final class FrameEntity {
}
