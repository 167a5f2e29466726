/*
 * Shows or edits an audio room's text in a full-screen activity. In caption mode it opens straight
 * into an editable field with the keyboard up. In intro mode it shows scrollable read-only text,
 * and the confirm button first switches to editing. launch passes the room id, current text,
 * caption, mode and confirm flag as extras, which initData reads to configure the views. change
 * posts the new text and returns it with RESULT_OK, or cancels when nothing changed. isHide is
 * shared by the keyboard listener and the root touch handler, so an outside tap first hides the
 * keyboard and closes only once it is already hidden.
 */
package qsbk.app.live.ui.audio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.RequestBuilder;

import app.config.MaxLengthFilter;
import app.config.ScreenUtils;
import app.config.ToastUtils2;

import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.utils.KeyBoardUtils;
import qsbk.app.live.R;

public class AudioRoomNoticeActivity extends BaseActivity {
    //介绍
    public static final int TYPE_INTRO = 0;
    //标题
    public static final int TYPE_CAPTION = 1;

    public ConstraintLayout root;
    public LinearLayout head;
    public TextView title;
    public TextView confirm;
    public ImageView close;
    public EditText content;
    public TextView contentTv;
    public FrameLayout frameLayout;
    public KeyBoardUtils mKeyboardUtils;
    /**
     * Either TYPE_INTRO or TYPE_CAPTION; initData falls back to TYPE_CAPTION when the extra is
     * absent.
     */
    public int type;
    /**
     * The text passed in at launch; change compares the edited text against it to skip an
     * unchanged submission.
     */
    public String contentStr;
    public boolean showConfirm = true;
    public String caption;
    public long room_id;
    /**
     * True while the soft keyboard is hidden; written by the keyboard listener and by initData for
     * each mode.
     */
    public boolean isHide;

