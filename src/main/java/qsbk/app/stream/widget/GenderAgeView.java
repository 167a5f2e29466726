/*
 * Text view badge that shows a user's age in white, right-aligned and vertically centered, over a
 * background image chosen by gender. The size mode and the age text size come from the
 * AnchorLevelView attribute set, read in init.
 */
package qsbk.app.stream.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.config.FontLoader;

import qsbk.app.core.model.User;
import qsbk.app.stream.R;

public class GenderAgeView extends AppCompatTextView {

    private boolean isNormalSize = false;
    private int textSize;

    public GenderAgeView(Context context) {
        this(context, null);
    }

    public GenderAgeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenderAgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AnchorLevelView, defStyleAttr, 0);
        // Defaults to true when the attribute is absent, which overrides the field's false
        // initializer.
        isNormalSize = a.getBoolean(R.styleable.AnchorLevelView_anchorLevelNormal, true);
        textSize = a.getInt(R.styleable.AnchorLevelView_anchorLevelTextSize, 12);
        a.recycle();
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        setIncludeFontPadding(true);
        setTextColor(Color.WHITE);
    }

    /**
     * 设置性别、年龄
     */
    public void setGenderAge(User author) {
        setVisibility(View.VISIBLE);
        // Positive ages get trailing padding: two spaces for one digit (7 gives "7  ") and one for
        // two digits (25 gives "25 "). A non-positive age shows one of two fixed labels, chosen by
        // whether the user is the current user.
        setText(author.age > 0 ? (author.age + (author.age > 9 ? " " : "  ")) : author.isMe() ? "填写 " : "未知 ");
        // Ages use the attribute size (default 12). The fixed labels use 8 in normal mode and 10
        // otherwise.
        setTextSize(author.age > 0 ? textSize : isNormalSize ? 8 : 10);
        setTypeface(author.age > 0 ? FontLoader.getBloggerSansFontBoldItalic() : Typeface.DEFAULT_BOLD);
        if (author.isFemale()) {
            setBackgroundResource(isNormalSize ? R.drawable.female : R.drawable.female_big);//根据读过来的不同的大小显示出来不同的image 的大小
        } else if (author.isMan()) {
            setBackgroundResource(isNormalSize ? R.drawable.male : R.drawable.male_big);
        } else {
            // Users who are neither female nor male get the same background in both size modes.
            setBackgroundResource(R.drawable.user_gender_unknow);
        }
    }
}
