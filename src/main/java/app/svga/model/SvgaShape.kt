package app.svga.model

import com.opensource.svgaplayer.proto.ShapeEntity
import org.json.JSONObject

/** One shape of a frame; a "keep" shape means the frame repeats the previous frame's shapes. */
class SvgaShape {

    val isKeep: Boolean

    constructor(obj: JSONObject) {
        isKeep = obj.optString("type") == "keep"
    }

    constructor(obj: ShapeEntity) {
        isKeep = obj.type == ShapeEntity.ShapeType.KEEP
    }
}
