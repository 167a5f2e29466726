/*
 * Builds and drives a card that rolls up from the bottom and shows one user's profile inside a
 * live or audio room, with actions on that user. The card is drawn twice: first from the User
 * passed in with silence state 0, then from a server profile fetched with the user's origin,
 * origin id and the room id. That fetch also fills the guard and entry-background fields, which
 * only the second drawing can read. Role checks compare the login user or the shown user with the
 * anchor by origin and origin id, and they branch on whether the host activity is an
 * AudioRoomActivity. Report, silence and mic-connect clicks go to an optional listener, while
 * admin, emcee, follow, message, at and invite actions are handled here or passed to the host
 * activity.
 */
package qsbk.app.live.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppConfig;
import app.config.AccountStore;
import app.config.AppServices;
import app.config.DeviceInfo;
import app.config.NobleManager;
import app.config.ScreenUtils;
import app.config.ToastUtils2;
import app.gamestat.LiveStats;
import app.live.InspectMenuHelper;

import account.RawImageLoader;

import com.facebook.drawee.view.SimpleDraweeView;

import com.alibaba.android.arouter.launcher.ARouter;

import net.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import qsbk.app.core.arouter.UserFollowService;
import qsbk.app.core.model.NobleData;
import qsbk.app.core.model.User;
import qsbk.app.core.ui.base.BaseActivity;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.live.R;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.live.ui.audio.AudioRoomActivity;
import qsbk.app.live.ui.noble.NobleActivity;
import qsbk.app.live.widget.level.LevelView;
import qsbk.app.stream.widget.GenderAgeView;

/**
 * Expects getBaseContext() to be an Activity for navigation and a BaseActivity for the admin
 * confirm dialog. Those casts run only when the matching view is clicked.
 */
public class UserCardDialog extends BaseDialog {
    /**
     * The room's anchor, or null. When the fetched profile belongs to the anchor, this object's
     * level is overwritten, so a caller holding the same User sees the new level.
     */
    private User mAnchor;
    private User mLoginUser;
    /**
     * The user the card was opened for. It seeds the first drawing and supplies the origin fields
     * for the profile request.
     */
    private User mUser;
    private long mLiveChatRoomId;
    /**
     * When true, the emcee label is shown, and the admin label is then left as the layout set it.
     */
    private boolean mIsCurEmcee;

    /**
     * Guard avatar URL taken from the profile's "ug" object. It stays null until a response
     * carries that object, so the first drawing always hides the guard views.
     */
    private String mAvatarGuard;
    /**
     * Either the profile's "effectcover" value or, if nothing was set yet, the noble card border.
     * The first non-empty value switches the header to the wide 3.75:1 layout on later drawings.
     */
    private String mEnterBgUrl;
    /**
     * Built from "ug" alongside mAvatarGuard. Clicking the guard border opens this user's page
     * only once the field has been set.
     */
    private User mGuardUser;

    private SimpleDraweeView ivAvatarGuard;
    private ImageView ivAvatarGuardBorder;
    private SimpleDraweeView ivAvatarBorder;
    private SimpleDraweeView ivAvatar;
    private TextView tvName;
    private TextView tvRemark;
    private View btnFollow;
    private View btnMessage;
    private View btnInviteMic;
    private View btnLiving;
    private ImageView ivLiving;
    private TextView tvFollow;
    private View ivFollow;
    private LinearLayout llReport;
    private TextView tvReport;
    private LinearLayout llSilent;
    private TextView tvSilent;
    private View dividerSilent;
    private LevelView tvLv;
    private LevelView tvLvAnchor;
    private View btnMic;
    private TextView tvEmceeLabel;
    private SimpleDraweeView ivNobleMedal;
    private TextView tvAdminLabel;
    private TextView tvAdmin;
    private View btnAt;
    private ProgressBar progressBar;
    private TextView tvNickId;
    private LevelView flLevel;
    private SimpleDraweeView ivEnterBg;

