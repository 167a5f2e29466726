/*
 * Shows a transient volume bar drawn over the seek bar. setVolume makes it visible and draws the
 * old and new levels for 300 ms, then after one second starts a one-second fade that ends by
 * hiding the view. Widths are the view width scaled by level / maxVolume, and the direction value
 * chooses which paint marks the change.
 */
package qsbk.app.core.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatSeekBar;

import qsbk.app.core.R;

/**
 * 音量控制显示
 */
public class VolumeControllerView extends AppCompatSeekBar {
	private int foregroundColor = Color.WHITE;
	private int backgroundColor = Color.GRAY;
	
	private int width;
	private int currentForeWidth;
	private int currentBackWidth;
	private int finalWidth;
	
	private Paint foregroundPaint = new Paint();
	private Paint backgroundPaint = new Paint();
	
	private int currentVolume;
	private int maxVolume;
	private int direction;
	
	public VolumeControllerView(Context context) {
		this(context, null);
	}

	public VolumeControllerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VolumeControllerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VolumeControllerView, defStyle, 0);
		foregroundColor = a.getColor(R.styleable.VolumeControllerView_firstColor, foregroundColor);
		backgroundColor = a.getColor(R.styleable.VolumeControllerView_secondColor, backgroundColor);
		a.recycle();
		
		foregroundPaint.setColor(foregroundColor);
		foregroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(backgroundColor);
		backgroundPaint.setStyle(Paint.Style.FILL);
		
		this.setVisibility(GONE);
	}
	
	private void setVolumeWidth() {
		// The width is read once, on the first refresh, and only then are the start widths seeded
		// one level below (direction 1) or one level above. Later calls start from the widths the
		// 300 ms runnable left behind. E.g. width 300, maxVolume 15, level 5 and direction 1 start
		// at 80 and end at 100.
		if (width == 0) {
			width = getWidth();
			
			if (direction == 1) {
				int foreTmp = currentVolume - 1 < 0 ? 0 : currentVolume - 1;
				currentForeWidth = (int) (width * ((float) foreTmp / (float) maxVolume));
			} else {
				int backTmp = currentVolume + 1 > maxVolume ? maxVolume : currentVolume + 1;
				currentBackWidth = (int) (width * ((float) backTmp / (float) maxVolume));
			}
		}
		finalWidth = (int) (width * ((float) currentVolume / (float) maxVolume));
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		int padding = 2;
		// Each branch draws the new level first, then the start width over it in the other paint.
		if (direction == 1) {
			canvas.drawRoundRect(new RectF(0, 0, finalWidth, getHeight()), padding, padding, backgroundPaint);
			canvas.drawRoundRect(new RectF(0, 0, currentForeWidth, getHeight()), padding, padding, foregroundPaint);
		} else {
			canvas.drawRoundRect(new RectF(0, 0, finalWidth, getHeight()), padding, padding, foregroundPaint);
			canvas.drawRoundRect(new RectF(0, 0, currentBackWidth, getHeight()), padding, padding, backgroundPaint);
		}
	}

	public void setVolume(int currentVolume, int maxVolume, int direction) {
		this.setVisibility(VISIBLE);
		
		this.currentVolume = currentVolume;
		this.maxVolume = maxVolume;
		this.direction = direction;
		
		// Listeners are removed before cancel, so cancelling does not run the GONE callback on a
		// view that was just shown again.
		if (null != mHideAnim) {
            mHideAnim.removeAllListeners();
            mHideAnim.cancel();
        }
        this.setAlpha(1f);
		
		// Dropping the pending runnables restarts the one-second hide timer on every call, so the
		// bar stays up while the volume keeps changing.
		removeCallbacks(refreshRunnable);
		removeCallbacks(hideRunnable);
		post(refreshRunnable);
		postDelayed(hideRunnable, 1000);
	}
	
	private Animator mHideAnim;
	
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			// The animator is built once and reused; a fresh GONE listener is added on each run
			// because setVolume removes them.
			if (mHideAnim == null) {
				mHideAnim = ObjectAnimator.ofFloat(VolumeControllerView.this, View.ALPHA, 1f, 0f);
				mHideAnim.setDuration(1000);
			}
			mHideAnim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					VolumeControllerView.this.setVisibility(GONE);
				}
			});
			mHideAnim.start();
		}
	};
	
	private Runnable refreshRunnable = new Runnable() {
		
		@Override
		public void run() {
			setVolumeWidth();
			postInvalidate();
			postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// After 300 ms both start widths catch up with finalWidth, so only the new
					// level remains.
					currentForeWidth = currentBackWidth = finalWidth;
					postInvalidate();
				}
			}, 300);
		}
	};
}
