/*
 * Builds a sprite's image key, matte key and frame list from either a JSON object or a protobuf
 * SpriteEntity. Both constructors walk the frames in order. When a frame's first shape is marked
 * keep, its shapes are replaced with the previous frame's, so a run of keep frames all share the
 * shapes of the last frame before the run.
 */
package app.svga.model

import com.opensource.svgaplayer.proto.SpriteEntity
import org.json.JSONObject

class SvgaSprite {

    val imageKey: String?
    val matteKey: String?
    val frames: List<SvgaFrame>

    constructor(obj: JSONObject) {
        // optString gives an empty string for a missing key, so these keys are never null when
        // built from JSON.
        imageKey = obj.optString("imageKey")
        matteKey = obj.optString("matteKey")
        var framesTmp = arrayListOf<SvgaFrame>()


        val framesArray = obj.optJSONArray("frames")

        if (framesArray != null) {
            for (i in 0 until framesArray.length()) {
                val frame = framesArray.optJSONObject(i)

                if (frame != null) {
                    val f = SvgaFrame(frame)

                    // A "keep" frame reuses the shapes of the previous frame
                    if (f.shapes.isNotEmpty()) {
                        if (f.shapes.first().isKeep) {
                            // A keep frame at the start of the list has no predecessor and holds
                            // on to its own shapes.
                            if (framesTmp.size > 0) {
                                f.shapes = framesTmp.last().shapes
                            }
                        }
                    }
                    framesTmp.add(f)
                }
            }
        }

        frames = framesTmp.toList()

    }

    constructor(obj: SpriteEntity) {
        imageKey = obj.imageKey
        matteKey = obj.matteKey

        // Updated after every frame, so each keep frame copies a list that has already been
        // resolved.
        var lastFrame: SvgaFrame? = null
        frames = obj.frames?.map {
            val f = SvgaFrame(it)
            // A "keep" frame reuses the shapes of the previous frame
            if (f.shapes.isNotEmpty()) {
                if (f.shapes.first().isKeep) {
                    lastFrame?.let { last -> f.shapes = last.shapes }
                }
            }
            lastFrame = f
            f

        } ?: emptyList()


    }
}
