/*
 * Sets the screen coordinates and Bezier routes for the kitty animation, along with its drawable
 * frame lists. Each animal has a success path and a fail path. The success path starts at the
 * select point (300,271) and ends with straight segments to (602,701) and (667,676). The fail path
 * runs from the start point (232,214) and stops at the point where that animal's success path
 * finishes its first curve. ANIMAL_PATH_PRE_START ends exactly where every success path begins.
 * All paths are built once, at top-level initialization, through apply blocks.
 */
package app.animation

import androidx.compose.ui.geometry.Offset
import bezier.BezierLuts
import qsbk.app.live.R
import ui.path.CompositePath

/**
 * 图标的起始位置
 */
const val KITTY_START_X = 232F

/**
 * 图标的起始位置
 */
const val KITTY_START_Y = 214F

/**
 * Fail paths and ANIMAL_PATH_UNKNOWN begin here because they leave out the start argument and take
 * the AnimalPath default.
 */
val KITTY_POINT_START: Offset = Offset(KITTY_START_X, KITTY_START_Y)

const val KITTY_SELECT_X = 300F

const val KITTY_SELECT_Y = 271F

const val KITTY_END_X = 667F

const val KITTY_END_Y = 676F

/**
 * Every success path starts at this point, and ANIMAL_PATH_PRE_START ends at it.
 */
val KITTY_POINT_PRE_START = Offset(KITTY_SELECT_X, KITTY_SELECT_Y)

/**
 * Every success path ends here.
 */
val KITTY_POINT_END = Offset(KITTY_END_X, KITTY_END_Y)

/**
 * Holds the same value as KITTY_POINT_START.
 */
val KITTY_INIT_OFFSET = KITTY_POINT_START

//动物的路劲集合

//1
val ANIMAL_PATH_TIGER_SUCCESS = AnimalPath("tiger", "5", KITTY_POINT_PRE_START)
    .apply {
        // Each LUT name lists the current pen point and then the three curveTo points, for example
        // 300_271 followed by 287_301, 199_329 and 197_458. Changing any coordinate means
        // switching to the LUT named for the new points.
        curveTo(287f, 301f, 199f, 329f, 197f, 458f, BezierLuts.bez_300_271_287_301_199_329_197_458_lut)
        curveTo(246f, 643f, 481f, 535f, 542f, 629f, BezierLuts.bez_197_458_246_643_481_535_542_629_lut)
        // The tiger, snake, horse and sheep success curves all reach (542,629). From there they
        // share these two segments, which end at KITTY_POINT_END.
        lineTo(602f, 701f)
        lineTo(667f, 676f)
    }

//2
val ANIMAL_PATH_TIGER_FAIL = AnimalPath("tiger", "5")
    .apply {
        // Ends at (197,458), the same point the first curve of the tiger success path reaches.
        curveTo(354f, 289f, 151f, 288f, 197f, 458f, BezierLuts.bez_232_214_354_289_151_288_197_458_lut)
    }

//3
val ANIMAL_PATH_SNAKE_SUCCESS = AnimalPath("snake", "4", KITTY_POINT_PRE_START)
    .apply {
        curveTo(261f, 338f, 282f, 376f, 303f, 414f, BezierLuts.bez_300_271_261_338_282_376_303_414_lut)
        curveTo(439f, 606f, 598f, 376f, 542f, 629f, BezierLuts.bez_303_414_439_606_598_376_542_629_lut)
        lineTo(602f, 701f)
        lineTo(667f, 676f)
    }

//4
val ANIMAL_PATH_SNAKE_FAIL = AnimalPath("snake", "4")
    .apply {
        // Ends at (303,414), which is where the first curve of the snake success path lands.
        curveTo(333f, 269f, 255f, 334f, 303f, 414f, BezierLuts.bez_232_214_333_269_255_334_303_414_lut)
    }

//5
val ANIMAL_PATH_HORSE_SUCCESS = AnimalPath("horse", "3", KITTY_POINT_PRE_START)
    .apply {
        // The first control point equals the start (300,271) and the second equals the end
        // (444,346).
        curveTo(300f, 271f, 444f, 346f, 444f, 346f, BezierLuts.bez_300_271_300_271_444_346_444_346_lut)
        curveTo(604f, 466f, 568f, 459f, 542f, 629f, BezierLuts.bez_444_346_604_466_568_459_542_629_lut)
        lineTo(602f, 701f)
        lineTo(667f, 676f)
    }

