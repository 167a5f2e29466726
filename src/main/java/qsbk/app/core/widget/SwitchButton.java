/*
 * Draws an on/off switch as a pill-shaped track and a white knob that slides between the track's
 * two ends, with the track colour fading between the off and on colours. onSizeChanged derives the
 * knob radius and end positions, so any positioning before layout only stores state. A tap toggles
 * the switch. A drag past the touch slop moves the knob and, on release, snaps it to the nearer
 * half. Both paths animate through switchAnimate, and the TriggerListener is called only when a
 * touch started the change.
 */
package qsbk.app.core.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;

import app.config.ScreenUtils;

import qsbk.app.core.R;

/**
 * Switch button
 */
public class SwitchButton extends Button
{

	private int mWidth;

	private int mHeight;

	private int mDist = ScreenUtils.dp2Px(2);

	private int mBtnColor = 0xffffffff;

	private int mOnColor;

	private int mOffColor;

	private int mBtnRadius;

	private int mCorner;

	private int mCurrentColor;

	/**
	 * Knob centre x in pixels, kept between mDist + mBtnRadius (off) and mWidth - mDist -
	 * mBtnRadius (on).
	 */
	private int mCurrentDist;

	private int mTouchX;

	private int mTouchY;

	private int mTouchSlop;

	private boolean mDownFlag = false;

	private boolean mMoveFlag = false;

	/**
	 * Set when a touch caused the change so that onAnimationEnd notifies the listener; cleared at
	 * the end of every animation.
	 */
	private boolean isInnerTrigger;

	private boolean isOn = true;

	private Paint paint = new Paint();

	private RectF mRectF = new RectF();

