/*
 * Fills the label layout with one rounded TextView per selected value, using at most the first two
 * values of each category. Each label takes its background and text colours from its category, and
 * any colour that is missing is left to the inflated layout's defaults.
 */
package qsbk.app.stream.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import java.util.List;

import app.config.CollectionUtils;
import app.config.ScreenUtils;

import qsbk.app.core.model.UserExtraCategory;
import qsbk.app.core.model.UserExtraValue;

public class UserHobbyLabelBreakLayout extends LabelBreakLayout {
    public UserHobbyLabelBreakLayout(Context context) {
        super(context);
    }

    public UserHobbyLabelBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserHobbyLabelBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns null for an empty colour so the caller keeps the layout's own background; a
     * non-empty string that Color.parseColor cannot read throws IllegalArgumentException.
     */
    public GradientDrawable createGradientDrawable(String bgColor) {
        GradientDrawable drawable = null;
        if (!TextUtils.isEmpty(bgColor)) {
            drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(bgColor));
            drawable.setCornerRadius(ScreenUtils.dp2Px(18));
        }
        return drawable;
    }

    public int getLabelTextColor(String fgColor) {
        // 0 stands for "no colour"; a colour that parses to 0, such as fully transparent black, is
        // therefore skipped by the caller too.
        return !TextUtils.isEmpty(fgColor) ? Color.parseColor(fgColor) : 0;
    }
    
    /**
     * 设置带颜色的标签列表
     */
    public void setColorLabels(List<UserExtraCategory> userExtraCategoryList) {
        // Old labels are cleared first, so a null or empty list leaves the layout empty.
        removeAllViews();
        if (CollectionUtils.isNullOrEmpty(userExtraCategoryList)) return;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (UserExtraCategory userExtraCategory : userExtraCategoryList) {
            // The i <= 1 bound limits each category to its first two selections; a category with
            // three selections yields labels for indices 0 and 1 only.
            for (int i = 0; i < userExtraCategory.selects.size() && i <= 1; i++) {
                UserExtraValue userExtraValue = userExtraCategory.selects.get(i);
                // Inflated without attaching, using the label layout id inherited from the parent
                // class, so that addView below does the attaching.
                TextView tv = (TextView) inflater.inflate(mLabelLayoutId, this, false);
                tv.setText(userExtraValue.value);
                GradientDrawable drawable = createGradientDrawable(userExtraCategory.bgColor);
                if (drawable != null) tv.setBackground(drawable);
                int textColor = getLabelTextColor(userExtraCategory.fgColor);
                if (textColor != 0) tv.setTextColor(textColor);
                addView(tv);
            }
        }
    }
}