//6
val ANIMAL_PATH_HORSE_FAIL = AnimalPath("horse", "3")
    .apply {
        // Ends at (444,346), matching the first curve end of the horse success path.
        curveTo(298f, 266f, 320f, 288f, 444f, 346f, BezierLuts.bez_232_214_298_266_320_288_444_346_lut)
    }

//7
val ANIMAL_PATH_DOG_SUCCESS = AnimalPath("dog", "2", KITTY_POINT_PRE_START)
    .apply {
        curveTo(463f, 251f, 487f, 205f, 542f, 303f, BezierLuts.bez_300_271_463_251_487_205_542_303_lut)
        curveTo(590f, 406f, 905f, 365f, 692f, 493f, BezierLuts.bez_542_303_590_406_905_365_692_493_lut)
        // The dog's third curve lands directly on (602,701), so only the final lineTo to
        // KITTY_POINT_END is left.
        curveTo(576f, 561f, 479f, 607f, 602f, 701f, BezierLuts.bez_692_493_576_561_479_607_602_701_lut)
        lineTo(667f, 676f)
    }

//8
val ANIMAL_PATH_DOG_FAIL = AnimalPath("dog", "2")
    .apply {
        // Ends at (542,303), where the first curve of the dog success path also ends.
        curveTo(316f, 347f, 462f, 124f, 542f, 303f, BezierLuts.bez_232_214_316_347_462_124_542_303_lut)
    }

//9
val ANIMAL_PATH_SHEEP_SUCCESS = AnimalPath("sheep", "1", KITTY_POINT_PRE_START)
    .apply {
        curveTo(439f, 201f, 492f, 239f, 664f, 246f, BezierLuts.bez_300_271_439_201_492_239_664_246_lut)
        curveTo(1022f, 409f, 518f, 520f, 542f, 629f, BezierLuts.bez_664_246_1022_409_518_520_542_629_lut)
        lineTo(602f, 701f)
        lineTo(667f, 676f)
    }

//10
val ANIMAL_PATH_SHEEP_FAIL = AnimalPath("sheep", "1")
    .apply {
        // Ends at (664,246), the first curve end of the sheep success path.
        curveTo(334f, 331f, 298f, 185f, 664f, 246f,  BezierLuts.bez_232_214_334_331_298_185_664_246_lut)
    }

//11
val ANIMAL_PATH_UNKNOWN = AnimalPath("unknown", "-1")
    .apply {
        // Starts and ends at KITTY_POINT_START, so this is a zero-length segment. Its line id "-1"
        // falls outside the 1 to 5 used by the animal paths.
        lineTo(KITTY_POINT_START)
    }


/**
 * 图标的起始位置到选中的矩形的位置
 */
val ANIMAL_PATH_PRE_START = CompositePath(KITTY_POINT_START)
    .apply {
        // A straight segment from (232,214) to (300,271).
        lineTo(KITTY_POINT_PRE_START)
    }

/**
 * Index i holds the animal whose lineId is i+1; for example, index 0 is sheep with "1" and index 4
 * is tiger with "5". This order must stay in step with ANIMAL_ALL_FAIL_PATH.
 */
val ANIMAL_ALL_SUCCESS_PATH = arrayListOf(
    ANIMAL_PATH_SHEEP_SUCCESS,//1羊
    ANIMAL_PATH_DOG_SUCCESS,//2 狗狗
    ANIMAL_PATH_HORSE_SUCCESS,//3 马
    ANIMAL_PATH_SNAKE_SUCCESS,//4 蛇
    ANIMAL_PATH_TIGER_SUCCESS,//5 老虎
)

/**
 * Uses the same animal order as ANIMAL_ALL_SUCCESS_PATH, so a single index picks out a matching
 * success and fail pair.
 */
val ANIMAL_ALL_FAIL_PATH = arrayListOf(
    ANIMAL_PATH_SHEEP_FAIL,//1羊
    ANIMAL_PATH_DOG_FAIL,//2 狗狗
    ANIMAL_PATH_HORSE_FAIL,//3 马
    ANIMAL_PATH_SNAKE_FAIL,//4 蛇
    ANIMAL_PATH_TIGER_FAIL,//5 老虎
)

/**
 * Holds 23 frames, while the other lists hold 25, so KittyState.icon returns the first static
 * frame for indexes 23 and 24.
 */
