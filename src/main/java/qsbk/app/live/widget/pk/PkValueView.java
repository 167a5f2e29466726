/*
 * Draws a horizontal bar that splits its space between two PK scores, weighting each side's view
 * by its share of the total and showing its number beside it. setPoint accepts only scores that do
 * not decrease, so reset is the only way back to zero. Both end in refreshUI, which writes the
 * stored weights and points to the views.
 */
package qsbk.app.live.widget.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import qsbk.app.live.R;

public class PkValueView extends LinearLayout {

    private TextView mOwnerValueTv, mOtherValueTv;
    private View mOwnerPointView, mOtherPointView;

    private long mOwnerPoint, mOtherPoint;
    /**
     * The two weights always sum to 1; 0.5 each is an even split.
     */
    private float mOwnerWeight, mOtherWeight;

    public PkValueView(Context context) {
        this(context, null);
    }

    public PkValueView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkValueView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These defaults are not written to the views until reset or setPoint calls refreshUI.
        mOwnerPoint = mOtherPoint = 0;
        mOwnerWeight = mOtherWeight = 0.5f;
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.pk_value_view, this);
        mOwnerPointView = findViewById(R.id.view_point_owner);
        mOtherPointView = findViewById(R.id.view_point_other);
        mOwnerValueTv = findViewById(R.id.tv_pk_value_owner);
        mOtherValueTv = findViewById(R.id.tv_pk_value_other);
    }

    private void refreshUI() {
        ((LayoutParams) mOwnerPointView.getLayoutParams()).weight = mOwnerWeight;
        ((LayoutParams) mOtherPointView.getLayoutParams()).weight = mOtherWeight;
        mOwnerValueTv.setText(String.valueOf(mOwnerPoint));
        mOtherValueTv.setText(String.valueOf(mOtherPoint));
    }

    public long getOtherPoint() {
        return mOtherPoint;
    }

    public long getOwnerPoint() {
        return mOwnerPoint;
    }

    public void reset() {
        mOwnerPoint = mOtherPoint = 0;
        mOwnerWeight = mOtherWeight = 0.5f;
        refreshUI();
    }

    public void setPoint(long ownerPoint, long otherPoint) {
        // Rejects the whole update if either score would drop, for example owner 20 to 15, so
        // neither side ever goes down.
        if (ownerPoint < mOwnerPoint || otherPoint < mOtherPoint) {
            return;
        }
        mOwnerPoint = ownerPoint;
        mOtherPoint = otherPoint;

        final long allPoint = ownerPoint + otherPoint;
        // When both scores are zero, the points are stored but the weights and views stay
        // unchanged; a sum that overflows to a negative value takes the same path.
        if (allPoint <= 0) {
            return;
        }
        // For example, 30 and 10 give 30 / 40 = 0.75 for the owner and 0.25 for the other side.
        mOwnerWeight = (float) ownerPoint / allPoint;
        mOtherWeight = 1 - mOwnerWeight;
        refreshUI();
    }

}
