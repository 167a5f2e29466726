/*
 * Shows one family's detail screen: header, notice, head, rank, check-in card, top members,
 * supported anchors and gathering records. initData first fills fields from the launching intent
 * and binds three adapters to lists owned here. It then seeds blank rows in the two horizontal
 * lists, and forceRefresh renders those fields and fires four independent requests. The detail
 * request overwrites the header fields and calls updateUI, which derives the button states from
 * mIdentity, mButtonType, mBugleCount and mHasCard. Each list request clears and refills its own
 * list and notifies its adapter, and actions such as applying, quitting, checking in and
 * publishing go back through the same fields and updateUI.
 */
package qsbk.app.live.ui.family;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.RequestBuilder;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import account.UserHelper;

import java.util.ArrayList;
import java.util.List;

import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.ScreenUtils;

import org.json.JSONObject;

import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponse;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.ui.BrowseLargeImageActivity;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.refresh.SwipeRefreshLayoutBoth;
import qsbk.app.live.R;
import qsbk.app.live.adapter.FamilyAnchorAdapter;
import qsbk.app.live.adapter.FamilyEliteAdapter;
import qsbk.app.live.adapter.FamilyGatherRecordAdapter;
import qsbk.app.live.model.FamilyAnchorData;
import qsbk.app.live.model.FamilyGatherRecordData;
import qsbk.app.live.model.FamilyMemberData;
import qsbk.app.live.model.FamilyRankData;
import qsbk.app.live.widget.family.FamilyCardDialog;
import qsbk.app.live.widget.family.FamilyGatherDialog;
import qsbk.app.live.widget.family.FamilyLevelView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.ClickTracker;

/**
 * Route path ARouter resolves to this screen; the generated injector fills mFamilyId from the
 * "familyId" extra.
 */