val KITTY_ICON_STATIC = arrayListOf(
    R.drawable.kitty_static_000,
    R.drawable.kitty_static_001,
    R.drawable.kitty_static_002,
    R.drawable.kitty_static_003,
    R.drawable.kitty_static_004,
    R.drawable.kitty_static_005,
    R.drawable.kitty_static_006,
    R.drawable.kitty_static_007,
    R.drawable.kitty_static_008,
    R.drawable.kitty_static_010,
    R.drawable.kitty_static_011,
    R.drawable.kitty_static_012,
    R.drawable.kitty_static_013,
    R.drawable.kitty_static_014,
    R.drawable.kitty_static_015,
    R.drawable.kitty_static_016,
    R.drawable.kitty_static_017,
    R.drawable.kitty_static_018,
    R.drawable.kitty_static_019,
    R.drawable.kitty_static_020,
    R.drawable.kitty_static_021,
    R.drawable.kitty_static_022,
    R.drawable.kitty_static_024,
)

/**
 * KittyState.icon draws from these 25 frames for state 1, and for state 3 when kittyFlip is false.
 */
val KITTY_ICON_JUMP = arrayListOf(
    R.drawable.kitty_jump_000,
    R.drawable.kitty_jump_001,
    R.drawable.kitty_jump_002,
    R.drawable.kitty_jump_003,
    R.drawable.kitty_jump_004,
    R.drawable.kitty_jump_005,
    R.drawable.kitty_jump_006,
    R.drawable.kitty_jump_007,
    R.drawable.kitty_jump_008,
    R.drawable.kitty_jump_009,
    R.drawable.kitty_jump_010,
    R.drawable.kitty_jump_011,
    R.drawable.kitty_jump_012,
    R.drawable.kitty_jump_013,
    R.drawable.kitty_jump_014,
    R.drawable.kitty_jump_015,
    R.drawable.kitty_jump_016,
    R.drawable.kitty_jump_017,
    R.drawable.kitty_jump_018,
    R.drawable.kitty_jump_019,
    R.drawable.kitty_jump_020,
    R.drawable.kitty_jump_021,
    R.drawable.kitty_jump_022,
    R.drawable.kitty_jump_023,
    R.drawable.kitty_jump_024,
)

/**
 * Used only for state 3 when kittyFlip is true.
 */
val KITTY_ICON_FAIL = arrayListOf(
    R.drawable.kitty_fail_000,
    R.drawable.kitty_fail_001,
    R.drawable.kitty_fail_002,
    R.drawable.kitty_fail_003,
    R.drawable.kitty_fail_004,
    R.drawable.kitty_fail_005,
    R.drawable.kitty_fail_006,
    R.drawable.kitty_fail_007,
    R.drawable.kitty_fail_008,
    R.drawable.kitty_fail_009,
    R.drawable.kitty_fail_010,
    R.drawable.kitty_fail_011,
    R.drawable.kitty_fail_012,
    R.drawable.kitty_fail_013,
    R.drawable.kitty_fail_014,
    R.drawable.kitty_fail_015,
    R.drawable.kitty_fail_016,
    R.drawable.kitty_fail_017,
    R.drawable.kitty_fail_018,
    R.drawable.kitty_fail_019,
    R.drawable.kitty_fail_020,
    R.drawable.kitty_fail_021,
    R.drawable.kitty_fail_022,
    R.drawable.kitty_fail_023,
    R.drawable.kitty_fail_024,
)

/**
 * Used for state 2.
 */
val KITTY_ICON_SUCCESS = arrayListOf(
    R.drawable.kitty_success_000,
    R.drawable.kitty_success_001,
    R.drawable.kitty_success_002,
    R.drawable.kitty_success_003,
    R.drawable.kitty_success_004,
    R.drawable.kitty_success_005,
    R.drawable.kitty_success_006,
    R.drawable.kitty_success_007,
    R.drawable.kitty_success_008,
    R.drawable.kitty_success_009,
    R.drawable.kitty_success_010,
    R.drawable.kitty_success_011,
    R.drawable.kitty_success_012,
    R.drawable.kitty_success_013,
    R.drawable.kitty_success_014,
    R.drawable.kitty_success_015,
    R.drawable.kitty_success_016,
    R.drawable.kitty_success_017,
    R.drawable.kitty_success_018,
    R.drawable.kitty_success_019,
    R.drawable.kitty_success_020,
    R.drawable.kitty_success_021,
    R.drawable.kitty_success_022,
    R.drawable.kitty_success_023,
    R.drawable.kitty_success_024,
)
