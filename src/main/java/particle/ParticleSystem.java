/*
 * Runs a frame loop that spawns, moves and draws Particle objects over a view. configureEmiter
 * turns an edge of the emitter into x and y ranges in the parent's coordinates. emitWithGravity
 * then adds a ParticleField to the parent, shares the active list with it and posts mFrame on
 * animation frames. Each frame, onFrame adds the particles due by the rate up to the cap, drops
 * the expired ones and redraws. Setters apply to particles made after them; cancel ends the loop
 * and detaches the field.
 */
package particle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import particles.Particle;
import qsbk.app.live.leonids.ParticleField;

/**
 * Emits bitmap particles from an edge of an emitter view into a ParticleField laid over the
 * parent view group (by default the activity's content). Speeds are in pixels per millisecond,
 * angles in degrees (0 = right, 90 = down).
 */
public class ParticleSystem {
    private static final long FRAME_MS = 16;

    private final Random mRandom = new Random();
    private final int mMaxParticles;
    private final Bitmap mBitmap;
    private final long mTimeToLive;
    /**
     * Shared with the ParticleField, which draws it; copy-on-write lets onFrame remove expired
     * particles mid-loop, since iteration walks a snapshot.
     */
    private final CopyOnWriteArrayList<Particle> mActive = new CopyOnWriteArrayList<>();
    private ViewGroup mParentView;
    private ParticleField mField;
    private float mSpeedMin, mSpeedMax, mAccelX, mAccelY, mScaleMin = 1f, mScaleMax = 1f;
    private int mAngleMin, mAngleMax, mRotationMin, mRotationMax;
    private int mEmitterXMin, mEmitterXMax, mEmitterYMin, mEmitterYMax;
    private float mParticlesPerMs;
    private boolean mEmitting;
    private long mStartTime;
    private int mEmitted;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            onFrame();
        }
    };

    public ParticleSystem(Activity activity, int maxParticles, Bitmap bitmap, long timeToLive) {
        mParentView = activity.findViewById(android.R.id.content);
        mMaxParticles = maxParticles;
        mBitmap = bitmap;
        mTimeToLive = timeToLive;
    }

    public ParticleSystem setParentViewGroup(ViewGroup parent) {
        mParentView = parent;
        return this;
    }

    /**
     * Splits the acceleration into x and y parts; e.g. 0.0002 at angle 90 gives accelX about 0 and
     * accelY 0.0002, pulling downward.
     */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        mAccelX = (float) (acceleration * Math.cos(Math.toRadians(angle)));
        mAccelY = (float) (acceleration * Math.sin(Math.toRadians(angle)));
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        mRotationMin = minAngle;
        mRotationMax = maxAngle;
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        mScaleMin = minScale;
        mScaleMax = maxScale;
        return this;
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        mSpeedMin = speedMin;
        mSpeedMax = speedMax;
        mAngleMin = minAngle;
        mAngleMax = maxAngle;
        return this;
    }

    /** Emits from the given edge of the emitter (Gravity.TOP, BOTTOM, LEFT, RIGHT or CENTER). */
    public void configureEmiter(View emitter, int gravity) {
        int[] emitterLocation = new int[2];
        int[] parentLocation = new int[2];
        emitter.getLocationInWindow(emitterLocation);
        if (mParentView != null) {
            mParentView.getLocationInWindow(parentLocation);
        }
        // Subtracting the parent's window position puts the edge in the parent's coordinates,
        // where the field draws; with no parent view, parentLocation stays zero and window
        // coordinates are used.
        int left = emitterLocation[0] - parentLocation[0], top = emitterLocation[1] - parentLocation[1];
        int right = left + emitter.getWidth(), bottom = top + emitter.getHeight();
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK, horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        // A named side pins that axis to the edge, an axis without gravity while the other has one
        // spans the side, and otherwise the axis takes the midpoint. E.g. left 100, top 150, size
        // 50x20: TOP gives x 100..150, y 150; LEFT gives x 100, y 150..170; CENTER gives 125, 160.
        mEmitterXMin = horizontal == Gravity.LEFT ? left : horizontal == Gravity.RIGHT ? right : horizontal == 0 && vertical != 0 ? left : (left + right) / 2;
        mEmitterXMax = horizontal == Gravity.LEFT ? left : horizontal == Gravity.RIGHT ? right : horizontal == 0 && vertical != 0 ? right : (left + right) / 2;
        mEmitterYMin = vertical == Gravity.TOP ? top : vertical == Gravity.BOTTOM ? bottom : vertical == 0 && horizontal != 0 ? top : (top + bottom) / 2;
        mEmitterYMax = vertical == Gravity.TOP ? top : vertical == Gravity.BOTTOM ? bottom : vertical == 0 && horizontal != 0 ? bottom : (top + bottom) / 2;
    }

    public void emitWithGravity(View emitter, int gravity, int particlesPerSecond) {
        configureEmiter(emitter, gravity);
        mParticlesPerMs = particlesPerSecond / 1000f;
        // The field is made once and added to the parent; later emits reuse it until cancel clears
        // it, so one overlay exists per system.
        if (mField == null && mParentView != null) {
            mField = new ParticleField(mParentView.getContext());
            mParentView.addView(mField);
            mField.setParticles(mActive);
        }
        mEmitting = true;
        // Counting restarts from now, so a repeated emit releases no backlog; removing the pending
        // frame first keeps a single frame loop running.
        mEmitted = 0;
        mStartTime = System.currentTimeMillis();
        if (mField != null) {
            mField.removeCallbacks(mFrame);
            mField.postOnAnimation(mFrame);
        }
    }

    /** Stops new particles; the flying ones finish their life. */
    public void stopEmitting() {
        mEmitting = false;
    }

    /** Stops at once and removes the particles. */
    public void cancel() {
        mEmitting = false;
        mActive.clear();
        if (mField != null) {
            mField.removeCallbacks(mFrame);
            if (mField.getParent() instanceof ViewGroup) {
                ((ViewGroup) mField.getParent()).removeView(mField);
            }
            mField = null;
        }
    }

    private void onFrame() {
        long now = System.currentTimeMillis();
        if (mEmitting) {
            // After 500 ms at 0.03 per ms, due is 15, so with 12 emitted three are added. mEmitted
            // counts only added particles, so any the cap held back come out together once slots
            // free.
            int due = (int) ((now - mStartTime) * mParticlesPerMs);
            while (mEmitted < due && mActive.size() < mMaxParticles) {
                mActive.add(newParticle(now));
                mEmitted++;
            }
        }
        for (Particle particle : mActive) {
            if (!particle.update(now)) {
                mActive.remove(particle);
            }
        }
        if (mField == null) {
            return;
        }
        mField.invalidate();
        // The loop continues while emitting or any particle lives; after stopEmitting it ends once
        // the last expires, leaving the empty field attached until cancel.
        if (mEmitting || !mActive.isEmpty()) {
            mField.postOnAnimation(mFrame);
        }
    }

    private Particle newParticle(long now) {
        Particle particle = new Particle(mBitmap);
        float speed = range(mSpeedMin, mSpeedMax);
        // Angles turn clockwise from the right, as on screen: speed 0.2 at 90 degrees gives vx
        // about 0 and vy 0.2, straight down.
        double angle = Math.toRadians(range(mAngleMin, mAngleMax));
        particle.activate(now, mTimeToLive, range(mEmitterXMin, mEmitterXMax), range(mEmitterYMin, mEmitterYMax),
                (float) (speed * Math.cos(angle)), (float) (speed * Math.sin(angle)), mAccelX, mAccelY,
                range(mScaleMin, mScaleMax), range(mRotationMin, mRotationMax));
        return particle;
    }

    private float range(float min, float max) {
        return min + mRandom.nextFloat() * (max - min);
    }
}
