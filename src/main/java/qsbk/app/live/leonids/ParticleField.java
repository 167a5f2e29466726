/*
 * A custom view that paints a particle list handed in from outside, drawing each non-null particle
 * on every onDraw pass. setParticles only stores the reference. The owner of the list adds and
 * removes particles and must trigger redraws itself.
 */
package qsbk.app.live.leonids;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import particles.Particle;

import java.util.concurrent.CopyOnWriteArrayList;

public class ParticleField extends View {

    // 存放着所有正在运行的粒子
    private CopyOnWriteArrayList<Particle> mParticles;

    public ParticleField(Context context) {
        super(context);
    }

    public ParticleField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParticleField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 不停重复的绘制着(重写onDraw方法)
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any Throwable thrown while drawing is caught and printed. The rest of that frame's
        // particles are skipped, but the view keeps running.
        try{
            synchronized (this) {
                // 开始绘制所有的正在运行的粒子
                if (mParticles != null && !mParticles.isEmpty()) {
                    // A CopyOnWriteArrayList iterates over a snapshot, so other threads can add or
                    // remove particles during the loop without a ConcurrentModificationException.
                    for (Particle p : mParticles) {
                        if (p != null)
                            p.draw(canvas);
                    }
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    // 传入particles引用(传入系统中所有正在运行的粒子)
    public void setParticles(CopyOnWriteArrayList<Particle> particles) {
        // Keeps the caller's list itself rather than a copy, so later changes to it show up on the
        // next draw. Passing null makes onDraw paint nothing.
        mParticles = particles;
    }
}