    /**
     * Optional. Every call site checks it for null, so when no listener is set the report, silence
     * and mic clicks only dismiss the card.
     */
    private UserCardBtnClickListener mListener;

    /**
     * anchor may be null, since isAnchor checks it. loginUser and user are dereferenced without
     * checks, so both must be non-null. isCurEmcee is kept as mIsCurEmcee and only drives the emcee
     * label.
     */
    public UserCardDialog(Context context, User anchor, User loginUser, User user, long liveChatRoomId, boolean isCurEmcee) {
        super(context);
        this.mAnchor = anchor;
        this.mLoginUser = loginUser;
        this.mUser = user;
        this.mLiveChatRoomId = liveChatRoomId;
        this.mIsCurEmcee = isCurEmcee;
    }

    /**
     * Actions the card cannot carry out by itself. Each is called with the User object that the
     * current drawing bound to the views.
     */
    public interface UserCardBtnClickListener {
        void doMicConnect(User tempUser);

        void doReport(User tempUser);

        /**
         * isSilent is the server's raw "b" value that was passed to updateUserUI. 1 showed the
         * silence label and any other non-zero value showed the cancel label, so the receiver must
         * read it the same way.
         */
        void doSilent(User tempUser, int isSilent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_user_info_view;
    }

    @Override
    public void initView() {
        // Only binds views. It sets no content and no click handlers, so it must run before
        // initData, which draws into these fields.
        ivAvatarGuard = findViewById(R.id.guard_avatar);
        ivAvatarGuardBorder = findViewById(R.id.guard_avatar_border);
        ivAvatarBorder = findViewById(R.id.avatar_border);
        ivAvatar = findViewById(R.id.avatar);
        tvName = findViewById(R.id.tv_name);
        tvRemark = findViewById(R.id.tv_remark);
        btnAt = findViewById(R.id.btn_at);

        btnMessage = findViewById(R.id.btn_message);
        btnInviteMic = findViewById(R.id.btn_invite_mic);

        btnLiving = findViewById(R.id.btn_living);
        ivLiving = findViewById(R.id.iv_living);

        tvFollow = findViewById(R.id.tv_follow);
        ivFollow = findViewById(R.id.iv_follow);
        btnFollow = findViewById(R.id.btn_follow);

        llReport = findViewById(R.id.ll_report);
        tvReport = findViewById(R.id.tv_report);
        llSilent = findViewById(R.id.ll_silent);
        tvSilent = findViewById(R.id.tv_silent);
        dividerSilent = findViewById(R.id.divider_silent);

        tvLv = findViewById(R.id.tv_user_lv);
        tvLvAnchor = findViewById(R.id.tv_anchor_lv);

        btnMic = findViewById(R.id.btn_mic);
        tvEmceeLabel = findViewById(R.id.tv_emcee_label);

        ivNobleMedal = findViewById(R.id.iv_noble_medal);
        tvAdminLabel = findViewById(R.id.tv_admin_label);
        tvAdmin = findViewById(R.id.tv_admin);

        progressBar = findViewById(R.id.progress_bar);

        tvNickId = findViewById(R.id.tv_nick_id);

        flLevel = findViewById(R.id.fl_level);
        ivEnterBg = findViewById(R.id.iv_enter_bg);
    }

