/*
 * Transparent share sheet for a video or live room, started with the item in the "article" extra,
 * a source in "from" and an optional preset code in "sns". initData copies the item's share data,
 * loads a thumbnail and asks the server for fresher share data. It then either runs the preset
 * code after a delay or fills a grid of ShareItems whose result codes shareItemClicked dispatches
 * to share targets, copy, chooser, report, delete or inspect actions. Report and delete show a
 * saving dialog that their onFinished callbacks, and every onResume, hide. Share outcomes arrive
 * through a local broadcast registered in onCreate.
 */
package qsbk.app.remix.ui.share;

import app.live.model.LinkInfo;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import net.DomainManager;
import net.RequestBuilder;

import app.live.InspectMenuHelper;

import com.google.gson.reflect.TypeToken;

import account.UserHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.ToastUtils2;

import qsbk.app.core.model.CommonVideo;
import qsbk.app.core.model.Share;
import qsbk.app.core.model.User;
import qsbk.app.core.net.response.BaseResponseExKt;
import qsbk.app.core.utils.LocalBroadcastManagerHelper;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.live.adapter.ShareAdapter;
import qsbk.app.remix.AppController;
import qsbk.app.remix.R;
import qsbk.app.remix.model.Video;
import qsbk.app.remix.ui.base.BaseShareActivity;

import app.page.ShareItem;

import app.live.starter.AccountManager;
import app.live.starter.AppNavigator;

import com.bytedance.applog.tracker.ClickTracker;

public class ShareActivity extends BaseShareActivity implements View.OnClickListener, ShareAdapter.ShareItemListener {
    private RelativeLayout mContainer;
    private GridView mGridView;
    /**
     * Result code read from the "sns" extra; a value above zero bypasses the grid and is run
     * directly.
     */
    private int mSelectedShareItem;