@Route(path = "/live/family/detail")
public class FamilyDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the edit screen; a RESULT_OK return from it refetches the family detail in
     * onActivityResult.
     */
    private static final int REQUEST_MODIFY = 1001;
    /**
     * Request code for the member list screen; its return refetches the top members only when the
     * viewer is the family head.
     */
    private static final int REQUEST_MEMBER = 1002;

    /**
     * Family to show and to pass on to the child screens; a value of 0 makes
     * requestBasicFamilyInfo skip its request and just stop the spinner.
     */
    @Autowired(name = "familyId")
    public long mFamilyId;

    /**
     * Current notice line cap, either 3 (collapsed) or 10 (expanded); the arrow click toggles
     * between the two.
     */
    public int mNoticeMaxLines = 3;
    private String mFamilyAvatar;
    private String mFamilyBadge;
    private String mFamilyName;
    private String mFamilyNotice;
    private int mFamilyLevel;
    private User mFamilyHead;
    private int mIdentity = 0; //身份 0:普通用户 1:族长 2:族员
    private int mButtonType = 0; //申请按钮类型 0：undef 1:正在申请中 2:可申请 3:频繁申请
    private int mBugleCount = -1; //号角发布余量, 如果小于0，不显示发号角
    /**
     * Shown after mBugleCount in the publish button text.
     */
    private int mBugleTotal = 0;
    /**
     * Shown as "n/20", used as the denominator of the check-in count, and a value of 1 picks the
     * head's dismiss message on quit.
     */
    private int mFamilyMembers;
    private int mFamilyRank;

    private TextView mNameTv;
    private FamilyLevelView mLevelFl;
    private TextView mNoticeTv;
    private ImageView mArrowDownIv;
    private ImageView mArrowIv;
    private ImageView mArrow2Iv;
    private SimpleDraweeView mAvatarSdv;
    private SimpleDraweeView mAvatarBgSdv;
    private SimpleDraweeView mHeadAvatarSdv;
    private TextView mHeadNameTv;
    private TextView mMemberNumTv;
    private TextView mRankNumTv;
    private RelativeLayout mAvatarRl;
    private ImageView mBackIv;
    private ImageView mSettingIv;
    private TextView mAllMembersTv;
    private TextView mAllAnchorsTv;
    private RelativeLayout mCardRl;

    private TextView mCardNumTv;
    private TextView mCardTv;
    /**
     * Members who have checked in, from "checkedin_count" in the detail response or
     * "checkin_count" after a check-in.
     */
    private int mCardNum;
    private int mDays;
    /**
     * 0 when the viewer has not checked in, which makes the card button start a check-in; any
     * other value shows the day count instead.
     */
    private int mHasCard;

    private RecyclerView mMembersRv;
    private RecyclerView mAnchorsRv;
    private RecyclerView mGatherRecordRv;
    private SwipeRefreshLayoutBoth mRefreshView;

    private LinearLayout mApplyLl;
    private TextView mApplyTv;

    /**
     * These three lists are handed to the adapters in initData and afterwards only changed in
     * place, each change followed by that adapter's notify call.
     */
    private final List<FamilyMemberData> mFamilyElites = new ArrayList<>();
    private final List<FamilyAnchorData> mFamilyAnchors = new ArrayList<>();
    private final List<FamilyGatherRecordData> mFamilyRecords = new ArrayList<>();
    private FamilyEliteAdapter mEliteAdapter;
    private FamilyAnchorAdapter mAnchorAdapter;
    private FamilyGatherRecordAdapter mGatherAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent window background, matching the transparent status bar requested in
        // isStatusBarTransparent.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * Opens the screen from a rank row with id, crest, name and badge only; with no notice or head
     * extra, initData falls back to the empty-notice text and identity 0 until the detail request
     * returns.
     */
    public static void start(Context context, FamilyRankData item) {
        Intent intent = new Intent(context, FamilyDetailActivity.class);
        intent.putExtra("familyId", item.familyId);
        intent.putExtra("familyAvatar", item.crestUrl);
        intent.putExtra("familyName", item.nickname);
        intent.putExtra("familyBadge", item.badge);
        context.startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    private void updateUI() {
        // The head is null until the intent or detail response supplies one; these listeners
        // replace the activity-wide listener set on the avatar in initData.
        if (mFamilyHead != null) {
            mHeadAvatarSdv.setImageURI(mFamilyHead.headUrl);
            mHeadNameTv.setText(mFamilyHead.name);
            mHeadAvatarSdv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppServices.getInstance().getUserInfoProvider().toUserPage(FamilyDetailActivity.this, mFamilyHead);
                }
            });
            mHeadNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppServices.getInstance().getUserInfoProvider().toUserPage(FamilyDetailActivity.this, mFamilyHead);
                }
            });
        }
        // Head (1) and member (2) both get the more button; onClick decides which popup it opens
        // from the same field.
        if (mIdentity == 1) {
            mSettingIv.setVisibility(View.VISIBLE);
            mSettingIv.setImageResource(R.drawable.family_more);
        } else if (mIdentity == 2) {
            mSettingIv.setVisibility(View.VISIBLE);
            mSettingIv.setImageResource(R.drawable.family_more);
        } else {
            mSettingIv.setVisibility(View.GONE);
        }

        // The check-in card is hidden for an outsider (identity 0).
        mCardRl.setVisibility(mIdentity == 0 ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(mFamilyAvatar)) {
            mAvatarSdv.setImageURI(Uri.parse(mFamilyAvatar));
        }
        // Does nothing for an empty crest URL; otherwise it loads a blurred copy behind the
        // header.
        loadBlurAvatarBackground(mFamilyAvatar);
        mNameTv.setText(mFamilyName);

        mNoticeTv.setText(mFamilyNotice);
        // Measures the notice after this text is laid out and collapses it to three lines, so any
        // expansion is reset on each render.
        initNoticeText();
        // Capacity text, for example 7 members gives "7/20".
        mMemberNumTv.setText((mFamilyMembers + "/20"));
        // A rank of 0 or below counts as unranked.
        if (mFamilyRank > 0) {
            mRankNumTv.setText(getString(R.string.family_rank, ("" + mFamilyRank)));
        } else {
            mRankNumTv.setText(R.string.family_no_rank);
        }

        // Hidden first so an unknown button type leaves the row hidden, unless the bugle block
        // below shows it.
        mApplyLl.setVisibility(View.GONE);
        switch (mButtonType) {
            case 0:
                mApplyLl.setVisibility(View.GONE);
                break;
            case 1: //正在申请中
                mApplyLl.setVisibility(View.VISIBLE);
                mApplyTv.setText(R.string.family_applying);
                mApplyTv.setClickable(false);
                mApplyTv.setEnabled(false);
                break;
            case 2://可申请
                mApplyLl.setVisibility(View.VISIBLE);
                mApplyTv.setText(R.string.family_apply);
                mApplyTv.setEnabled(true);
                mApplyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyFamily();
                    }
                });

                break;
            case 3://频繁申请加入
                mApplyLl.setVisibility(View.VISIBLE);
                mApplyTv.setText(R.string.family_apply_full);
                mApplyTv.setClickable(false);
                mApplyTv.setEnabled(false);
                break;
            default:
                break;
        }

        // Runs after the switch, so when a bugle allowance exists it replaces whatever the apply
        // state set. For example, 2 of 3 left shows the publish text with "2" and "3" and opens
        // the gather dialog, while 0 left disables the button. The default of -1 leaves the apply
        // state as it is.
        if (mBugleCount >= 0) {
            mApplyLl.setVisibility(View.VISIBLE);
            mApplyTv.setText(getString(R.string.family_detail_publish, ("" + mBugleCount), ("" + mBugleTotal)));
            if (mBugleCount == 0) {
                mApplyTv.setEnabled(false);
                mApplyTv.setClickable(false);
            } else {
                mApplyTv.setEnabled(true);
                mApplyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        publishFamily();
                    }
                });
            }
        }

        // Checked-in count over member count, for example 4 of 12 gives "4/12".
        mCardNumTv.setText((mCardNum + "/" +mFamilyMembers));
        // Not yet checked in gives an accent button that calls getExpr; once checked in, it shows
        // plain text with the consecutive-day count and no background.
        if (mHasCard == 0) {
            mCardTv.setText(R.string.family_card_exp);
            mCardTv.setTextColor(ContextCompat.getColor(this, R.color.white));
            mCardTv.setBackgroundResource(R.drawable.core_bg_accent_circle_normal);
            mCardTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getExpr();
                }
            });
        } else {
            mCardTv.setText(getString(R.string.family_card_exp_days, String.valueOf(mDays)));
            mCardTv.setTextColor(ContextCompat.getColor(this, R.color.text_color_content));
            mCardTv.setBackground(null);
            mCardTv.setClickable(false);
        }

        // The level view is shown only when a badge string is present.
        if (!TextUtils.isEmpty(mFamilyBadge)) {
            mLevelFl.setVisibility(View.VISIBLE);
            mLevelFl.setLevelAndName(mFamilyLevel, mFamilyBadge);
        } else {
            mLevelFl.setVisibility(View.GONE);
        }
    }

    private void initNoticeText() {
        // The post runs after the text set in updateUI is laid out, so getLineCount counts the
        // full notice before the 3-line cap applies. With more than 3 lines the down arrow appears
        // and the header is sized for 3 lines; otherwise the arrow stays INVISIBLE, keeping its
        // space, and the header is not resized.
        mNoticeTv.post(() -> {
            int lines = mNoticeTv.getLineCount();
            mNoticeTv.setMaxLines(3);
            mNoticeTv.setText(mFamilyNotice);
            mNoticeMaxLines = 3;
            if (lines > 3) {
                mArrowDownIv.setVisibility(View.VISIBLE);
                mArrowDownIv.setImageResource(R.drawable.ic_arrow_down);
                adjustHeadAvatar(3);
            } else {
                mArrowDownIv.setVisibility(View.INVISIBLE);
            }

        });
    }

    /**
     * Sizes the header and notice box to the visible notice lines, capped at limit; it is posted
     * so the line count and line height are read after the latest text and max-lines change are
     * laid out.
     */
    private void adjustHeadAvatar(int limit){
        mNoticeTv.post(() -> {
            int lines = Math.min(mNoticeTv.getLineCount(), limit);
            // The casts require the header to sit in a LinearLayout and the notice in a
            // RelativeLayout; any other parent type throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mAvatarRl.getLayoutParams();
            // With 40 px lines and a 6-line notice under limit 3, lines is 3 and the header is
            // dp2Px(209) plus 120 px; with limit 10 it becomes dp2Px(209) plus 240 px.
            layoutParams.height = ScreenUtils.dp2Px(209) + mNoticeTv.getLineHeight() * lines;
            mAvatarRl.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams lpNoticeTv = (RelativeLayout.LayoutParams) mNoticeTv.getLayoutParams();
            lpNoticeTv.height = lines * mNoticeTv.getLineHeight();
            mNoticeTv.setLayoutParams(lpNoticeTv);
            mNoticeTv.invalidate();
        });
    }

    private void loadBlurAvatarBackground(String url){
        if(!TextUtils.isEmpty(url)){
            AppServices.getInstance().getImageProvider().loadBlurImage(mAvatarBgSdv, url, 5, 20);
        }
    }

    /**
     * Seeds four blank rows in each horizontal list before any data arrives, reusing one empty
     * object four times; the request callbacks clear these rows. It notifies the adapters, so it
     * must run after they are created.
     */
    private void initMemberAndAnchor(){
        // 先用空的 FamilyAnchorData 和 FamilyMemberData 占位
        FamilyAnchorData anchorData = new FamilyAnchorData();
        mFamilyAnchors.add(anchorData);
        mFamilyAnchors.add(anchorData);
        mFamilyAnchors.add(anchorData);
        mFamilyAnchors.add(anchorData);
        mAnchorAdapter.notifyDataSetChanged();

        FamilyMemberData memberData = new FamilyMemberData();
        mFamilyElites.add(memberData);
        mFamilyElites.add(memberData);
        mFamilyElites.add(memberData);
        mFamilyElites.add(memberData);
        mEliteAdapter.notifyDataSetChanged();
    }

    private void publishFamily(){
        // The dialog receives this activity as its click listener, so a click it reports on
        // tv_publish runs the publish branch of onClick.
        FamilyGatherDialog dialog = new FamilyGatherDialog(this, this);
        dialog.show();
    }

    private void requestGatherRecord(){
        // Replaces the record list with the "g" array of the response; a missing array leaves the
        // list empty.
        RequestBuilder.get("https://live.app.example/family/gather/record")
                .param("familyid", ("" + mFamilyId))
                .onSuccessCallback(baseResponse -> {
                    mFamilyRecords.clear();
                    List<FamilyGatherRecordData> records = BaseResponseExKt.getListResponse(baseResponse, "g", new TypeToken<List<FamilyGatherRecordData>>() {
                    });
                    if (null != records) {
                        mFamilyRecords.addAll(records);
                    }
                    mGatherAdapter.notifyDataSetChanged();
                    mAllAnchorsTv.requestLayout();
                }).request();
    }

    private void requestFamilyMembers() {
        // Loads the first page of five weekly-ranked members into the elite row, replacing the
        // placeholders.
        RequestBuilder.get("https://live.app.example/family/member/week/rank")
                .param("familyid", ("" + mFamilyId))
                .param("page", "1")
                .param("count", "5")
                .onSuccessCallback(response -> {
                    mFamilyElites.clear();
                    List<FamilyMemberData> elites = BaseResponseExKt.getListResponse(response, "m", new TypeToken<List<FamilyMemberData>>() {
                    });
                    if (null != elites) {
                        mFamilyElites.addAll(elites);
                        for (FamilyMemberData elite : elites) {
                            // The "t" object maps each member's template key to a URL pattern, and
                            // the "$" in that pattern is replaced by the member's avatar value. A
                            // key absent from "t" gives an empty string and so an empty avatar,
                            // while a missing "t" keeps avatars as received.
                            JSONObject template = response.parent.optJSONObject("t");
                            if (template != null) {
                                String url = template.optString(elite.template);
                                elite.avatar = url.replace("$", elite.avatar);
                            }
                        }

                        // Pads to four rows: 2 results give left 2 and two blank rows, while 5
                        // results give -1 and no padding. Padding runs only when the array parsed,
                        // so a missing "m" leaves the row empty.
                        int left = 4 - mFamilyElites.size();
                        for (int i = 0; i < left; i++) {
                            mFamilyElites.add(new FamilyMemberData());
                        }
                    }
                    mEliteAdapter.notifyDataSetChanged();
                }).request();
    }

    private void requestFamilyAnchors() {
        // Loads the first five supported anchors. Unlike the member request, avatars are rewritten
        // before the items are added, and padding to four rows also runs when "msg" is missing,
        // which gives four blanks.
        RequestBuilder.get("https://live.app.example/family/support/list")
                .param("familyid", ("" + mFamilyId))
                .param("page", "1")
                .param("count", "5")
                .onSuccessCallback(response -> {
                    mFamilyAnchors.clear();
                    List<FamilyAnchorData> elites = BaseResponseExKt.getListResponse(response, "msg", new TypeToken<List<FamilyAnchorData>>() {
                    });
                    if (null != elites) {
                        for (FamilyAnchorData elite : elites) {
                            JSONObject template = response.parent.optJSONObject("t");
                            if (template != null) {
                                String url = template.optString(elite.template);
                                elite.avatar = url.replace("$", elite.avatar);
                            }
                        }
                        mFamilyAnchors.addAll(elites);
                    }
                    int left = 4 - mFamilyAnchors.size();
                    for (int i = 0; i < left; i++) {
                        mFamilyAnchors.add(new FamilyAnchorData());
                    }
                    mAnchorAdapter.notifyDataSetChanged();
                }).request();
    }

    private void requestBasicFamilyInfo() {
        // Without an id or a logged-in user no request is sent; the spinner is stopped here
        // because onFinished is never registered on this path.
        if (mFamilyId == 0 || !AppServices.getInstance().getUserInfoProvider().isLogin()) {
            mRefreshView.setRefreshing(false);
            return;
        }
        RequestBuilder.get("https://live.app.example/v1/family/detail")
                .param("source", UserHelper.getUserOriginStr())
                .param("source_id", UserHelper.getUserIdStr())
                .param("family_id", ("" + mFamilyId))
                .onSuccessCallback(response -> {
                    // Each header field is overwritten from the response, replacing the values
                    // taken from the intent, before a single updateUI call.
                    mFamilyName = response.getSimpleDataStr("family_name");
                    mFamilyBadge = response.getSimpleDataStr("family_badge");
                    mFamilyNotice = response.getSimpleDataStr("family_notice");
                    // An empty notice shows the placeholder string, as in initData.
                    if (TextUtils.isEmpty(mFamilyNotice)) {
                        mFamilyNotice = getString(R.string.family_notice_empty);
                    }
                    mFamilyAvatar = response.getSimpleDataStr("family_crest_url");
                    mFamilyHead = BaseResponseExKt.getResponse(response, "creator", new TypeToken<User>() {
                    });
                    // identity, button_type, bugle_count and checked_in decide which buttons
                    // updateUI shows.
                    mIdentity = response.getSimpleDataInt("identity");
                    mButtonType = response.getSimpleDataInt("button_type");
                    mFamilyMembers = response.getSimpleDataInt("member_count");
                    mFamilyRank = response.getSimpleDataInt("rank");
                    mBugleCount = response.getSimpleDataInt("bugle_count");
                    mBugleTotal = response.getSimpleDataInt("bugle_total");
                    mHasCard = response.getSimpleDataInt("checked_in");
                    mCardNum = response.getSimpleDataInt("checkedin_count");
                    mDays = response.getSimpleDataInt("stay_checkedin_count");
                    mFamilyLevel = response.getSimpleDataInt("fl");
                    updateUI();
                }).onFailed((errorId, error) -> {
                    // Error id -1913 closes the screen; any other failure keeps the current
                    // content.
                    if(errorId == -1913){
                        finish();
                    }
                }).onFinished(() -> {
                    // Stops the spinner once the request is finished.
                    mRefreshView.setRefreshing(false);
                }).request();
    }

    /**
     * 申请加入家族
     */
    private void applyFamily(){
        // On err 0 the button switches to the applying state directly, without a new detail
        // request; mButtonType keeps its old value until the next detail response.
        RequestBuilder.post("https://live.app.example/v1/family/enter/request")
                .param("family_id", ("" + mFamilyId))
                .param("source", UserHelper.getUserOriginStr())
                .param("source_id", UserHelper.getUserIdStr())
                .onSuccess(object -> {
                    int result = object.optInt("err");
                    if(result == 0){
                        ToastUtils2.Long(R.string.family_apply_success);
                        mApplyTv.setText(R.string.family_applying);
                        mApplyTv.setClickable(false);
                        mApplyTv.setEnabled(false);
                    }else {
                        ToastUtils2.Long(R.string.family_apply_fail);
                    }
                }).request();
    }

    /**
     * 退出家族
     */
    private void quit(){
        // Reached from both the head and member menus after confirmation.
        RequestBuilder.post("https://live.app.example/v1/family/exit")
                .param("family_id", ("" + mFamilyId))
                .param("source", UserHelper.getUserOriginStr())
                .param("source_id", UserHelper.getUserIdStr())
                .onSuccess(object -> {
                    int result = object.optInt("err");
                    if(result == 0){
                        ToastUtils2.Long(R.string.family_quit_success);
                        // Clears familyInfo on the cached user and stores it back, so other
                        // screens reading the user see no family; then the screen closes unless it
                        // is already finishing.
                        User user = AppServices.getInstance().getUserInfoProvider().getUser();
                        if(user != null){
                            user.familyInfo = null;
                            AppServices.getInstance().getUserInfoProvider().setUser(user);
                        }
                        if(!isFinishing()){
                            finish();
                        }
                    }else {
                        ToastUtils2.Long(R.string.family_quit_fail);
                    }
                }).request();
    }

    /**
     * Checks the viewer in: the response counts replace the card fields, and mHasCard becomes 1 so
     * updateUI shows the day count instead of the button. The "expr" value goes to
     * FamilyCardDialog.
     */
    private void getExpr(){
        RequestBuilder.get("https://live.app.example/family/member/checkin")
                .onSuccessCallback(response -> {
                    int expr =response.getSimpleDataInt("expr");
                    mCardNum =response.getSimpleDataInt("checkin_count");
                    mDays =response.getSimpleDataInt("stay_checkin_count");
                    mFamilyMembers =response.getSimpleDataInt("member_count");
                    mHasCard = 1;
                    FamilyCardDialog dialog = new FamilyCardDialog(this, expr);
                    dialog.show();
                    updateUI();
                }).request();
    }
    /**
     * Renders the current fields at once, then starts four independent requests whose callbacks
     * may arrive in any order; each callback writes its own fields or list.
     */
    private void forceRefresh() {
        updateUI();
        requestBasicFamilyInfo();
        requestFamilyMembers();
        requestFamilyAnchors();
        requestGatherRecord();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_family_detail;
    }

    @Override
    public void initData() {
        // ARouter injection fills mFamilyId, and the intent read below sets it again from the same
        // "familyId" extra.
        ARouter.getInstance().inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            mFamilyId = intent.getLongExtra("familyId", 0);
            mFamilyAvatar = intent.getStringExtra("familyAvatar");
            mFamilyName = intent.getStringExtra("familyName");
            mFamilyBadge = intent.getStringExtra("familyBadge");
            mFamilyNotice = intent.getStringExtra("familyNotice");
            if (TextUtils.isEmpty(mFamilyNotice)) {
                mFamilyNotice = getString(R.string.family_notice_empty);
            }
            mFamilyHead = (User) intent.getSerializableExtra("familyHead");
            // Until the detail response arrives, the viewer counts as head (1) with one member
            // only when the passed-in head is the current user; otherwise the viewer is an
            // outsider (0) with zero members.
            mIdentity = (mFamilyHead != null && mFamilyHead.isMe()) ? 1 : 0;
            mFamilyMembers = (mFamilyHead != null && mFamilyHead.isMe()) ? 1 : 0;
        }

        // Members and anchors scroll horizontally and records vertically; each adapter is bound to
        // the list whose changes it is notified about.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mEliteAdapter = new FamilyEliteAdapter(this, mFamilyElites);
        mMembersRv.setLayoutManager(layoutManager);
        mMembersRv.setAdapter(mEliteAdapter);

        LinearLayoutManager anchorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mAnchorAdapter = new FamilyAnchorAdapter(this, mFamilyAnchors);
        mAnchorsRv.setLayoutManager(anchorLayoutManager);
        mAnchorsRv.setAdapter(mAnchorAdapter);
        LinearLayoutManager recordLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mGatherAdapter = new FamilyGatherRecordAdapter(this, mFamilyRecords);
        mGatherRecordRv.setLayoutManager(recordLayoutManager);
        mGatherRecordRv.setAdapter(mGatherAdapter);

        // Clicks go to onClick by view id; updateUI later replaces the listeners on the head
        // avatar and the card button with its own.
        mAvatarSdv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mSettingIv.setOnClickListener(this);
        mHeadAvatarSdv.setOnClickListener(this);
        mAllMembersTv.setOnClickListener(this);
        mAllAnchorsTv.setOnClickListener(this);
        mArrowDownIv.setOnClickListener(this);
        mArrowIv.setOnClickListener(this);
        mArrow2Iv.setOnClickListener(this);
        mCardTv.setOnClickListener(this);
        initMemberAndAnchor();
        // Only a pull from the top reloads; a pull from the bottom just stops the spinner.
        mRefreshView.setOnRefreshListener(direction -> {
            if (direction == SwipeRefreshLayoutBoth.SwipeRefreshLayoutDirection.TOP) {
                forceRefresh();
            } else {
                mRefreshView.setRefreshing(false);
            }
        });
        forceRefresh();

    }

    @Override
    public void initView() {
        // initData and updateUI dereference these fields, so they depend on this lookup having
        // run.
        mBackIv = findViewById(R.id.iv_back);
        mSettingIv = findViewById(R.id.iv_setting);
        mAvatarSdv = findViewById(R.id.iv_family_avatar);
        mAvatarBgSdv = findViewById(R.id.iv_family_avatar_bg);
        mNameTv = findViewById(R.id.tv_family_name);
        mLevelFl = findViewById(R.id.fl_level);
        mNoticeTv = findViewById(R.id.tv_notice);
        mHeadAvatarSdv = findViewById(R.id.iv_head_avatar);
        mHeadNameTv = findViewById(R.id.tv_head_name);
        mRankNumTv = findViewById(R.id.tv_rank);
        mMemberNumTv = findViewById(R.id.tv_member_num);
        mGatherRecordRv = findViewById(R.id.rv_gather_record);
        mMembersRv = findViewById(R.id.rv_members);
        mAnchorsRv = findViewById(R.id.rv_anchors);

        mAllMembersTv = findViewById(R.id.tv_all_members);
        mAllAnchorsTv = findViewById(R.id.tv_all_anchors);
        mArrowDownIv = findViewById(R.id.iv_arrow_down);
        mAvatarRl = findViewById(R.id.rl_avatar);
        mApplyTv = findViewById(R.id.tv_apply);
        mApplyLl = findViewById(R.id.ll_apply);
        mRefreshView = findViewById(R.id.refresher);
        mArrowIv = findViewById(R.id.iv_arrow);
        mArrow2Iv = findViewById(R.id.iv_arrow2);
        mCardNumTv = findViewById(R.id.tv_card_num);
        mCardTv = findViewById(R.id.tv_card_hist);
        mCardRl = findViewById(R.id.rl_card);
        // Applies the same identity rule as updateUI, so the card's visibility matches before the
        // first render.
        mCardRl.setVisibility(mIdentity == 0 ? View.GONE : View.VISIBLE);
        // Moves the back and more buttons clear of the status bar, which is transparent on this
        // screen.
        AppServices.addSupportForTransparentStatusBarMargin(mBackIv);
        AppServices.addSupportForTransparentStatusBarMargin(mSettingIv);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edit saved with RESULT_OK refetches the header.
        if (requestCode == REQUEST_MODIFY && resultCode == RESULT_OK) {
            requestBasicFamilyInfo();
        } else if (requestCode == REQUEST_MEMBER) {
            // Returning from the member list refetches the elite row, whatever the result code,
            // only when the viewer is the family head, compared by origin and origin id.
            if (mFamilyHead != null && (mFamilyHead.getOrigin() == UserHelper.getUserOrigin() && mFamilyHead.getOriginId() == UserHelper.getUserId())) {
                requestFamilyMembers();
            }
        }
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the app-log tracker before dispatching by id.
        ClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_family_avatar) {
            Intent intent = new Intent(this, BrowseLargeImageActivity.class);
            intent.putExtra("url", mFamilyAvatar);
            startActivity(intent);
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_publish) { // a gathering published: one call fewer, and it is listed
            updateBugleCount(mBugleCount - 1);
            requestGatherRecord();
        } else if (id == R.id.iv_setting) {
            // Identity 1 gets the head menu with edit and quit, and 2 the member menu with quit
            // only; the button is hidden for outsiders.
            if (mIdentity == 1) {
                showCreatorMenu(v);
            } else if (mIdentity == 2) {
                showMemberMenu(v);
            }
        } else if (id == R.id.tv_all_members || id == R.id.iv_arrow) {
            // The identity is passed along, and the return arrives in onActivityResult as
            // REQUEST_MEMBER.
            Intent intent = new Intent(this, FamilyMemberActivity.class);
            intent.putExtra("familyId", mFamilyId);
            intent.putExtra("identity", mIdentity);
            startActivityForResult(intent, REQUEST_MEMBER);
        } else if (id == R.id.tv_all_anchors || id == R.id.iv_arrow2) {
            Intent intent = new Intent(this, FamilyAnchorActivity.class);
            intent.putExtra("familyId", mFamilyId);
            startActivity(intent);
        } else if (id == R.id.iv_arrow_down) {
            // Toggles between 3 and 10 lines, setting the text again so the new cap takes effect,
            // then resizes the header. For example, a 6-line notice takes 6 line heights expanded
            // and 3 collapsed.
            if (mNoticeMaxLines == 3) {
                mNoticeTv.setMaxLines(10);
                mNoticeMaxLines = 10;
                mNoticeTv.setText(mFamilyNotice);
                mArrowDownIv.setImageResource(R.drawable.ic_arrow_up);
            } else {
                mNoticeTv.setMaxLines(3);
                mNoticeMaxLines = 3;
                mNoticeTv.setText(mFamilyNotice);
                mArrowDownIv.setImageResource(R.drawable.ic_arrow_down);
            }
            adjustHeadAvatar(mNoticeMaxLines);
        }
    }

    /**
     * 族员菜单 popup
     */
    private void showMemberMenu(View v) {
        // Builds a new focusable popup on each call, holding only the quit item.
        View contentView = View.inflate(this, R.layout.popup_window_family_detail, null);
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so the popup receives outside touches and dismisses itself.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only the first key-down of the menu key dismisses the popup and consumes
                        // the event; repeats, key-ups and other keys pass through.
                        if (keyCode == KeyEvent.KEYCODE_MENU) {
                            if (event.getRepeatCount() == 0
                                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (popupWindow.isShowing())
                                    popupWindow.dismiss();
                                return true;
                            }
                        }
                        return false;
                    }
                });
        TextView tvQuit = contentView.findViewById(R.id.tv_quit);
        tvQuit.setText(R.string.family_quit);
        tvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the confirmation dialog opens.
                popupWindow.dismiss();
                showQuitConfirmDialog();
            }
        });
        showPopupWindow(popupWindow, v);


    }

    private void showPopupWindow(PopupWindow popupWindow, View v) {
        // Skips a null popup or one already showing; otherwise it drops down below the anchor view
        // with no offset.
        if (null != popupWindow && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(v, 0, 0);
        }
    }

    /**
     * 族长菜单 popup
     */
    private void showCreatorMenu(View v) {
        // Head variant with the same popup setup, using a layout that adds an edit item; quit goes
        // through the head-specific dialog.
        View contentView = View.inflate(this, R.layout.popup_window_family_detail_creator, null);
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setOnKeyListener(
                new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_MENU) {
                            if (event.getRepeatCount() == 0
                                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (popupWindow.isShowing())
                                    popupWindow.dismiss();
                                return true;
                            }
                        }
                        return false;
                    }
                });
        TextView tvQuit = contentView.findViewById(R.id.tv_quit);
        tvQuit.setText(R.string.family_quit);
        tvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showCreatorQuitDialog();
            }
        });
        TextView tvEdit = contentView.findViewById(R.id.tv_edit);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                editFamily();
            }
        });
        showPopupWindow(popupWindow, v);
    }

    private void editFamily(){
        // Sends the current header values to the edit screen; a RESULT_OK return triggers a detail
        // refetch.
        Intent intent = new Intent(this, FamilyCreateActivity.class);
        intent.putExtra("familyId", mFamilyId);
        intent.putExtra("familyAvatar", mFamilyAvatar);
        intent.putExtra("familyName", mFamilyName);
        intent.putExtra("familyBadge", mFamilyBadge);
        intent.putExtra("familyNotice", mFamilyNotice);
        startActivityForResult(intent, REQUEST_MODIFY);
    }

    private void showQuitConfirmDialog(){
        // Only the confirm button quits; cancel just closes the dialog.
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                quit();
                super.onPositiveActionClicked(fragment);
            }
        };
        builder.message(getString(R.string.family_quit_confirm))
                .positiveAction(getString(R.string.setting_confirm))
                .negativeAction(getString(R.string.setting_cancel));
        AppServices.showDialogFragment(this, builder);
    }

    private void showCreatorQuitDialog(){
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                quit();
                super.onPositiveActionClicked(fragment);
            }
        };
        // A member count of 1 shows the dismiss message and any other count the assign message;
        // both confirm through the same quit call.
        String message = mFamilyMembers == 1 ? getString(R.string.family_quit_dismiss)
                : getString(R.string.family_quit_assign);
        builder.message(message)
                .positiveAction(getString(R.string.setting_confirm))
                .negativeAction(getString(R.string.setting_cancel));
        AppServices.showDialogFragment(this, builder);
    }

    /**
     * Sets the remaining bugle count and redraws; the publish branch of onClick passes the current
     * count minus one, so 3 becomes 2.
     */
    public void updateBugleCount(int count) {
        this.mBugleCount = count;
        updateUI();
    }
}
