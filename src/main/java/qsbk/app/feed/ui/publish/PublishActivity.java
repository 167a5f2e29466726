/*
 * Base screen for writing a text post with an optional topic and an attached image or video. The
 * attachment is handled through hook methods (getPublishTypeContentId, toPickerContent,
 * getPublishFeed, setPublishFeed, isPublishFeedEmpty, onSendBtnClicked), whose defaults here
 * describe an empty, typeless post. initView inflates the type-specific layout and wires the
 * controls; initData then applies the incoming topic and restores any draft, which may instead
 * route to the saved post type and finish this screen. Drafts are kept in AccountStore as three
 * values (type route, text, Gson JSON of the feed object), saved when the user chooses to keep on
 * back press and cleared on discard or type switch.
 */
package qsbk.app.feed.ui.publish;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.alibaba.android.arouter.launcher.ARouter;

import app.config.AccountStore;
import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.TextFormat;
import app.config.ReviewChecker;
import app.config.SimpleTextWatcher;
import app.config.AppSettingsUtils;
import app.config.PermissionUtils;

import com.bytedance.applog.tracker.ClickTracker;

import qsbk.app.core.model.Topic;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.feed.R;

/**
 * 图文发布基础页面
 */
@Route(path = "/feed/publish", extras = 1)
public class PublishActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Maximum text length, enforced by the input filter, shown in the counter and checked again in
     * checkPublishContent.
     */
    private static final int TEXT_LIMIT = 200;

    /**
     * Request codes that tell the topic picker result and the storage permission result apart in
     * their callbacks.
     */
    private static final int REQUEST_CODE_ADD_TOPIC = 10000;
    private static final int REQUEST_CODE_PERMISSION_STORAGE = 10001;

    private EditText mContentEt;

    private TextView mTextCountTv;
    public TextView mSendBtn;

    private TextView mTopicTv;
    private ImageView mTopicDeleteIv;

    /**
     * Selected topic, null when none; set by setTopic, cleared by the delete icon and forwarded to
     * the next screen on a type switch.
     */
    public Topic mTopic = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.live_share_publish));

        setUpClickListener(this);

        ViewStub viewStub = findViewById(R.id.stub_publish_type);
        // The stub is inflated only when the layout id is positive; with the default 0 the screen
        // stays text-only.
        if (viewStub != null) {
            int resId = getPublishTypeContentId();
            if (resId > 0) {
                viewStub.setLayoutResource(resId);
                viewStub.inflate();
            }
        }

        // Typed or pasted text is cut at TEXT_LIMIT characters, so the counter, which counts
        // trimmed text, stays within 200.
        InputFilter[] filters = {
                new InputFilter.LengthFilter(TEXT_LIMIT)
        };

        mContentEt = findViewById(R.id.et_content);
        mContentEt.setFilters(filters);
        // Every edit refreshes the counter and the send button state.
        mContentEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setSendBtnEnabled();
            }
        });

        mTextCountTv = findViewById(R.id.tv_text_count);
        mSendBtn = findViewById(R.id.tv_action);
        mSendBtn.setText(R.string.feed_publish);
        mSendBtn.setVisibility(View.VISIBLE);
        mSendBtn.setOnClickListener(this);

        mTopicTv = findViewById(R.id.tv_topic);
        mTopicTv.setOnClickListener(this);
        mTopicDeleteIv = findViewById(R.id.iv_topic_delete);
        mTopicDeleteIv.setOnClickListener(this);

        // Both type buttons need storage permission first; if it has to be requested the click is
        // dropped, and a later grant opens this screen's picker from onRequestPermissionsResult.
        // Clicking the type this screen already is opens the picker; any other type goes through
        // the switch dialog.
        bindClick(R.id.btn_video, v -> {
            if (!checkStoragePermission()) {
                return;
            }
            if (!(PublishActivity.this instanceof PublishVideoActivity)) {
                showChangeFeedTypeConfirmDialog("/feed/publish/video");
            } else {
                toPickerContent();
            }
        });

        bindClick(R.id.btn_image, v -> {
            if (!checkStoragePermission()) {
                return;
            }
            if (!(PublishActivity.this instanceof PublishImageActivity)) {
                showChangeFeedTypeConfirmDialog("/feed/publish/image");
            } else {
                toPickerContent();
            }
        });
    }

    @Override
    public void initData() {
        // While in review the topic row is hidden and any topic in the intent is ignored.
        if (ReviewChecker.sInReview) {
            findViewById(R.id.line_topic).setVisibility(View.GONE);
            findViewById(R.id.fl_topic).setVisibility(View.GONE);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                Topic topic = (Topic) intent.getSerializableExtra("topic");
                setTopic(topic);
            }
        }

        // Runs after setTopic, so a redirect from onRestoreDraft carries the incoming topic with
        // it.
        onRestoreDraft();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * Layout for the type-specific area; 0 means nothing is inflated and onRestoreDraft treats
     * this screen as untyped, so a saved draft type redirects.
     */
    public int getPublishTypeContentId() {
        return 0;
    }

    public void toPickerContent() {
    }

    /**
     * Example: content "hello" shows "5/200"; with the default isPublishFeedEmpty returning true
     * the button stays disabled, so text alone never enables sending.
     */
    public void setSendBtnEnabled() {
        String content = getPublishContent();
        mTextCountTv.setText(TextFormat.format("%d/%d", content.length(), TEXT_LIMIT));
        //发表 有文本并且选择图片或者视频enable
        mSendBtn.setEnabled(!TextUtils.isEmpty(content) && !isPublishFeedEmpty());
    }

    /**
     * Trimmed, so whitespace-only text counts as empty in the button, back press and draft checks.
     */
    public String getPublishContent() {
        return mContentEt.getText().toString().trim();
    }

    /**
     * Object stored as draft JSON through Gson; null here, which makes onSaveDraft store an empty
     * string.
     */
    public Object getPublishFeed() {
        return null;
    }

    /**
     * Receives the draft JSON string on restore; does nothing here.
     */
    public void setPublishFeed(String feed) {
    }

    public boolean isPublishFeedEmpty() {
        return true;
    }

    public void onSendBtnClicked() {
        ToastUtils2.Short("请选择图文类型");
    }

    /**
     * Returns true when write permission is held; otherwise requests it and returns false so the
     * caller stops.
     */
    private boolean checkStoragePermission() {
        boolean grant = PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!grant) {
            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION_STORAGE);
            return false;
        }
        return true;
    }

    public boolean checkPublishContent() {
        // Example: 201 trimmed characters show the length toast and block sending.
        if (getPublishContent().length() > TEXT_LIMIT) {
            ToastUtils2.Short(R.string.comment_error_length_limit);
            //return true表示拦截,表示有错误,不继续执行,反之则相反.
            return true;
        }
        return false;
    }

    /**
     * Only code -1717 shows a dialog, with msg as its text; the positive button opens the mobile
     * binding flow with argument 2, the negative just closes it. Any other code does nothing.
     */
    public void checkRealNameVerify(int code, String msg) {
        if (code == -1717) {
            DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                    super.onNegativeActionClicked(fragment);
                }

                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                    AppServices.getInstance().getUserInfoProvider().toMobileBind(PublishActivity.this.getActivity(), 2);
                }
            };

            builder.message(msg)
                    .positiveAction(getString(R.string.bind_now))
                    .negativeAction(getString(R.string.bind_later));

            AppServices.showDialogFragment(this, builder);
        }
    }


    /**
     * The draft type comes from the concrete class: the video or image route, or an empty string
     * for this base class, which onRestoreDraft treats as no redirect.
     */
    public void onSaveDraft() {
        String type = "";
        if (this instanceof PublishVideoActivity) {
            type = "/feed/publish/video";
        } else if (this instanceof PublishImageActivity) {
            type = "/feed/publish/image";
        }
        AccountStore.INSTANCE.setFeedDraftType(type);
        AccountStore.INSTANCE.setFeedDraftContent(getPublishContent());
        Object feed = getPublishFeed();
        if (feed != null) {
            AccountStore.INSTANCE.setFeedDraftData(AppServices.getGson().toJson(feed));
        } else {
            AccountStore.INSTANCE.setFeedDraftData("");
        }
    }

    /**
     * Emptying all three values means onRestoreDraft finds no type, no content and no data.
     */
    public void onDeleteDraft() {
        AccountStore.INSTANCE.setFeedDraftType("");
        AccountStore.INSTANCE.setFeedDraftContent("");
        AccountStore.INSTANCE.setFeedDraftData("");
    }

    /**
     * A stored type redirects only from a screen without a type layout (id 0), so a typed screen
     * never redirects again. Intent content takes priority over draft content and the cursor goes
     * to its end. With draft data the feed is restored and the button updated; otherwise the
     * picker opens at once.
     */
    private void onRestoreDraft() {
        String type = AccountStore.INSTANCE.getFeedDraftType();
        if (!TextUtils.isEmpty(type) && getPublishTypeContentId() == 0) {
            toPublishType(type);
            return;
        }

        String content = null;
        Intent intent = getIntent();
        if (intent != null) {
            content = intent.getStringExtra("content");
        }
        if (TextUtils.isEmpty(content)) {
            content = AccountStore.INSTANCE.getFeedDraftContent();
        }
        if (!TextUtils.isEmpty(content)) {
            mContentEt.setText(content);
            mContentEt.setSelection(content.length());
        }

        String data = AccountStore.INSTANCE.getFeedDraftData();
        if (!TextUtils.isEmpty(data)) {
            setPublishFeed(data);
            setSendBtnEnabled();
        } else {
            toPickerContent();
        }
    }

    public void showChangeFeedTypeConfirmDialog(String type) {
        // The draft is cleared before the dialog, so it is gone even if the user cancels. With no
        // attachment the switch happens straight away; otherwise a non-cancelable dialog must
        // confirm that the content will be replaced.
        onDeleteDraft();

        if (isPublishFeedEmpty()) {
            toPublishType(type);
        } else {
            DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog_Fullscreen) {

                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                    toPublishType(type);
                }
            };

            builder.message("添加后之前内容将被替换")
                    .negativeAction(getString(R.string.setting_cancel))
                    .positiveAction(getString(R.string.setting_confirm))
                    .setCancelable(false);

            AppServices.showDialogFragment(getActivity(), builder);
        }
    }

    /**
     * Passes the trimmed text and the current topic to the target route with no transition, then
     * finishes this screen.
     */
    private void toPublishType(String type) {
        ARouter.getInstance()
                .build(type)
                .withSerializable("content", getPublishContent())
                .withSerializable("topic", mTopic)
                .withTransition(0, 0)
                .navigation();
        PublishActivity.this.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handled only on API 23 and up and only for the storage request; the permission is
        // checked again instead of reading grantResults. If it is granted the picker opens; if
        // denied an explanation is shown whose positive action opens the app's system settings
        // page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == REQUEST_CODE_PERMISSION_STORAGE) {
                boolean grant = PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (grant) { // 允许权限
                    toPickerContent();
                } else {
                    PermissionUtils.askForPermission(
                            this,
                            getString(qsbk.app.core.R.string.live_permission_storage_desc),
                            new PermissionUtils.PermissionActionAdapter() {
                                @Override
                                public void onPositiveAction() {
                                    super.onPositiveAction();
                                    AppSettingsUtils.jumpAppDetailSettings(PublishActivity.this.getActivity());
                                }
                            },
                            "去开启",
                            null);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so every way of closing this screen, including the dialog
        // paths, skips the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A topic is applied only on RESULT_OK with data; the send button is refreshed for any
        // request code.
        if (requestCode == REQUEST_CODE_ADD_TOPIC) {
            if (resultCode == RESULT_OK && data != null) {
                Topic topic = (Topic) data.getSerializableExtra("topic");
                setTopic(topic);
            }
        }
        setSendBtnEnabled();
    }

    @Override
    public void onBackPressed() {
        // With no text and no attachment the draft is cleared and the screen closes. Otherwise the
        // user is asked: discarding clears the draft, keeping saves it, and both finish.
        if (TextUtils.isEmpty(getPublishContent()) && isPublishFeedEmpty()) {
            onDeleteDraft();
            super.onBackPressed();
        } else {
            DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
                @Override
                public void onNegativeActionClicked(DialogFragment fragment) {
                    super.onNegativeActionClicked(fragment);
                    PublishActivity.this.onDeleteDraft();
                    PublishActivity.this.finish();
                }

                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                    PublishActivity.this.onSaveDraft();
                    PublishActivity.this.finish();
                }
            };

            builder.message("保留此次编辑？");
            builder.negativeAction("不保留");
            builder.positiveAction("保留");
            AppServices.showDialogFragment(getActivity(), builder);
        }
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        int i = v.getId();
        // iv_up goes through onBackPressed, so leaving this way gets the same keep-draft prompt.
        if (i == R.id.iv_up) {
            onBackPressed();

        } else if (i == R.id.tv_action) {
            onSendBtnClicked();

        } else if (i == R.id.tv_topic) {
            // The chosen topic comes back in onActivityResult under REQUEST_CODE_ADD_TOPIC.
            Intent intent = new Intent(getActivity(), PublishAddTopicActivity.class);
            startActivityForResult(intent, REQUEST_CODE_ADD_TOPIC);

        } else if (i == R.id.iv_topic_delete) {
            // Restores the unselected look that setTopic replaced and drops the topic.
            mTopicTv.setText(R.string.feed_add_topic);
            mTopicTv.setTextColor(Color.parseColor("#909090"));
            mTopicTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.feed_publish_ic_topic, 0, 0, 0);
            mTopicDeleteIv.setVisibility(View.GONE);
            mTopic = null;
        }
    }

    private void setTopic(Topic topic) {
        // A null topic is ignored, so a missing intent extra or picker result keeps the current
        // selection.
        if (topic != null) {
            mTopic = topic;
            mTopicDeleteIv.setVisibility(View.VISIBLE);
            mTopicTv.setText(topic.title);
            mTopicTv.setTextColor(Color.parseColor("#55BDFB"));
            mTopicTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.feed_publish_ic_topic_selected, 0, 0, 0);
        }
    }
}