	private TriggerListener mOnTriggerListener;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SwitchButton, defStyleAttr, 0);
		int onColor = ContextCompat.getColor(context, R.color.color_switch_on);
		mOnColor = a.getColor(R.styleable.SwitchButton_OnColor, onColor);
		mOffColor = a.getColor(R.styleable.SwitchButton_bgOffColor, 0xFF888888);
		a.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// mBtnRadius is still 0 here, so this is only a placeholder until onSizeChanged sets the
		// real position.
		mCurrentDist = mDist + mBtnRadius;
		setClickable(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
	}
	
    private void switchAnimate(final int endDist) {

        ValueAnimator va = ValueAnimator.ofInt(mCurrentDist, endDist);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentDist = (Integer) animation.getAnimatedValue();
                // Maps knob travel to 0..1; e.g. width 100, height 40 and mDist 4 give radius 16
                // and ends 20 and 80, so a centre of 50 gives 0.5, and each RGB channel lands
                // halfway between the off and on colours.
                float fraction = (float) (mCurrentDist - mDist - mBtnRadius) / (mWidth - mDist * 2 - mBtnRadius * 2);
                mCurrentColor = Color.argb(255,
                        (int) (Color.red(mOffColor) + (float) (Color.red(mOnColor) - Color.red(mOffColor)) * fraction),
                        (int) (Color.green(mOffColor) + (float) (Color.green(mOnColor) - Color.green(mOffColor)) * fraction),
                        (int) (Color.blue(mOffColor) + (float) (Color.blue(mOnColor) - Color.blue(mOffColor)) * fraction));
                invalidate();
            }
        });
        va.setDuration(200);

        va.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if(null != mOnTriggerListener && isInnerTrigger){
                    // Comparing endDist with the two ends picks the callback, and isOn is set
                    // again to agree with it.
                    if (endDist == mDist + mBtnRadius) {
                        isOn = false;
                        mOnTriggerListener.off();
                    } else if (endDist == mWidth - mDist - mBtnRadius) {
                        isOn = true;
                        mOnTriggerListener.on();
                    }
                }
                isInnerTrigger = false;
            }
        });

        va.start();

    }

	private boolean touch(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		// The knob follows the finger on every event, down and up included, clamped to its travel.
		mCurrentDist = x;
		if(mCurrentDist > mWidth - mDist -mBtnRadius){
		    mCurrentDist = mWidth - mDist -mBtnRadius;
		}else if(mCurrentDist < mDist + mBtnRadius){
		    mCurrentDist = mDist + mBtnRadius;
		}
		
		int action = MotionEventCompat.getActionMasked(event);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A down outside the bounds leaves mDownFlag false, so later moves neither start a
			// drag nor consume the event.
			if (new Rect(0, 0, getWidth(), getHeight()).contains(x, y)) {
				mDownFlag = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				mTouchX = x;
				mTouchY = y;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if(mMoveFlag){
				int endDist = 0;
				// The track's midpoint decides the side; e.g. with width 100, a release at 50 or
				// less snaps off.
				if (mCurrentDist <= mWidth / 2) {
					endDist = mDist + mBtnRadius;
					mCurrentColor = mOffColor;
					isOn = false;
				} else {
					endDist = mWidth - mDist -mBtnRadius;
					mCurrentColor = mOnColor;
					isOn = true;
				}
				isInnerTrigger = true;
				switchAnimate(endDist);
				mMoveFlag = false;
			}else{
				// An up without a drag toggles the state and animates through trigger; a cancel
				// only puts the knob back.
				if (action == MotionEvent.ACTION_UP) {
					isOn = !isOn;
					isInnerTrigger = true;
				}
				trigger(isOn);
			}
			mDownFlag = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float fraction = (float) (mCurrentDist - mDist - mBtnRadius) / (mWidth - mDist * 2 - mBtnRadius * 2);
			if (mDownFlag) {
				// Movement beyond the slop on either axis turns the press into a drag; this first
				// move only arms it and does not redraw.
				if (Math.abs(x - mTouchX) > mTouchSlop || Math.abs(y - mTouchY) > mTouchSlop) {
					mMoveFlag = true;
					mDownFlag = false;
					getParent().requestDisallowInterceptTouchEvent(true);
					return true;
				} else {
					break;
				}
			}
			if (mMoveFlag) {
				mCurrentColor = Color.argb(255,
						(int) (Color.red(mOffColor) + (float) (Color.red(mOnColor) - Color.red(mOffColor)) * fraction),
						(int) (Color.green(mOffColor) + (float) (Color.green(mOnColor) - Color.green(mOffColor)) * fraction),
						(int) (Color.blue(mOffColor) + (float) (Color.blue(mOnColor) - Color.blue(mOffColor)) * fraction));
				invalidate();
			}else {
				break;
			}
			
			// Consuming drag moves keeps them from Button's own handling, while down and up fall
			// through to super.onTouchEvent.
			return true;
		default:
			break;
		}
		return false;
	}
	 /**
     * 初始化
     */
    public void init(boolean isOn){
        // Places the knob and colour at once, with no animation and no listener call; before
        // layout mWidth is 0, and onSizeChanged then re-places the knob from isOn.
        this.isOn = isOn;
        if(isOn){
            mCurrentDist = mWidth - mDist -mBtnRadius;
            mCurrentColor = mOnColor;
        }else{
            mCurrentDist = mDist + mBtnRadius;
            mCurrentColor = mOffColor;
        }
    }
    
    public boolean isOn(){
        return isOn;
    }

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setColor(mCurrentColor);
		mRectF.set(0, 0, mWidth, mHeight);
		// mCorner is half the height, which rounds the track's ends into semicircles.
		canvas.drawRoundRect(mRectF, mCorner, mCorner, paint);

		paint.setColor(mBtnColor);
		canvas.drawCircle(mCurrentDist, mDist + mBtnRadius, mBtnRadius, paint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isEnabled() && touch(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		mWidth = w;
		mHeight = h;
		mCorner = mHeight / 2;
        // The knob fills the height less mDist on each side, and is then moved to the end that
        // matches isOn.
        mBtnRadius = mCorner - mDist;
        if(isOn){
            mCurrentDist = mWidth - mDist -mBtnRadius;
            mCurrentColor = mOnColor;
        }else{
            mCurrentDist = mDist + mBtnRadius;
            mCurrentColor = mOffColor;
        }
		super.onSizeChanged(w, h, oldw, oldh);
	}

    public void setTriggerListener(TriggerListener listener){
        mOnTriggerListener = listener;
    }
    public interface TriggerListener{
        void on();
        void off();
    }
    /**
     * isInnerTrigger is not set here, so a call from outside touch handling reaches the listener
     * only if a touch had already set it; before layout, only isOn changes.
     */
    public void trigger(boolean on){
        isOn = on;
        if(mWidth > 0){
            if(isOn){
                switchAnimate(mWidth - mDist -mBtnRadius);
                mCurrentDist = mWidth - mDist -mBtnRadius;
            }else{
                switchAnimate(mDist + mBtnRadius);
                mCurrentDist = mDist + mBtnRadius;
            }
        }
        invalidate();
    }

}
