/*
 * Lets an anchor pick a PK opponent from a fetched list or start a random match, and shows
 * random-match progress and PK settings. initView binds the views and the match button, and
 * initData sets up the list adapter and calls loadPkList. The response fills the list, up to five
 * preview avatars, the follow-peer switch and whether random matching is offered. The match button
 * switches between start and cancel by its own label, which showInRandomMatchView and cancelMatch
 * set, while update and setCountDownTitle refresh the progress text from outside. Choices and
 * match requests go to the PkEventListener, and every dismiss also calls its showPkMatching.
 */
package qsbk.app.live.widget.pk;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import app.pk.PkEventListener;

import java.util.ArrayList;
import java.util.List;

import app.config.AppServices;
import app.config.ToastUtils2;

import text.SpanBuilder;

import org.json.JSONObject;

import qsbk.app.core.widget.EmptyPlaceholderView;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;
import qsbk.app.live.adapter.PkListAdapter;
import qsbk.app.live.model.PKAnchorWrapper;
import qsbk.app.live.model.PkAnchor;

public class PkListDialog extends BaseDialog implements EmptyPlaceholderView.EmptyClickListener {

    private RecyclerView mRecyclerView;
    private EmptyPlaceholderView mEmpty;
    private TextView mPkMatchTitle;
    private TextView mPkMatchBtn;
    private FrameLayout mPkMatchingLayout;
    private FrameLayout mPkMatchLayout;
    /**
     * Holds the five preview avatar views in layout order; the matcher list fills them by index.
     */
    private final ArrayList<SimpleDraweeView> mPkMatchAvatars = new ArrayList<>();
    private final PkEventListener mListener;
    /**
     * Shared with PkListAdapter, so it is cleared and refilled in place and the adapter is
     * notified, rather than the list being replaced.
     */
    private final ArrayList<PKAnchorWrapper> mData = new ArrayList<>();
    private final Context mContext;
    private PkListAdapter mAdapter;
    private View mPkChooseView;
    private PkDialogSettingsView mPkSettingsView;
    private ImageView mBackView;
    private TextView mPKRandomTitleView;
    private TextView mPKRandomDescView;
    private int mUserSeq;
    /**
     * Both values come from the server response and are pushed into the views only once the dialog
     * is created.
     */
    private boolean followPeerTrigger = false;
    private boolean showRandomMatch;

    /**
     * Seconds passed in at construction; any value above zero opens the dialog already in the
     * matching state.
     */
    private final long mSecondUntilFinished;

    public PkListDialog(Context context, long seconds, PkEventListener listener) {
        super(context);
        this.mContext = context;
        this.mSecondUntilFinished = seconds;
        mListener = listener;
    }

