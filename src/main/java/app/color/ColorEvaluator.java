/*
 * Blends two packed ARGB colors by interpolating each 8-bit channel separately.
 */
package app.color;

public class ColorEvaluator {

    public static int eval(float fraction, int startValue, int endValue) {
        int startInt = startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;

        // Each channel moves fraction of the way and is truncated; for example, fraction 0.5 from
        // 0xFF000000 to 0xFFFFFFFF gives 0x7F in each color channel, so the result is 0xFF7F7F7F.
        return (startA + (int) (fraction * (endA - startA))) << 24 |
                (startR + (int) (fraction * (endR - startR))) << 16 |
                (startG + (int) (fraction * (endG - startG))) << 8 |
                (startB + (int) (fraction * (endB - startB)));
    }
}