    /**
     * Titles are copied in list order, so the index the dialog reports maps straight back to the
     * same LinkInfo. The isFinishing check stops a menu from opening if the list arrives after the
     * activity began closing.
     */
    private void buildInspectMenu(List<LinkInfo> list) {
        if (isFinishing()) {
            return;
        }

        String[] menuList = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            menuList[i] = list.get(i).title;
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.share_superadmin_action))
                .setItems(menuList, (dialog, which) -> {
                    ClickTracker.onClick(dialog, which);
                    executeSuperAdminAction(list.get(which));
                })
                .show();
    }

    private void deleteVideo() {
        // Marks the item with delete_type set_tag. The saving dialog is shown right after the
        // request is queued, and onFinished hides it whether the request succeeds or fails.
        RequestBuilder.url("https://api.service.example/v1/pic/%1$s/delete", mVideo.id)
                .post()
                .param("delete_type", "set_tag")
                .onSuccessCallback(response -> {
                    ToastUtils2.Short(R.string.share_delete_success);

                    // The caller gets result code 1005 with the deleted video under deleteArticle;
                    // the cached counters and delete list are updated after finish.
                    Intent intent = new Intent();
                    intent.putExtra("deleteArticle", mVideo);
                    setResult(1005, intent);
                    finish();

                    updateDeleteVideoCache();
                })
                .onFinished(this::hideSavingDialog)
                .request();
        showSavingDialog(R.string.share_delete_processing);
    }

    private void executeSuperAdminAction(LinkInfo action) {
        // Asks for confirmation with the action's title; only the positive button sends the
        // request.
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog_Fullscreen) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                ShareActivity.this.postSuperAdminAction(action);
            }
        };
        builder.title(action.title)
                .positiveAction(getString(R.string.setting_confirm))
                .negativeAction(getString(R.string.setting_cancel));
        AppServices.showDialogFragment(this, builder);
    }

    private void getShareDataAsync() {
        // Sources marked web keep the share data they came with; other sources ask the server for
        // fresher data.
        if (!"web".equals(mFrom)) {
            CommonVideo video = mVideo;
            // With both ids zero there is nothing to identify the content, so no request is made.
            if (video == null || (video.roomId == 0 && video.id == 0)) {
                return;
            }
            RequestBuilder.url("https://live.service.example/user/share")
                    .get()
                    .tag("getShare")
                    .silent()
                    .params(() -> {
                        Map<String, String> params = new HashMap<>();
                        params.put("source", UserHelper.getUserOriginStr());
                        params.put("source_id", UserHelper.getUserIdStr());
                        params.put("s_type", mFrom);

                        // Live videos are identified by room id, others by video id; a live item
                        // with roomId 42 sends rv_id "42".
                        String rv_id = Long.toString(mVideo.isLiveVideo() ? mVideo.roomId : mVideo.id);
                        params.put("rv_id", rv_id);
                        return params;
                    })
                    .onSuccessCallback(response -> {
                        Share share = BaseResponseExKt.getResponse(response, "share", new TypeToken<Share>() {
                        });
                        // A missing share object leaves the one copied from the video in initData
                        // in place.
                        if (share != null) {
                            mShare = share;
                        }
                    })
                    .request();
        }
    }

    private void getShareThumbBitmapIfNull() {
        // Posted to the handler rather than run inline; getShareBitmapFromUrl itself skips the
        // load when a usable bitmap is already held.
        mHandler.post(() -> getShareBitmapFromUrl(getSharePicUrl()));
    }

    private void postSuperAdminAction(LinkInfo action) {
        // action.url is a path appended to the api domain, so each inspect action posts to its own
        // endpoint with the video id as pic_id.
        RequestBuilder.url(DomainManager.getApiDomain() + action.url)
                .post()
                .param("pic_id", Long.toString(mVideo.id))
                .onSuccessCallback(response -> {
                    int err = response.getSimpleDataInt("err");
                    // err 0 means success. Otherwise the toast shows the code followed directly by
                    // the message, so 3 and "denied" give "3denied". The activity finishes in both
                    // cases.
                    if (err == 0) {
                        ToastUtils2.Short(getString(R.string.share_action_success));
                    } else {
                        ToastUtils2.Short(err + response.getSimpleDataStr("err_msg"));
                    }
                    finish();
                })
                .request();
    }

    private void reportOrDelete() {
        // Without a video or an author there is no ownership to check, so nothing happens.
        if (mVideo == null || mVideo.author == null) {
            return;
        }

        // Logged-out users go to login. The author gets the delete prompt and everyone else the
        // report prompt, the same split buildShareItems uses.
        if (!AccountManager.getInstance().isLogin()) {
            AppNavigator.toLogin(this);
        } else if (mVideo.author.isMe()) {
            showDeleteVideoDialog();
        } else {
            showReportVideoDialog();
        }
    }

    private void reportVideo(int type) {
        // Report type comes from the dialog choice; creator and informer ids are sent with it.
        RequestBuilder.url("https://api.service.example/v1/pic/%1$s/report", mVideo.id)
                .post()
                .params(() -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("creator_id", Long.toString(mVideo.author.id));
                    params.put("informer_id", AccountManager.getInstance().getUserIdStr());
                    params.put("type", Integer.toString(type));
                    return params;
                })
                .onSuccessCallback(response -> ToastUtils2.Short(R.string.share_report_success))
                .onFinished(this::hideSavingDialog)
                .request();
        showSavingDialog(R.string.share_report_processing);
    }

    private void shareToCopy() {
        // Copies the share text to the clipboard, records the copy share type and closes the sheet
        // at once, unlike the chooser path.
        ClipData clipData = ClipData.newPlainText("data", getShareText("copy"));
        ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clipData);
        ToastUtils2.Short(R.string.share_copy_success);
        setShareType("copy");
        finish();
    }

    private void shareToMore() {
        setShareType("more");

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getShareText("more"));

        // The chooser starts in a new task; this activity stays open behind it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
    }

    private void showDeleteVideoDialog() {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // The delete request starts before the superclass call handles the positive click.
                ShareActivity.this.deleteVideo();
                super.onPositiveActionClicked(fragment);
            }
        };
        builder.message(getString(R.string.share_delete_hint))
                .positiveAction(getString(R.string.share_delete))
                .negativeAction(getString(R.string.share_cancel));
        AppServices.showDialogFragment(this, builder);
    }

    private void showSuperAdminActionDialog() {
        // Live sources use the shared inspect menu helper, passing the author for both user
        // arguments; other sources fetch the action list from the server.
        if (TextUtils.equals(mFrom, "live")) {
            InspectMenuHelper.buildInspectMenu(this, mVideo.author, mVideo.author);
        } else {
            RequestBuilder.url("https://api.service.example/v1/inspect/list")
                    .get()
                    .onSuccessCallback(response -> {
                        List<LinkInfo> linkInfo = BaseResponseExKt.getListResponse(response, "data", new TypeToken<List<LinkInfo>>() {
                        });

                        // A null or empty list shows no menu.
                        if (linkInfo != null && linkInfo.size() > 0) {
                            buildInspectMenu(linkInfo);
                        }
                    })
                    .request();
        }
    }

    private void updateDeleteVideoCache() {
        User user = AccountManager.getInstance().getUser();
        if (user != null) {
            // Keeps the cached user's count in step with the deletion before storing the user
            // back.
            user.communityCount--;
            AccountManager.getInstance().setUser(user);
        }
        List<Video> videos = AppController.getInstance().getDeleteVideos();

        // A new list holding the stored entries plus this video is handed to setDeleteVideos; a
        // null stored list starts from empty.
        ArrayList<Video> deleteVideos;
        if (videos == null) {
            deleteVideos = new ArrayList<>();
        } else {
            deleteVideos = new ArrayList<>(videos.size());
            deleteVideos.addAll(videos);
        }

        // Only Video instances are added to the list, while the count above is decremented for any
        // CommonVideo.
        if (mVideo instanceof Video) {
            Video video = (Video) mVideo;
            deleteVideos.add(video);
        }
        AppController.getInstance().setDeleteVideos(deleteVideos);
    }

    /**
     * Seven items appear for every source. Video sources add delete (code 8) for the user's own
     * video or report (code 7) otherwise, plus inspect (11) when inspect mode is inspect_on. Live
     * sources add only inspect, under the same condition, so a video sheet has eight or nine items
     * and a live sheet seven or eight.
     */
    public void buildShareItems() {
        mShareItems = new ArrayList<>();
        mShareItems.add(new ShareItem(getShareItemWechatTimeline(), getString(R.string.share_friend_circle),
                2));
        mShareItems.add(new ShareItem(getShareItemWechat(), getString(R.string.share_wechat_friend),
                1));
        mShareItems.add(new ShareItem(getShareItemQQ(), getString(R.string.share_qq_friend),
                4));
        mShareItems.add(new ShareItem(getShareItemQzone(), getString(R.string.share_qq_zone),
                5));
        mShareItems.add(new ShareItem(getShareItemSina(), getString(R.string.share_sina_weibo),
                3));
        mShareItems.add(new ShareItem(getShareItemCopy(), getString(R.string.share_copy_link),
                6));
        mShareItems.add(new ShareItem(getShareItemMore(), getString(R.string.share_more),
                9));

        if (TextUtils.equals(mFrom, "video")) {
            if (mVideo != null && mVideo.author != null && mVideo.author.isMe()) {
                mShareItems.add(new ShareItem(getShareItemDelete(), getString(R.string.share_delete_works),
                        8));
            } else {
                mShareItems.add(new ShareItem(getShareItemReport(), getString(R.string.share_report),
                        7));
            }

            if (AccountStore.INSTANCE.getInspectMode().equals("inspect_on")) {
                mShareItems.add(new ShareItem(getShareItemSuperAdmin(), getString(R.string.share_superadmin),
                        11));
            }
        } else if (TextUtils.equals(mFrom, "live") && AccountStore.INSTANCE.getInspectMode().equals("inspect_on")) {
            mShareItems.add(new ShareItem(getShareItemSuperAdmin(), getString(R.string.share_superadmin),
                    11));
        }
    }

    @Override
    public void finish() {
        // The roll-down animation is set after finishing so it takes the place of the default exit
        // transition.
        super.finish();
        overridePendingTransition(R.anim.core_anim_still_when_down, R.anim.core_anim_roll_down);
    }

    @Override
    public int getNavigationBarColor() {
        // White navigation bar only when the ScreenUtils device check is true, black otherwise.
        return ScreenUtils.isXiaoMiMix() ? R.color.white : R.color.black;
    }

    @Override
    public void getShareBitmapFromUrl(String pictureUrl) {
        // Loads from the url only when no bitmap is held or it was recycled, so repeated calls
        // from onRestart don't refetch a usable one.
        if (mThumbBitmap == null || mThumbBitmap.isRecycled()) {
            RemixLogger.d("ShareActivity", "get bitmap from localVideo:" + (mThumbBitmap != null));
            super.getShareBitmapFromUrl(pictureUrl);
        }
    }

    public String getShareContent() {
        return mVideo.content;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // article is cast to CommonVideo; the sns code defaults to 0, which means show the
            // grid.
            mVideo = (CommonVideo) intent.getSerializableExtra("article");
            mFrom = intent.getStringExtra("from");
            mSelectedShareItem = intent.getIntExtra("sns", 0);
        }

        // Without a video or its share data there is nothing to share, so the activity closes at
        // once.
        if (mVideo == null || mVideo.share == null) {
            finish();
            return;
        }

        mShare = mVideo.share;
        getShareThumbBitmapIfNull();
        getShareDataAsync();

        // A preset code hides the container, then after 500 ms runs that share action and
        // finishes, so the grid is never filled.
        if (mSelectedShareItem > 0) {
            mContainer.setVisibility(View.INVISIBLE);
            mHandler.postDelayed(() -> {
                shareItemClicked(mSelectedShareItem);
                finish();
            }, 500);
        } else {
            buildShareItems();

            // Built right after buildShareItems so grid positions line up with mShareItems, which
            // onShareItemClicked indexes.
            ShareAdapter mAdapter = new ShareAdapter(this, mShareItems, true, this);
            mGridView.setAdapter(mAdapter);

            // Publish source: shows the success banner and close button, disables the container,
            // gives the items a white background, hides the heading and removes the grid margins.
            if (!TextUtils.isEmpty(mFrom) && "publish".equals(mFrom)) {
                findViewById(R.id.ll_publish_success).setVisibility(View.VISIBLE);
                findViewById(R.id.container).setEnabled(false);
                findViewById(R.id.container).setBackgroundColor(
                        ResourcesCompat.getColor(getResources(), R.color.black_20_percent_transparent, null));
                findViewById(R.id.layout_close).setVisibility(View.VISIBLE);
                findViewById(R.id.share_items).setBackgroundResource(R.color.white);
                findViewById(R.id.tv_share_to).setVisibility(View.GONE);
                findViewById(R.id.iv_close).setOnClickListener(v -> {
                    ClickTracker.onClick(v);
                    finish();
                });
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mGridView.getLayoutParams();
                params.topMargin = 0;
                params.bottomMargin = 0;
                mGridView.setLayoutParams(params);
            }

            // Tapping the container outside the grid closes the sheet.
            findViewById(R.id.container).setOnClickListener(v -> {
                ClickTracker.onClick(v);
                finish();
            });
        }
    }

    @Override
    public void initView() {
        mContainer = findViewById(R.id.dynamic_adjust_position_contain);
        mGridView = findViewById(R.id.live_grid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(R.color.transparent);

        // Only a share_result extra of success or cancel has an effect; cancel also shows a toast,
        // and any other value is ignored.
        LocalBroadcastManagerHelper.get(this).setReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getStringExtra("share_result");
                if (action != null) {
                    if (action.equals("success")) {
                        ShareActivity.this.notifyAndStatShareSuccess();
                    } else if (action.equals("cancel")) {
                        ToastUtils2.Short(ShareActivity.this.getString(R.string.share_user_cancel));
                        ShareActivity.this.notifyAndStatShareCancel();
                    }
                }
            }
        }).register("remix_share");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Retries the thumbnail load on every restart; getShareBitmapFromUrl skips it when a
        // usable bitmap exists.
        getShareThumbBitmapIfNull();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any saving dialog still showing when the activity returns to the front.
        hideSavingDialog();
    }

    @Override
    public void onShareItemClicked(int position) {
        // Rapid repeat taps are dropped; the grid position is turned into that item's result code.
        if (!AppServices.isFastDoubleClick()) {
            shareItemClicked(mShareItems.get(position).resultCode);
        }
    }

    // Codes match the result codes assigned in buildShareItems()
    public void shareItemClicked(int action) {
        // Codes 7 and 8 both go to reportOrDelete, which checks ownership again; any code not
        // listed, such as 10, does nothing.
        switch (action) {
            case 4:
                shareToQQ();
                break;
            case 5:
                shareToQzone();
                break;
            case 1:
                shareToWechat();
                break;
            case 2:
                shareToWechatTimeline();
                break;
            case 3:
                shareToWeibo();
                break;
            case 6:
                shareToCopy();
                break;
            case 9:
                shareToMore();
                break;
            case 7:
            case 8:
                reportOrDelete();
                break;
            case 11:
                showSuperAdminActionDialog();
                break;
        }
    }

    public void showReportVideoDialog() {
        if (isFinishing()) {
            return;
        }

        // Item order sets the report type: the first item sends 1, the second sends 2.
        String[] items = new String[] { getString(R.string.share_report_sex_violent), getString(R.string.share_report_fake_ad) };
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // getSelectedIndex is zero-based, so it is shifted by one; index 1 sends type 2.
                ShareActivity.this.reportVideo(getSelectedIndex() + 1);
                super.onPositiveActionClicked(fragment);
            }

        };
        // The first item is preselected, and the title carries the video's text.
        builder.items(items, 0).title(getString(R.string.share_video) + " " + mVideo.content)
                .positiveAction(getString(R.string.share_report))
                .negativeAction(getString(R.string.share_cancel));
        AppServices.showDialogFragment(this, builder);
    }

    /**
     * Static getters returning the drawable id for each grid item's icon.
     */
    public static int getShareItemCopy() {
        return R.drawable.share_item_copy;
    }

    public static int getShareItemDelete() {
        return R.drawable.share_item_delete;
    }

    public static int getShareItemDownLoad() {
        return R.drawable.share_item_download;
    }

    public static int getShareItemMore() {
        return R.drawable.share_item_more;
    }

    public static int getShareItemQQ() {
        return R.drawable.ic_share_qq;
    }

    public static int getShareItemQzone() {
        return R.drawable.ic_share_qzone;
    }

    public static int getShareItemReport() {
        return R.drawable.share_item_report;
    }

    public static int getShareItemSina() {
        return R.drawable.ic_share_sina_weibo;
    }

    public static int getShareItemSuperAdmin() {
        return R.drawable.share_inspect;
    }

    public static int getShareItemWechat() {
        return R.drawable.ic_share_wechat;
    }

    public static int getShareItemWechatTimeline() {
        return R.drawable.ic_share_wechat_timeline;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only records the click; the sheet's own buttons use their own listeners.
        ClickTracker.onClick(v);
    }
}