    @Override
    public void initData() {
        // The window can be null, so the roll-up animation is applied only when one exists.
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.SimpleDialog_RollUp);
        }
        // Draws at once from the caller's User with silence state 0, which keeps the silence row
        // hidden until the server answers. The progress bar stays visible as the "not loaded yet"
        // marker.
        updateUserUI(mUser, 0);
        requestUserInfo(mUser);
    }

    /**
     * A fresh User is built from the response rather than updating tempUser. Origin, origin id,
     * isLiving and isLive are copied from tempUser because the response does not supply them.
     * Missing keys fall back to the org.json opt defaults: empty string, 0 or false.
     */
    private void requestUserInfo(User tempUser) {
        RequestBuilder.get("https://live.example/user/info")
                .param("query_source", tempUser.getOriginStr())
                .param("query_source_id", tempUser.getOriginIdStr())
                .param("rid", Long.toString(mLiveChatRoomId))
                .onSuccess(jsonObject -> {
                    // Set before updateUserUI runs below, so the header background can switch to
                    // the wide layout on this drawing.
                    mEnterBgUrl = jsonObject.optString("effectcover");
                    User user = new User();
                    user.id = jsonObject.optLong("uid");
                    user.name = jsonObject.optString("name");
                    user.headUrl = jsonObject.optString("avatar");
                    user.isFollow = jsonObject.optBoolean("is_follow");
                    user.followedCount = jsonObject.optInt("followed_count");
                    user.intro = jsonObject.optString("intro");
                    user.level = jsonObject.optInt("level");
                    user.levelAnchor = jsonObject.optInt("level_anchor");
                    JSONObject familyInfo = jsonObject.optJSONObject("family_info");
                    if (familyInfo != null) {
                        user.badge = familyInfo.optString("b");
                        user.familyLevel = familyInfo.optInt("fl");
                    }
                    user.originId = tempUser.getOriginId();
                    user.origin = tempUser.getOrigin();
                    user.isLiving = tempUser.isLiving;
                    user.isLive = tempUser.isLive;
                    user.isAdmin = jsonObject.optInt("m");
                    user.nickId = jsonObject.optString("nick_id");
                    user.isEmcee = jsonObject.optInt("emcee");
                    user.isNiceNum = jsonObject.optBoolean("isnicenum");
                    user.nobelLevel = jsonObject.optLong("nl");
                    user.isMysteryMan = jsonObject.optInt("mysteryer");
                    user.location = jsonObject.optString("location");
                    user.gender = jsonObject.optString("gender");
                    user.age = jsonObject.optInt("age");
                    // The guard fields are assigned only when "ug" is present. A response without
                    // it leaves whatever an earlier response stored.
                    JSONObject ugJson = jsonObject.optJSONObject("ug");
                    if (ugJson != null) {
                        mAvatarGuard = ugJson.optString("ga");

                        mGuardUser = new User();
                        mGuardUser.id = ugJson.optLong("platform_id");
                        mGuardUser.originId = ugJson.optLong("source_id");
                        mGuardUser.origin = ugJson.optLong("source");
                    }
                    // Server silence state, passed on untouched. 0 hides the silence row, 1 offers
                    // to silence, and any other value offers to lift the silence.
                    int isSilent = jsonObject.optInt("b");
                    updateUserUI(user, isSilent);
                    if (isAnchor(mUser.getOriginId(), mUser.getOrigin())) {
                        mAnchor.level = user.level;
                    }
                    // Hiding the bar also marks the profile as loaded. toUserPage reads this
                    // visibility to decide between navigating and re-requesting.
                    progressBar.setVisibility(View.GONE);
                    // Applied after updateUserUI, so the server frame overrides the
                    // avatarBorderUrl that was drawn from the new User. An empty frame hides the
                    // border view entirely (GONE) instead of leaving it INVISIBLE.
                    String avatarFrame = jsonObject.optString("avatar_frame_pic");
                    if (!TextUtils.isEmpty(avatarFrame)) {
                        ivAvatarBorder.setImageURI(avatarFrame);
                        ivAvatarBorder.setVisibility(View.VISIBLE);
                    } else {
                        ivAvatarBorder.setVisibility(View.GONE);
                    }
                }).request();
    }

    /**
     * Before the profile has loaded, this re-sends the request and shows a loading toast instead
     * of navigating. After loading, it navigates only in an audio room or when the login user is
     * not the anchor. Mystery users (isMysteryMan != 0) never navigate, and the card is not
     * dismissed then.
     */
    private void toUserPage(final User user) {
        if (progressBar.getVisibility() == View.VISIBLE) {
            requestUserInfo(mUser);
            ToastUtils2.Short(R.string.user_info_loading);
        } else {
            if (getBaseContext() instanceof AudioRoomActivity || !isAnchor(mLoginUser.getOriginId(), mLoginUser.getOrigin())) {
                if (user.isMysteryMan == 0) {
                    AppServices.getInstance().getUserInfoProvider().toUserPage((Activity) getBaseContext(), user, "live");
                    dismiss();
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateUserUI(final User user, int isSilent) {
        // A null NobleData means the user has no noble level known to NobleManager, so the medal
        // is hidden and the noble header fallback below is skipped.
        NobleData nobleData = NobleManager.instance().getNobleData(user.getNobleLevel());
        if (nobleData != null) {
            ivNobleMedal.setImageURI(nobleData.medal);
            ivNobleMedal.setVisibility(View.VISIBLE);
        } else {
            ivNobleMedal.setVisibility(View.GONE);
        }

        String avatarBorderUrl = user.avatarBorderUrl;
        ivAvatarBorder.setImageURI(avatarBorderUrl);
        // An empty border URL leaves the view INVISIBLE, so it still takes up its layout space.
        ivAvatarBorder.setVisibility(!TextUtils.isEmpty(avatarBorderUrl) ? View.VISIBLE : View.INVISIBLE);

        if (!TextUtils.isEmpty(mAvatarGuard)) {
            ivAvatarGuard.setImageURI(mAvatarGuard);
            ivAvatarGuard.setVisibility(View.VISIBLE);

            ivAvatarGuardBorder.setVisibility(View.VISIBLE);
            ivAvatarGuardBorder.setOnClickListener(view -> {
                if (null != mGuardUser) {
                    toUserPage(mGuardUser);
                }
            });
        } else {
            ivAvatarGuard.setVisibility(View.GONE);
            ivAvatarGuardBorder.setVisibility(View.GONE);
        }

        // The wide background is sized from the screen width. For example, a width of 1080 px
        // gives a height of 288 px, and the info block's top margin becomes 288 px minus 23 dp in
        // pixels, so the block overlaps the image by 23 dp.
        if (!TextUtils.isEmpty(mEnterBgUrl)) {
            ivEnterBg.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth() / 3.75f);
            ivEnterBg.setAspectRatio(3.75f);
            ((RelativeLayout.LayoutParams)findViewById(R.id.ll_info).getLayoutParams()).topMargin = ivEnterBg.getLayoutParams().height - ScreenUtils.dp2Px(23);
            ivEnterBg.setImageURI(mEnterBgUrl);
        } else if (nobleData != null && !TextUtils.isEmpty(nobleData.cardBorder)) {
            ivEnterBg.getLayoutParams().height = ScreenUtils.dp2Px(150);
            ivEnterBg.setAspectRatio(2.5f);
            ivEnterBg.setImageURI(mEnterBgUrl = nobleData.cardBorder);
        }

        ivAvatar.setImageURI(user.headUrl);
        tvName.setText(user.name);
        // Mystery users get the "selected" style on the card, mask, name, remark and at button.
        // Their levels and info rows are hidden, and only the noble-open entry is shown.
        boolean mysteryMan = user.isMysteryMan();
        findViewById(R.id.container_user_card).setSelected(mysteryMan);
        findViewById(R.id.iv_avatar_mask).setSelected(mysteryMan);
        tvName.setSelected(mysteryMan);
        tvRemark.setSelected(mysteryMan);
        btnAt.setSelected(mysteryMan);
        tvLv.setVisibility(mysteryMan ? View.GONE : View.VISIBLE);
        tvLvAnchor.setVisibility(mysteryMan ? View.GONE : View.VISIBLE);
        findViewById(R.id.user_info_ll).setVisibility(mysteryMan ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.line).setVisibility(mysteryMan ? View.INVISIBLE : View.VISIBLE);
        View ivNobleOpen = findViewById(R.id.iv_noble_open);
        ivNobleOpen.setVisibility(mysteryMan ? View.VISIBLE : View.GONE);
        ivNobleOpen.setOnClickListener(view -> NobleActivity.launch(getBaseContext()));
        if (!mysteryMan) {
            tvLv.setLevel(user.level);
            tvLvAnchor.setLevel(user.levelAnchor);
            tvLvAnchor.setVisibility(user.levelAnchor > 0 ? View.VISIBLE : View.GONE);

            // A nice id gets the noble background and a fixed colour, and it is shown. A plain id
            // still has its text set, but the view is hidden.
            if (user.isNiceId()) {
                tvNickId.setBackgroundResource(R.drawable.bg_noble_nick_id);
                tvNickId.setTextColor(Color.parseColor("#D9B08F"));
                tvNickId.setText(AppServices.getString(R.string.live_nice_id) + " " + user.nickId);
                tvNickId.setVisibility(View.VISIBLE);
            } else {
                tvNickId.setText(getContext().getString(R.string.user_nick_id, String.valueOf(user.nickId)));

                tvNickId.setVisibility(View.GONE);
            }
            GenderAgeView genderAge = findViewById(R.id.gender_age);
            genderAge.setGenderAge(user);

            findViewById(R.id.location_rel).setSelected(!TextUtils.isEmpty(user.location));
            TextView location = findViewById(R.id.location);
            // A space-separated location shows only its second word. For example, "Province City"
            // shows "City", while a value with no space is shown whole. An empty location shows
            // one of two fixed placeholders, chosen by whether the card shows the login user.
            if (!TextUtils.isEmpty(user.location)) {
                if (user.location.contains(" ")) {
                    String[] locations = user.location.split(" ");
                    if (locations.length > 1) {
                        location.setText(locations[1]);
                    } else {
                        location.setText(user.location);
                    }
                } else {
                    location.setText(user.location);
                }
            } else {
                location.setText(!user.isMe() ? "未知" : "填写");
            }
        }

        if (TextUtils.isEmpty(user.intro)) {
            tvRemark.setVisibility(View.GONE);
        } else {
            tvRemark.setText(user.intro);
            tvRemark.setVisibility(View.VISIBLE);
        }

        // In inspect mode, the report entry is relabelled, and its click handler further down
        // opens the inspect menu instead.
        if (AccountStore.INSTANCE.getInspectMode().equals("inspect_on")) {
            tvReport.setText(R.string.share_superadmin);
        }

        tvName.setOnClickListener(view -> toUserPage(user));
        ivAvatar.setOnClickListener(view -> toUserPage(user));

        // The mic-connect button appears only when the login user is this room's anchor, the card
        // shows someone else, and the room is not an audio room.
        if (isAnchor(mLoginUser.getOriginId(), mLoginUser.getOrigin()) && !user.isMe()
                && !(getBaseContext() instanceof AudioRoomActivity)) {
            btnMic.setVisibility(View.VISIBLE);
            btnMic.setOnClickListener(view -> {
                LiveStats.LinkStats.statMobileLinkCreateClick();
                // Below Jelly Bean, the listener is not called and a "system too old" toast is
                // shown instead. The card is dismissed either way.
                if (DeviceInfo.getSystemSDKInt() >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (mListener != null) {
                        mListener.doMicConnect(user);
                    }
                } else {
                    ToastUtils2.Long(R.string.live_mic_system_low_tips);
                }

                dismiss();
            });
        } else {
            btnMic.setVisibility(View.GONE);
        }

        // Opens a confirm dialog. The audio room owner toggles emcee, and everyone else toggles
        // admin. The same isAudioRoomOwner check picks both the message and the request, so they
        // always match.
        tvAdmin.setOnClickListener(v -> {
            DialogBuilder.Builder builder  = new DialogBuilder.Builder(R.style.SimpleDialog) {
                @Override
                public void onPositiveActionClicked(DialogFragment fragment) {
                    super.onPositiveActionClicked(fragment);
                    if (isAudioRoomOwner()) {
                        requestAddOrCancelEmcee(user);
                    } else {
                        requestAddOrCancelAdmin(user);
                    }
                }
            };
            int message;
            if (isAudioRoomOwner()) {
                message = user.getIsEmcee() ? R.string.emcee_cancel_hint : R.string.emcee_set_hint;
            } else {
                message = user.isAdmin() ? R.string.admin_cancel_hint : R.string.admin_set_hint;
            }
            builder.message(getContext().getString(message))
                    .positiveAction(getContext().getString(R.string.setting_confirm))
                    .negativeAction(getContext().getString(R.string.setting_cancel));
            AppServices.showDialogFragment((BaseActivity) getBaseContext(), builder);
        });
        btnAt.setOnClickListener(view -> {
            if (getBaseContext() instanceof LiveBaseActivity) {
                ((LiveBaseActivity) getBaseContext()).onAtTa(user);
            }
            dismiss();
        });
        // Also re-set by doFollowUser's callbacks, which flip user.isFollow directly on the bound
        // User.
        tvFollow.setText(user.isFollow() ? R.string.user_has_followed : R.string.user_follow);
        ivFollow.setVisibility(user.isFollow() ? View.GONE : View.VISIBLE);

        // The click handler is removed for users already followed and for oneself. Following from
        // this card does not unfollow.
        if (user.isFollow() || user.isMe()) {
            btnFollow.setOnClickListener(null);
        } else {
            btnFollow.setOnClickListener(view -> doFollowUser(user));
        }
        // The follow button is hidden for mystery users, for users who are live, and for oneself,
        // whatever the follow state.
        btnFollow.setVisibility(mysteryMan || user.isLiving || user.isMe() ? View.GONE : View.VISIBLE);
        if (mIsCurEmcee) {
            tvEmceeLabel.setVisibility(View.VISIBLE);
        } else {
            tvAdminLabel.setVisibility(user.isAdmin() ? View.VISIBLE : View.GONE);
        }

        // On one's own card, the report, silence, divider and admin controls are INVISIBLE rather
        // than GONE, so the row keeps its layout.
        if (user.isMe()) {
            llReport.setVisibility(View.INVISIBLE);
            llSilent.setVisibility(View.INVISIBLE);
            dividerSilent.setVisibility(View.INVISIBLE);
            tvAdmin.setVisibility(View.INVISIBLE);
        } else {
            llReport.setVisibility(View.VISIBLE);

            // The admin/emcee control is shown to the room owner and to an audio-room emcee. Only
            // the audio-room owner who is not emcee sees the emcee wording.
            if (isOwner() || isAudioRoomEmcee()) {
                tvAdmin.setVisibility(View.VISIBLE);
            } else {
                tvAdmin.setVisibility(View.GONE);
            }
            if (isAudioRoomOwner()) {
                tvAdmin.setText(user.getIsEmcee() ? R.string.emcee_cancel : R.string.emcee_set);
            } else {
                tvAdmin.setText(user.isAdmin() ? R.string.admin_cancel : R.string.admin_set);
            }

            // The silence row needs a non-zero server state. Outside an audio room, it is also
            // never offered on the anchor's own card.
            if (isSilent != 0 && (isFromAudioRoom() || !isAnchor(user.getOriginId(), user.getOrigin()))) {
                llSilent.setVisibility(View.VISIBLE);
                tvSilent.setText(isSilent == 1 ? R.string.live_silent : R.string.live_silent_cancel);
                dividerSilent.setVisibility(View.VISIBLE);
            } else {
                llSilent.setVisibility(View.GONE);
                dividerSilent.setVisibility(View.GONE);
            }
            // The inspect-mode branch returns before dismiss, so the card stays open behind the
            // inspect menu.
            llReport.setOnClickListener(v -> {
                if (AccountStore.INSTANCE.getInspectMode().equals("inspect_on")) {
                    InspectMenuHelper.buildInspectMenu(getBaseContext(), user, mAnchor);
                    return;
                }
                if (mListener != null) {
                    mListener.doReport(user);
                }
                dismiss();
            });
            llSilent.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.doSilent(user, isSilent);
                }
                dismiss();
            });
        }

        // Messaging is hidden for mystery users, for oneself, and whenever AppConfig.APP_FLAG
        // equals 1.
        boolean isHideMessage = user.isMysteryMan() || user.isMe() || AppConfig.APP_FLAG == 1L;
        btnMessage.setVisibility(isHideMessage ? View.GONE : View.VISIBLE);
        btnMessage.setOnClickListener(view -> {
            ARouter.getInstance().build("/im/session").withString("sessionId", user.getPlatformIdStr()).withString("from", "个人卡片").navigation();
            dismiss();
        });

        // The invite button is only for an audio-room emcee looking at someone else. Its click
        // handler checks the audio room again before casting.
        btnInviteMic.setVisibility(isAudioRoomEmcee() && !user.isMe() ? View.VISIBLE : View.GONE);
        btnInviteMic.setOnClickListener(view -> {
            if (isFromAudioRoom()) {
                ((AudioRoomActivity) getBaseContext()).onRequestInviteMic(user, 0);
            }
            dismiss();
        });

        // Must run after btnMic and btnInviteMic get their visibility above, because the at button
        // takes their place. It is also hidden when the user is living or isLive equals 1.
        boolean hideAt = btnMic.getVisibility() == View.VISIBLE || btnInviteMic.getVisibility() == View.VISIBLE ;
        btnAt.setVisibility(!hideAt && !user.isLiving && 1 != user.isLive ? View.VISIBLE : View.GONE);

        if (user.isLiving) {
            RawImageLoader.loadAnimOfRaw(ivLiving, R.raw.core_user_ic_living_anim);
        }
        btnLiving.setVisibility(user.isLiving ? View.VISIBLE : View.GONE);

        // Only a login user who is not the anchor is taken to the user's live room. For the
        // anchor, the click does nothing and the card stays open.
        btnLiving.setOnClickListener(view -> {
            if (!isAnchor(mLoginUser.getOriginId(), mLoginUser.getOrigin())) {
                Activity activity = (Activity) getBaseContext();
                AppServices.getInstance().getUserInfoProvider().toLive(activity, user.getOriginIdStr(), user.getOrigin());
            }
        });

        // The family badge row needs a non-mystery user, a non-special app build and a non-empty
        // badge.
        if (!mysteryMan && !AppServices.getInstance().isSpecialApp() && !TextUtils.isEmpty(user.badge)) {
            flLevel.setVisibility(View.VISIBLE);
            flLevel.setLevelAndName(user.familyLevel, user.badge);
        } else {
            flLevel.setVisibility(View.GONE);
        }
    }

    /**
     * Matches on both origin and origin id, since the same origin id can appear under different
     * origins. It is false whenever no anchor was given.
     */
    public boolean isAnchor(long originId, long origin) {
        return mAnchor != null && mAnchor.getOriginId() == originId && mAnchor.getOrigin() == origin;
    }

    /**
     * If UserFollowService cannot be resolved, the click does nothing. The first callback flips
     * isFollow and refreshes the label, and the failure callback flips it again, restoring the
     * earlier state. The success callback only notifies the host and removes the click handler, so
     * the button cannot fire twice.
     */
    private void doFollowUser(final User user) {
        UserFollowService groupService = ARouter.getInstance().navigation(UserFollowService.class);

        if (groupService != null) {
            groupService.followOrCancel(user, () -> {
                user.isFollow = !user.isFollow;
                tvFollow.setText(user.isFollow() ? R.string.user_has_followed : R.string.user_follow);
                ivFollow.setVisibility(user.isFollow() ? View.GONE : View.VISIBLE);
            }, (response) -> {
                if (getBaseContext() instanceof LiveBaseActivity) {
                    ((LiveBaseActivity) getBaseContext()).onFollowAnchorSuccess(user);
                }
                btnFollow.setOnClickListener(null);
                LiveStats.statFollow(user, "直播间");
            }, (code, message) -> {
                user.isFollow = !user.isFollow;
                tvFollow.setText(user.isFollow() ? R.string.user_has_followed : R.string.user_follow);
                ivFollow.setVisibility(user.isFollow() ? View.GONE : View.VISIBLE);
            }, null);
        }
    }

    public void setOnUserCardBtnClickListener(UserCardBtnClickListener listener) {
        mListener = listener;
    }

    /**
     * True when hosted by an AudioRoomActivity that reports the login user as an emcee.
     */
    private boolean isAudioRoomEmcee() {
        return isFromAudioRoom() && ((AudioRoomActivity) getBaseContext()).isEmcee(mLoginUser);
    }

    /**
     * The audio-room anchor counts as owner only while not emcee. An anchor who is also emcee gets
     * the admin flow instead.
     */
    private boolean isAudioRoomOwner() {
        return isFromAudioRoom() && isOwner() && !((AudioRoomActivity) getBaseContext()).isEmcee(mLoginUser);
    }

    private boolean isOwner() {
        return isAnchor(mLoginUser.getOriginId(), mLoginUser.getOrigin());
    }

    private boolean isFromAudioRoom() {
        return getBaseContext() instanceof AudioRoomActivity;
    }

    /**
     * The admin flag is flipped and the button updated before the request is sent. The parameter
     * builder reads the flipped flag, so granting sends the m_ keys and revoking sends the cm_
     * keys.
     */
    private void requestAddOrCancelAdmin(final User user) {
        user.reverseAdmin();
        tvAdmin.setText(user.isAdmin() ? R.string.admin_cancel : R.string.admin_set);
        String url = user.isAdmin()
                ? "https://live.example/user/manager/add"
                : "https://live.example/user/manager/cancel";
        RequestBuilder.post(url)
                .tag("addOrCancelAdmin")
                .silent()
                .params(() -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("rid", Long.toString(mLiveChatRoomId));
                    if (user.isAdmin()) {
                        params.put("m_uid", user.getOriginIdStr());
                        params.put("m_source", user.getOriginStr());
                    } else {
                        params.put("cm_uid", user.getOriginIdStr());
                        params.put("cm_source", user.getOriginStr());
                    }
                    return params;
                })
                .onSuccess(result -> {
                    ToastUtils2.Short(getContext().getString(user.isAdmin() ? R.string.admin_set_tips
                            : R.string.admin_cancel_tips, user.name));
                    if (getBaseContext() instanceof LiveBaseActivity) {
                        ((LiveBaseActivity) getBaseContext()).onAddOrCancelAdminSuccess(user);
                    }
                    tvAdminLabel.setVisibility(user.isAdmin() ? View.VISIBLE : View.GONE);
                })
                .onFailed((code, message) -> {
                    // Codes -38 and -39 keep the flipped state and notify the host as on success,
                    // but show no toast and do not update the admin label. Any other failure shows
                    // the server message and flips the flag and button back.
                    if (code == -38 || code == -39) {
                        if (getBaseContext() instanceof LiveBaseActivity) {
                            ((LiveBaseActivity) getBaseContext()).onAddOrCancelAdminSuccess(user);
                        }
                    } else {
                        ToastUtils2.Short(message);
                        user.reverseAdmin();
                        tvAdmin.setText(user.isAdmin() ? R.string.admin_cancel : R.string.admin_set);
                    }
                }).request();
    }

    /**
     * No request is sent here. The emcee flag is flipped locally, the button relabelled, and the
     * audio room told through onRequestEmceeMic.
     */
    private void requestAddOrCancelEmcee(User user) {
        user.reverseEmcee();
        tvAdmin.setText(user.getIsEmcee() ? R.string.emcee_cancel : R.string.emcee_set);
        if (isFromAudioRoom()) {
            ((AudioRoomActivity) getBaseContext()).onRequestEmceeMic(user);
        }
        // When the emcee label was shown for this card and the user has just lost emcee status,
        // the label is hidden. Regaining emcee status never shows it again here.
        if (mIsCurEmcee && !user.getIsEmcee()) {
            tvEmceeLabel.setVisibility(View.GONE);
        }
    }
}