    /**
     * Only an Activity context gets the result back through requestCode with the opening
     * transition disabled; any other context starts the screen plainly and requestCode is unused.
     */
    public static void launch(Context context,long rid, String content, String caption, int type, boolean showConfirm, int requestCode){
        final Intent intent = new Intent();
        intent.setClass(context, AudioRoomNoticeActivity.class);
        intent.putExtra("room_id",rid);
        intent.putExtra("content",content);
        intent.putExtra("caption",caption);
        intent.putExtra("type",type);
        intent.putExtra("showConfirm",showConfirm);
        if (context instanceof Activity){
            Activity activity = (Activity)context;
            activity.startActivityForResult(intent,requestCode);
            activity.overridePendingTransition(0,0);
        }else {
            context.startActivity(intent);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_live_notice;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        root = findViewById(R.id.root);
        head = findViewById(R.id.head);
        title = findViewById(R.id.title);
        confirm = findViewById(R.id.confirm);
        content = findViewById(R.id.content);
        contentTv = findViewById(R.id.content_tv);
        frameLayout = findViewById(R.id.frame);
        close = findViewById(R.id.close);

        close.setOnClickListener(view -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        //点击空白处关闭
        root.setOnTouchListener((viewG, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    // A press inside contentTv is not consumed here, so that view can scroll its
                    // own text; a press anywhere else is taken by this listener.
                    return !isTouchPointInView(contentTv, x, y);
                case MotionEvent.ACTION_UP:
                    // With the keyboard showing, the first release only hides it; with the
                    // keyboard already hidden, the release cancels and closes the screen.
                    if (!isHide)
                        KeyBoardUtils.hideSoftInput(getActivity());
                    else {
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                    break;
            }
            return true;
        });

        // On each keyboard change the listener records the hidden state and slides the header up
        // when the keyboard appears or back down when it goes away.
        mKeyboardUtils = KeyBoardUtils.build();
        mKeyboardUtils.setOnKeyboardHiddenChangedListener(this, new KeyBoardUtils.KeyboardVisibilityListener() {
            @Override
            public void onSoftKeyboardHiddenChanged(int softHeight, boolean hidden) {
                AudioRoomNoticeActivity.this.isHide = hidden;
                AudioRoomNoticeActivity.this.startUpOrDownAnim(!hidden,softHeight);
            }

            @Override
            public void onNavigationBarChanged(int berHeight) {

            }
        });

    }

    @Override
    public void initData() {
        final Intent intent = getIntent();
        // A missing room_id extra becomes -1, which change would then send as the room id.
        type = intent.getIntExtra("type", TYPE_CAPTION);
        contentStr = intent.getStringExtra("content");
        showConfirm = intent.getBooleanExtra("showConfirm", true);
        caption = intent.getStringExtra("caption");
        room_id = intent.getLongExtra("room_id",-1);

        // Without a confirm button and with no text given, both views show a welcome line built
        // from the caption, or the empty-notice text when the caption is also empty.
        if (showConfirm) {
            confirm.setVisibility(View.VISIBLE);
        } else {
            confirm.setVisibility(View.GONE);
            if (TextUtils.isEmpty(contentStr)) {
                if (!TextUtils.isEmpty(caption)) {
                    content.setText(getString(R.string.live_notice_welcome, caption));
                    contentTv.setText(getString(R.string.live_notice_welcome, caption));
                } else {
                    content.setText(R.string.live_notice_empty);
                    contentTv.setText(R.string.live_notice_empty);
                }
            }
        }

        // Any non-empty text passed in replaces the placeholder set above in both views.
        if (!TextUtils.isEmpty(contentStr)){
            content.setText(contentStr);
            contentTv.setText(contentStr);
        }

        // Caption mode edits right away: the input is shown, the keyboard is forced up and the
        // filter is given a 64-character limit with a too-long message resource.
        if (type == TYPE_CAPTION) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.dp2Px(25);
            layoutParams.topMargin = ScreenUtils.dp2Px(18);
            frameLayout.setLayoutParams(layoutParams);

            contentTv.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams confirmL = (LinearLayout.LayoutParams) confirm.getLayoutParams();
            confirmL.bottomMargin = ScreenUtils.dp2Px(20);
            confirm.setLayoutParams(confirmL);

            title.setText(R.string.live_notice_change_title);
            confirm.setText(R.string.live_start_complete);
            content.setHint(R.string.live_notice_edit_title);
            content.requestFocus();
            // Places the cursor after the prefilled text so typing appends to it.
            content.setSelection(content.getText().length());
            InputFilter[] filters = {new MaxLengthFilter(64, R.string.comment_too_long)};
            content.setFilters(filters);
            KeyBoardUtils.showSoftInput(this);

            // Marked visible because the keyboard was just requested, so the first outside tap
            // hides it rather than closing.
            isHide = false;
            confirm.setOnClickListener(view -> {
                change(content.getText().toString());
            });
        } else if (type == TYPE_INTRO) {
            // Intro mode starts read-only: the scrolling text view is shown, the input is hidden
            // and disabled, and an outside tap closes at once.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            confirm.setText(R.string.live_notice_edit);
            title.setText(R.string.live_notice_title);
            KeyBoardUtils.hideSoftInput(this);
            isHide = true;

            contentTv.setVisibility(View.VISIBLE);
            contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            content.setVisibility(View.GONE);
            content.setEnabled(false);
            // Intro text is capped at 300 characters once editing begins.
            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
            // The first confirm tap switches to the editable field, raises the keyboard and
            // rebinds confirm so the second tap submits through change.
            confirm.setOnClickListener(view -> view.post(() -> {
                contentTv.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                content.setEnabled(true);
                content.requestFocus();
                content.setSelection(content.getText().length());
                KeyBoardUtils.showSoftInput(getActivity());
                confirm.setText(R.string.live_start_complete);
                confirm.setOnClickListener(v -> change(content.getText().toString()));
            }));
        }
    }

    /**
     * An empty caption is rejected with a toast, but an empty intro is allowed through. Text equal
     * to the original, e.g. "Hi" left as "Hi", cancels without any request.
     */
    public void change(String content) {
        if (TextUtils.isEmpty(content) && type == TYPE_CAPTION) {
            ToastUtils2.Short(R.string.live_notice_title_not_empty);
            return;
        }
        if (TextUtils.equals(contentStr, content)) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        final RequestBuilder requestBuilder = RequestBuilder.post("https://live.audio.example/audio/room/intro/modify");

        // type tells the server which field to update; the new text is always sent under the intro
        // parameter.
        final String key = type == TYPE_CAPTION ? "title" : "intro";
        requestBuilder.param("type",key)
                .param("intro",content)
                .param("room_id",room_id + "")
                .onSuccess(data -> {
                    KeyBoardUtils.hideSoftInput(getActivity());
                    ToastUtils2.Short(R.string.live_notice_change_success);
                    final Intent intent = new Intent();
                    intent.putExtra("content",content);
                    AudioRoomNoticeActivity.this.setResult(Activity.RESULT_OK,intent);
                    finish();
                })
                .onFailed((code, msg) -> ToastUtils2.Short(msg))
                .request();
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds, edges included. For a view
     * at (100,200) sized 300x50, point (400,250) is inside and (401,250) is outside. A null view
     * counts as outside.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left
                && x <= right;
    }

    /***
     * 动画上移或者下移
     */
    public void startUpOrDownAnim(boolean isShow, int height) {

        final ObjectAnimator animator;
        if (isShow) {
            // Showing moves the header from 0 up by half the keyboard height, e.g. height 800
            // gives -400px over 200ms. Hiding returns it from wherever it is to 0 over 100ms.
            animator = ObjectAnimator.ofFloat(head, View.TRANSLATION_Y, 0f, -height / 2.0f);
        } else {
            animator = ObjectAnimator.ofFloat(head, View.TRANSLATION_Y, head.getTranslationY(), 0f);
        }

        if (animator != null) {
            animator.setDuration(isShow ? 200 : 100);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Re-lays out the header once it has reached its final position.
                    head.requestLayout();
                }
            });
            animator.start();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }
}
