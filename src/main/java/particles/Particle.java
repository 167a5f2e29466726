package particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * One particle: a bitmap moving from its start point with a start speed and a constant
 * acceleration (pixels per millisecond), fading out over the last quarter of its life.
 */
public class Particle {
    private final Bitmap mImage;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float mStartX, mStartY, mSpeedX, mSpeedY, mAccelX, mAccelY, mScale = 1f, mRotation;
    private float mX, mY;
    private long mStartTime, mTimeToLive;

    public Particle(Bitmap image) {
        mImage = image;
    }

    public void activate(long startTime, long timeToLive, float x, float y, float speedX, float speedY,
                         float accelX, float accelY, float scale, float rotation) {
        mStartTime = startTime;
        mTimeToLive = timeToLive;
        mStartX = mX = x;
        mStartY = mY = y;
        mSpeedX = speedX;
        mSpeedY = speedY;
        mAccelX = accelX;
        mAccelY = accelY;
        mScale = scale;
        mRotation = rotation;
        mPaint.setAlpha(255);
    }

    /** Moves the particle to the given time; false once its life is over. */
    public boolean update(long time) {
        long t = time - mStartTime;
        if (t > mTimeToLive) {
            return false;
        }
        mX = mStartX + mSpeedX * t + mAccelX * t * t;
        mY = mStartY + mSpeedY * t + mAccelY * t * t;
        long fadeStart = mTimeToLive * 3 / 4;
        mPaint.setAlpha(t < fadeStart ? 255 : (int) (255 * (mTimeToLive - t) / Math.max(1, mTimeToLive - fadeStart)));
        return true;
    }

    public void draw(Canvas canvas) {
        if (mImage == null) {
            return;
        }
        float halfW = mImage.getWidth() / 2f, halfH = mImage.getHeight() / 2f;
        mMatrix.reset();
        mMatrix.postRotate(mRotation, halfW, halfH);
        mMatrix.postScale(mScale, mScale, halfW, halfH);
        mMatrix.postTranslate(mX - halfW, mY - halfH);
        canvas.drawBitmap(mImage, mMatrix, mPaint);
    }
}