    private void loadPkList() {
        mEmpty.showProgressBar();
        RequestBuilder.get("https://api.example/pk/getMatcher").tag("pk_list").silent()
                .onSuccess(response -> {
                    // Cleared before parsing, so a null parse leaves an empty list, which then
                    // shows the empty view.
                    mData.clear();
                    // The msg field holds the anchor list as a JSON string, parsed with Gson type
                    // information for List<PKAnchorWrapper>.
                    List<PKAnchorWrapper> list = AppServices.fromJson(response.optString("msg"), new TypeToken<List<PKAnchorWrapper>>() {
                    });
                    if (list != null) {
                        mData.addAll(list);
                    }
                    mAdapter.notifyDataSetChanged();
                    if (mData.isEmpty()) {
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        mPkMatchTitle.setVisibility(View.INVISIBLE);
                        mPkMatchLayout.setVisibility(View.INVISIBLE);
                        // The empty view gets this dialog as its click listener, so tapping it
                        // calls onEmptyClick and reloads the list.
                        mEmpty.setEmptyTextAndAction(mContext.getString(R.string.live_pk_choose_empty), -1, this);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mPkMatchTitle.setVisibility(View.VISIBLE);
                        mPkMatchLayout.setVisibility(View.VISIBLE);
                        mEmpty.hide();

                        List<PkAnchor> matcherList = AppServices.fromJson(response.optString("matchers"), new TypeToken<List<PkAnchor>>() {
                        });
                        if (matcherList != null && !matcherList.isEmpty()) {
                            for (int i = 0; i < matcherList.size(); i++) {
                                // Only the first five matchers get an avatar. Extra entries are
                                // skipped, and slots past the end of the list keep what they had.
                                if (i < mPkMatchAvatars.size())
                                    mPkMatchAvatars.get(i).setImageURI(matcherList.get(i).avatar);
                            }
                        }
                    }
                    // Server flags and their defaults: followPeerTrigger is on only when the value
                    // is 1, the two waits default to 120 and 300, and random matching is shown
                    // unless maskRandMatch is nonzero. The listener gets these values even before
                    // the views are ready.
                    followPeerTrigger = response.optInt("followPeerTrigger", 0) == 1;
                    int randMatchWait = response.optInt("randMatchWait", 120);
                    int randMatchTimeout = response.optInt("randMatchTimeout", 300);
                    showRandomMatch = response.optInt("maskRandMatch", 0) == 0;
                    mListener.onPKTimeInit(randMatchWait, randMatchTimeout, showRandomMatch);
                    // The settings view and the random-match section are touched only once the
                    // dialog's lifecycle has reached CREATED.
                    if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                        mPkSettingsView.setRelationSwitch(followPeerTrigger);
                        updateRandomMatchState();
                    }
                })
                .onFailed(((code, msg) -> {
                    // On failure, a list that is already loaded stays on screen; only an empty
                    // list is replaced by the error message, which can be tapped to retry.
                    if (mData.isEmpty()) {
                        mPkMatchTitle.setVisibility(View.INVISIBLE);
                        mPkMatchLayout.setVisibility(View.INVISIBLE);
                        mRecyclerView.setVisibility(View.INVISIBLE);
                        mEmpty.setEmptyTextAndAction(msg, -1, PkListDialog.this);
                    } else {
                        mEmpty.hide();
                    }
                }))
                .request();
    }

    private void showInRandomMatchView() {
        // Switches to the in-progress look: the matching layout is shown, the preview avatars are
        // hidden, and the button is relabelled to cancel, which changes what its click does.
        mPkMatchingLayout.setVisibility(View.VISIBLE);
        for (View view : mPkMatchAvatars) {
            view.setVisibility(View.GONE);
        }
        mPkMatchBtn.setBackgroundResource(R.drawable.bg_dialog_pk_invite_reject_btn);
        mPkMatchBtn.setText(R.string.live_pk_cancel_match);
    }

    private void updateRandomMatchState() {
        // When random matching is masked, the match title, the settings button and the match
        // section are all hidden.
        if (showRandomMatch) {
            mPkMatchTitle.setVisibility(View.VISIBLE);
            mBackView.setVisibility(View.VISIBLE);
            mPkMatchLayout.setVisibility(View.VISIBLE);
        } else {
            mPkMatchTitle.setVisibility(View.GONE);
            mBackView.setVisibility(View.GONE);
            mPkMatchLayout.setVisibility(View.GONE);
        }
    }

    public void cancelMatch() {
        // Reverses showInRandomMatchView and restores the start label, so the next click requests
        // a match again.
        mPkMatchingLayout.setVisibility(View.GONE);
        for (View view : mPkMatchAvatars) {
            view.setVisibility(View.VISIBLE);
        }
        mPkMatchBtn.setBackgroundResource(R.drawable.bg_dialog_pk_invite_accept_btn);
        mPkMatchBtn.setText(R.string.live_pk_start_match);
    }

    @Override
    public void dismiss() {
        // Runs on every close, including after picking an anchor or starting a random match.
        mListener.showPkMatching();
        super.dismiss();
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public boolean cancelOutside() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pk_list;
    }

    @Override
    public float getHeightFactor() {
        return 1.0f;
    }

    @Override
    public void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new PkListAdapter(mContext, mData);
        // Picking an anchor sends a match request for that anchor and closes the dialog.
        mAdapter.setOnClickListener(anchor -> {
            if (mListener != null) {
                mListener.onPkMatchRequestPost(anchor);
            }
            dismiss();
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        loadPkList();
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recyclerview);
        mEmpty = findViewById(R.id.empty);
        mPkMatchTitle = findViewById(R.id.tv_pk_match);
        mPkMatchLayout = findViewById(R.id.fl_pk_match);
        mPkMatchAvatars.add(findViewById(R.id.avatar_match_1));
        mPkMatchAvatars.add(findViewById(R.id.avatar_match_2));
        mPkMatchAvatars.add(findViewById(R.id.avatar_match_3));
        mPkMatchAvatars.add(findViewById(R.id.avatar_match_4));
        mPkMatchAvatars.add(findViewById(R.id.avatar_match_5));
        mPkMatchingLayout = findViewById(R.id.fl_pk_matching);
        mPkMatchBtn = findViewById(R.id.btn_pk_match);
        mPkMatchBtn.setOnClickListener(v -> {
            if (mListener != null) {
                // The action is chosen by comparing the button's current text with the start-match
                // string. If they are equal, a random match starts and the dialog closes; any
                // other text cancels the running match and keeps the dialog open.
                if (TextUtils.equals(mPkMatchBtn.getText(), AppServices.getString(R.string.live_pk_start_match))) {
                    ToastUtils2.Short(R.string.live_pk_match_tips);
                    mListener.onPKRandomMatchRequest(false);
                    dismiss();
                } else {
                    ToastUtils2.Short(R.string.live_pk_match_cancel_tips);
                    mListener.onPkRandomMatchCancel(false);
                }
            }
        });
        findViewById(R.id.iv_up).setOnClickListener((view) -> {
            dismiss();
        });
        mPkSettingsView = findViewById(R.id.pk_dialog_settings);
        mBackView = findViewById(R.id.iv_settings);
        mBackView.setImageResource(R.drawable.ic_pk_settings);
        // Switches between the settings panel and the choose panel. The icon changes between
        // settings and back to show which way the next tap goes.
        mBackView.setOnClickListener((view) -> {
            if (mPkSettingsView.getVisibility() == View.VISIBLE) {
                mPkSettingsView.setVisibility(View.INVISIBLE);
                mPkChooseView.setVisibility(View.VISIBLE);
                mBackView.setImageResource(R.drawable.ic_pk_settings);
            } else {
                mPkSettingsView.setVisibility(View.VISIBLE);
                mPkChooseView.setVisibility(View.INVISIBLE);
                mBackView.setImageResource(R.drawable.ic_pk_back);
            }
        });
        mPkChooseView = findViewById(R.id.cl_pk_choose);
        mPKRandomTitleView = findViewById(R.id.pk_random_title);
        mPKRandomDescView = findViewById(R.id.pk_random_desc);

        // Done last, after mPkMatchBtn and the other views are found, because startMatch changes
        // them.
        if (mSecondUntilFinished > 0) {
            startMatch();
        }
    }

    @Override
    public void onEmptyClick(View v) {
        loadPkList();
    }

    public void setCountDownTitle(int secondUntilFinished) {
        // A negative value shows a plain matching label with no time estimate.
        if (secondUntilFinished < 0) {
            mPKRandomTitleView.setText("匹配中");
            return;
        }
        SpanBuilder builder = new SpanBuilder();
        // Builds the estimate with the seconds highlighted; for 45, the text " 45秒 " appears in
        // #FF9F00 between the fixed prefix and suffix.
        CharSequence title = builder.append("预计").pushSpan(new ForegroundColorSpan(Color.parseColor("#FF9F00")))
                .append(" " + secondUntilFinished + "秒 ").popSpan().append("匹配到对手").build();
        mPKRandomTitleView.setText(title);
    }

    public void startMatch() {
        showInRandomMatchView();
    }

    public void update(int peerSeq, int timeRemaining) {
        // Also forces the matching look, so an update that arrives without a startMatch call still
        // shows progress.
        showInRandomMatchView();
        setCountDownTitle(timeRemaining);
        // The peer sequence number is highlighted in the same colour as the countdown.
        CharSequence desc = new SpanBuilder().append("正在匹配第").pushSpan(new ForegroundColorSpan(Color.parseColor("#FF9F00")))
                .append(" " + peerSeq + " ").popSpan().append("位主播，请稍后").build();
        mUserSeq = peerSeq;
        mPKRandomDescView.setText(desc);
    }
}
