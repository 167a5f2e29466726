package app.svga.model

import com.opensource.svgaplayer.proto.FrameEntity
import org.json.JSONObject

/** One frame of a sprite: its shapes (SvgaSprite swaps a "keep" frame's shapes for the previous frame's). */
class SvgaFrame {

    var shapes: List<SvgaShape>

    constructor(obj: JSONObject) {
        val arr = obj.optJSONArray("shapes")
        shapes = if (arr == null) emptyList() else (0 until arr.length()).mapNotNull { i -> arr.optJSONObject(i)?.let { SvgaShape(it) } }
    }

    constructor(obj: FrameEntity) {
        shapes = obj.shapes?.map { SvgaShape(it) } ?: emptyList()
    }
}
