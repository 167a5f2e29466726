/*
 * Precomputes cumulative arc-length tables for fixed cubic Bézier curves. Movement along a curve
 * can then be mapped from distance to parameter by lookup. lut() samples the curve and sums chord
 * lengths. Each property runs it once when the object is first used.
 */
package bezier

/**
 * Arc-length tables of the kitty game's cubic curves. Each name lists the start, both control points
 * and the end; entry i holds the length of the curve from t = 0 to t = i / (size - 1).
 */
object BezierLuts {
    /**
     * p holds x0, y0, x1, y1, x2, y2, x3, y3, and the curve is evaluated in Bernstein form. With
     * 100 steps there are 101 entries. Entry 0 is 0 because the first sample equals the start
     * point. Each entry adds the straight distance from the previous sample, so it slightly
     * underestimates the true arc.
     */
    private fun lut(vararg p: Float): Array<Float> {
        val steps = 100
        var len = 0f
        var px = p[0]
        var py = p[1]
        return Array(steps + 1) { i ->
            val t = i.toFloat() / steps
            val f = 1 - t
            val x = p[0] * f * f * f + 3 * p[2] * f * f * t + 3 * p[4] * f * t * t + p[6] * t * t * t
            val y = p[1] * f * f * f + 3 * p[3] * f * f * t + 3 * p[5] * f * t * t + p[7] * t * t * t
            len += Math.hypot((x - px).toDouble(), (y - py).toDouble()).toFloat()
            px = x
            py = y
            len
        }
    }

    val bez_197_458_246_643_481_535_542_629_lut = lut(197f, 458f, 246f, 643f, 481f, 535f, 542f, 629f)
    val bez_232_214_298_266_320_288_444_346_lut = lut(232f, 214f, 298f, 266f, 320f, 288f, 444f, 346f)
    val bez_232_214_316_347_462_124_542_303_lut = lut(232f, 214f, 316f, 347f, 462f, 124f, 542f, 303f)
    val bez_232_214_333_269_255_334_303_414_lut = lut(232f, 214f, 333f, 269f, 255f, 334f, 303f, 414f)
    val bez_232_214_334_331_298_185_664_246_lut = lut(232f, 214f, 334f, 331f, 298f, 185f, 664f, 246f)
    val bez_232_214_354_289_151_288_197_458_lut = lut(232f, 214f, 354f, 289f, 151f, 288f, 197f, 458f)
    val bez_300_271_261_338_282_376_303_414_lut = lut(300f, 271f, 261f, 338f, 282f, 376f, 303f, 414f)
    val bez_300_271_287_301_199_329_197_458_lut = lut(300f, 271f, 287f, 301f, 199f, 329f, 197f, 458f)
    /**
     * Both control points sit on the endpoints, so this curve is a straight segment. Its last
     * entry is about hypot(144, 75) ≈ 162.4. Even so, equal steps of t are not equal steps of
     * length.
     */
    val bez_300_271_300_271_444_346_444_346_lut = lut(300f, 271f, 300f, 271f, 444f, 346f, 444f, 346f)
    val bez_300_271_439_201_492_239_664_246_lut = lut(300f, 271f, 439f, 201f, 492f, 239f, 664f, 246f)
    val bez_300_271_463_251_487_205_542_303_lut = lut(300f, 271f, 463f, 251f, 487f, 205f, 542f, 303f)
    val bez_303_414_439_606_598_376_542_629_lut = lut(303f, 414f, 439f, 606f, 598f, 376f, 542f, 629f)
    val bez_444_346_604_466_568_459_542_629_lut = lut(444f, 346f, 604f, 466f, 568f, 459f, 542f, 629f)
    val bez_542_303_590_406_905_365_692_493_lut = lut(542f, 303f, 590f, 406f, 905f, 365f, 692f, 493f)
    val bez_664_246_1022_409_518_520_542_629_lut = lut(664f, 246f, 1022f, 409f, 518f, 520f, 542f, 629f)
    val bez_692_493_576_561_479_607_602_701_lut = lut(692f, 493f, 576f, 561f, 479f, 607f, 602f, 701f)
}
