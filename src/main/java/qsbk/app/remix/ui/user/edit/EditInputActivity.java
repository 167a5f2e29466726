/*
 * A text-entry screen opened with the extras title, from, pos, content and hint. On save it checks
 * the text and returns from, pos and content as a RESULT_OK result. The from key sets the rules.
 * "name" gets a 16 limit, a 60dp minimum height, and checks for a short name and for emoji. "-2"
 * gets an eight-line cap, enforced both while typing and on save. Every other key gets a 132 limit
 * and a 160dp height. initData configures mEtContent, which initView looks up, so initView must
 * run first.
 */
package qsbk.app.remix.ui.user.edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.config.MaxLengthFilter;
import app.config.ScreenUtils;
import app.config.ToastUtils2;

import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.remix.R;

import com.bytedance.applog.tracker.ClickTracker;

/**
 * 可编辑输入的Activity，比如名字
 */
@Route(path = "/user/edit/input")
public class EditInputActivity extends BaseActivity {
    private final static int MAX_LINE_COUNT_INTRO = 8; //简介最大行数

    private EditText mEtContent;
    private String mFrom;
    /**
     * Returned as "pos" so the caller can tell which row was edited.
     */
    private int mPosition;

    public static final String EXTRA_HINT = "hint";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全透明的背景
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_input;
    }

    @Override
    public void initView() {
        setUp();

        TextView tvAction = findViewById(R.id.tv_action);
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setTextSize(16.f);
        tvAction.setTextColor(ContextCompat.getColor(this, R.color.color_accent)); // 主色
        tvAction.setText("保存");
        tvAction.setOnClickListener(v -> {
            ClickTracker.onClick(v);

            String text = mEtContent.getText().toString();
            // The line count is read from the current layout at the moment of saving, which
            // enforces the intro line cap a second time.
            int line = mEtContent.getLineCount();

            if (TextUtils.isEmpty(text)) {
                ToastUtils2.Short(R.string.empty_input);
            } else {
                if (TextUtils.equals(mFrom, "name")
                        && text.length() + MaxLengthFilter.getChineseCount(text) < 4) {
                    ToastUtils2.Short(R.string.user_edit_nick_is_too_short);
                } else if (TextUtils.equals(mFrom, "name") && isEmoji(text)) {
                    ToastUtils2.Short(R.string.user_edit_nick_is_emoji);
                } else if (line > MAX_LINE_COUNT_INTRO && TextUtils.equals(mFrom, "-2")) {
                    ToastUtils2.Short(R.string.user_edit_nick_is_too_long);
                } else {
                    Intent data = new Intent();
                    data.putExtra("from", mFrom);
                    data.putExtra("pos", mPosition);
                    data.putExtra("content", text);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        mEtContent = findViewById(R.id.et_content);
        mEtContent.requestFocus();
        mEtContent.requestFocusFromTouch();
    }

    /**
     * Flags the text as soon as any single char falls outside the allowed ranges. Each char is at
     * most 0xFFFF, so a character above the BMP arrives as two surrogate halves in 0xD800–0xDFFF.
     * No range accepts those halves, so such characters are flagged, along with control chars
     * other than tab, LF and CR.
     */
    private boolean isEmoji(String string) {
        int length = string.length();
        for (int i = 0; i < length; i++) {
            char hs = string.charAt(i);
            if (!isNotEmojiCharacter(hs)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断这个字符不是emoji
     */
    private boolean isNotEmojiCharacter(char codePoint) {
        return codePoint == 0x0
                || codePoint == 0x9
                || codePoint == 0xA
                || codePoint == 0xD
                || codePoint >= 0x20 && codePoint <= 0xD7FF
                || codePoint >= 0xE000
                && codePoint <= 0xFFFD
                || codePoint >= 0x10000
                && codePoint <= 0x10FFFF;
    }

    @Override
    public void initData() {
        setTitle(getIntent().getStringExtra("title"));
        mFrom = getIntent().getStringExtra("from");
        mPosition = getIntent().getIntExtra("pos", 0);
        String hint = getIntent().getStringExtra(EXTRA_HINT);
        // The limit and the too-long message are handed to MaxLengthFilter, which applies them as
        // the user types.
        int maxLen = TextUtils.equals(mFrom, "name") ? 16 : 132;
        mEtContent.setFilters(new InputFilter[]{new MaxLengthFilter(maxLen,
                R.string.user_edit_desc_is_too_long)});

        mEtContent.setMinHeight(ScreenUtils.dp2Px(
                TextUtils.equals(mFrom, "name") ? 60 : 160));

        mEtContent.setText(getIntent().getStringExtra("content"));
        // Places the cursor after the prefilled content.
        mEtContent.setSelection(mEtContent.getText().length());
        if (TextUtils.equals(mFrom, "-2")) {
            mEtContent.setMaxLines(MAX_LINE_COUNT_INTRO);
            mEtContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int line = mEtContent.getLineCount();
                    if (line > MAX_LINE_COUNT_INTRO) {
                        ToastUtils2.Short(R.string.user_edit_nick_is_too_long);
                        // Drops the last character, not necessarily the one just typed. setText
                        // fires this watcher again, so it keeps trimming one char per pass until
                        // the count is eight or fewer.
                        mEtContent.setText(s.subSequence(0, s.length() - 1));
                        mEtContent.setSelection(mEtContent.getText().length());
                    }
                }
            });
        }
        // An empty or absent hint leaves the layout's own hint in place.
        if (!TextUtils.isEmpty(hint)) {
            mEtContent.setHint(hint);
        }
    }
}
