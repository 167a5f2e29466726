/*
 * Manages the promotional activity views over a live room: a bottom banner container filled with
 * web or image cards from an activity list, a separate newer banner web view, and full-screen web
 * pages opened from messages or from child popup presenters. The first-recharge and gift-package
 * presenters exclude each other, since creating one resets and drops the other. Mic link state
 * hides or shows the bottom banner and resets or reshows the first-recharge popup. Web views are
 * destroyed before their cards are removed, and web cards join their container only once
 * UrlSniffer calls back.
 */
package qsbk.app.live.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import analytics2.StatHelper;

import java.util.ArrayList;
import java.util.List;

import app.config.ScreenUtils;
import app.config.CollectionUtils;

import registry.PluginRegistry;

import qsbk.app.core.model.Activity;
import qsbk.app.core.model.User;
import qsbk.app.core.web.ui.BridgeChromeClient;
import qsbk.app.core.web.ui.FullScreenWebActivity;
import qsbk.app.core.web.ui.QsbkWebView;
import qsbk.app.core.web.ui.WebActivity;
import qsbk.app.core.web.ui.AppWebViewClient;
import qsbk.app.core.web.ui.WebPluginHost;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveActivityMessage;
import qsbk.app.live.ui.LivePullActivity;
import qsbk.app.stream.model.DPGPConfig;
import qsbk.app.stream.model.FirstRechargePopConfig;
import qsbk.app.stream.model.LiveMessage;

import app.gamestat.LiveStats;

import net.UrlSniffer;

import kotlin.Unit;

public class LiveActivityPresenter extends LivePresenter {
    private static final String TAG = "LiveActivityPresenter";
    /**
     * Screen size is read once at construction, while adjustPkActivityPosition reads the current
     * screen size on each call.
     */
    private final int mScreenWidth = ScreenUtils.getScreenWidth();
    private final int mScreenHeight = ScreenUtils.getScreenExactHeight();
    public View mActivityModelsView;
    public FrameLayout mActivityModelsFl;
    public FrameLayout mBottomBannerContainer;
    //新的底部banner容器
    public FrameLayout mNewBannerContainer;
    /**
     * Views whose gravity updatePkActivityGravity rewrites; removeViewSafely drops single entries
     * and clearActivityWebViews empties it.
     */
    private final List<View> mTopRightActivity = new ArrayList<>();
    /**
     * At most one of the two child presenters below is non-null after either init method runs,
     * because each init resets and nulls the other.
     */
    @Nullable
    private FirstRechargePresenter mChildPresenter;
    @Nullable
    private DeservePropGiftPackagePresenter mDeservePropGiftPackagePresenter;
    /**
     * Read by addActivityView so a card that arrives during a mic link leaves the banner container
     * hidden.
     */
    private boolean isMicConnected;

    /**
     * Each container is looked up by id and may be null when the layout lacks it, which is why
     * most methods null-check them.
     */
    public LiveActivityPresenter(FragmentActivity activity) {
        super(activity);

        mActivityModelsView = findViewById(R.id.activities_container);
        mActivityModelsFl = findViewById(R.id.fl_activities);
        mBottomBannerContainer = findViewById(R.id.activity_banner);
        mNewBannerContainer = findViewById(R.id.activity_banner_new);
    }

    public void onLiveSwitch() {
    }

    public void clearActivityWebViews() {
        if (mActivityModelsFl != null) {
            for (int i = 0; i < mActivityModelsFl.getChildCount(); i++) {
                View child = mActivityModelsFl.getChildAt(i);
                // Children carrying a tag are kept; only untagged children are torn down through
                // removeViewSafely.
                if (child.getTag() == null) {
                    removeViewSafely(child);
                }
            }
        }
        mTopRightActivity.clear();
        if (mBottomBannerContainer != null) {
            for (int i = 0; i < mBottomBannerContainer.getChildCount(); i++) {
                // Image cards have no web_view child, so the lookup returns null for them and only
                // web cards are destroyed before removeAllViews.
                QsbkWebView webView = (QsbkWebView) mBottomBannerContainer.getChildAt(i).findViewById(R.id.web_view);
                if (webView != null) {
                    webView.onDestroy();
                    webView.destroy();
                }
            }
            mBottomBannerContainer.removeAllViews();
        }
    }

    @Override
    public void detachActivity() {
        super.detachActivity();
        clearActivityWebViews();
        // The new-banner web view is destroyed here rather than in clearActivityWebViews, so
        // showActivity leaves the new banner untouched.
        QsbkWebView webView = findViewById(R.id.web_view_banner);
        if (webView != null) {
            webView.onDestroy();
            webView.destroy();
        }
    }

    public void dismissFirstRecharge() {
        if (mChildPresenter != null) {
            mChildPresenter.reset();
        }
    }

    @Override
    public boolean filterMessage(LiveMessage liveMsg) {
        // The first-recharge presenter sees every message, whether or not this presenter consumes
        // it.
        if (mChildPresenter != null) {
            mChildPresenter.filterMessage(liveMsg);
        }
        // Type 61 messages are consumed by returning true after launching a full-screen page;
        // every other type returns false so other handlers can still take it.
        if (liveMsg.getMessageType() == 61) {
            LiveActivityMessage msg = (LiveActivityMessage) liveMsg;
            showFullActivity(msg.getWebUrl(), msg.getShowTime());
            return true;
        }

        return false;
    }

    /**
     * Joining a mic link resets the first-recharge popup and hides the bottom banner;
     * onMicDisconnected reverses both.
     */
    public void onMicConnected() {
        isMicConnected = true;
        if (mChildPresenter != null) {
            mChildPresenter.reset();
        }
        showOrHideBottomRightBanner(false);
    }

    public void onMicDisconnected() {
        isMicConnected = false;
        if (mChildPresenter != null) {
            mChildPresenter.showRecharge();
        }
        showOrHideBottomRightBanner(true);
    }

    public void onWebAction(@Nullable String action) {
        // Only the "hide_entry" action is acted on; TextUtils.equals returns false for null, so
        // null and other actions do nothing.
        if (TextUtils.equals("hide_entry", action)) {
            if (mDeservePropGiftPackagePresenter != null) {
                mDeservePropGiftPackagePresenter.reset();
            }
        }
    }

    /**
     * Destroys the card's web view, then detaches the card from the top-right list and from
     * whichever container holds it; removing a view a ViewGroup does not contain has no effect.
     */
    public void removeViewSafely(View view) {
        QsbkWebView webView = view.findViewById(R.id.web_view);
        if (webView != null) {
            webView.onDestroy();
            webView.destroy();
        }
        mTopRightActivity.remove(view);
        mActivityModelsFl.removeView(view);
        if (mBottomBannerContainer != null) {
            mBottomBannerContainer.removeView(view);
        }
    }

    public void setActivityVisibility(int visibility) {
        if (mActivityModelsView != null) {
            mActivityModelsView.setVisibility(visibility);
        }
        if (mActivityModelsFl != null) {
            mActivityModelsFl.setVisibility(visibility);
        }
        if (mBottomBannerContainer != null) {
            mBottomBannerContainer.setVisibility(visibility);
        }
    }

    /**
     * Replaces all cards: existing ones are cleared first, so a null or empty list leaves the
     * banner empty.
     */
    public void showActivity(List<Activity> activityList) {
        clearActivityWebViews();
        if (CollectionUtils.isNullOrEmpty(activityList)) {
            return;
        }
        for (final Activity activity : activityList) {
            if (!activity.isValid()) {
                continue;
            }
            FrameLayout.LayoutParams mlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            int layout = activity.isWebActivity() ? R.layout.live_activity_webview : R.layout.live_activity_image;
            // Inflated against the banner container only for layout params and not attached yet;
            // attachment happens in addActivityView.
            final View view = LayoutInflater.from(getActivity()).inflate(layout, mBottomBannerContainer, false);
            view.setLayoutParams(mlp);

            final View close = view.findViewById(R.id.close);
            // The close button removes just this card, leaving the other cards in place.
            close.setOnClickListener(v -> removeViewSafely(view));

            if (activity.isWebActivity()) {
                QsbkWebView webView = view.findViewById(R.id.web_view);
                webView.init((WebPluginHost) getActivity(), PluginRegistry.getInstance().getPluginMap());
                // A color of 0 is fully transparent, so only the page content is drawn.
                webView.setBackgroundColor(0);
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                webView.setWebViewClient(new AppWebViewClient());
                webView.setWebChromeClient(new BridgeChromeClient() {
                    @Override
                    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                        // A click is counted only when the bridge reports the prompt handled, and
                        // its result is passed back unchanged.
                        boolean handled = super.onJsPrompt(view, url, message, defaultValue, result);

                        if (handled) {
                            statActivity();
                        }

                        return handled;
                    }
                });
                // The card, close button included, is attached only when UrlSniffer invokes the
                // callback, so a page that never triggers it never appears.
                UrlSniffer.sniffer(webView, activity.picWebUrl, () -> addActivityView(view, close));
            } else {
                SimpleDraweeView imageView = view.findViewById(R.id.image);
                imageView.setImageURI(activity.picUrl);
                imageView.setOnClickListener(v -> {
                    // transparent == 0 opens the redirect in the full-screen web activity; any
                    // other value opens the regular web activity.
                    if (activity.transparent == 0) {
                        FullScreenWebActivity.launch(getActivity(), activity.redirectUrl);
                    } else {
                        WebActivity.launch(getActivity(), activity.redirectUrl);
                    }
                });
                addActivityView(view, close);
            }
        }
    }

    private void addActivityView(View view, View close) {
        // Visibility is applied after the add, so the container is non-empty and
        // showOrHideBottomRightBanner does not return early.
        close.setVisibility(View.VISIBLE);
        if (mBottomBannerContainer != null) {
            mBottomBannerContainer.addView(view);
        }
        showOrHideBottomRightBanner(!isMicConnected);
    }

    /**
     * update Top_right_activity's gravity
     */
    private void updatePkActivityGravity(int gravity) {
        if (mActivity == null) {
            return;
        }
        if (mTopRightActivity.isEmpty()) {
            return;
        }

        FrameLayout.LayoutParams lp;
        for (View v : mTopRightActivity) {
            lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            // Layout params are reassigned only when the gravity actually differs, avoiding a
            // relayout for views already in place.
            if (lp.gravity != gravity) {
                lp.gravity = gravity;
                v.setLayoutParams(lp);
            }
        }
    }

    public void adjustPkActivityPosition() {
        // 9:16 = 0.5625, 3:4 =  0.75
        float currentRatio = ScreenUtils.getScreenWidth() * 1.0f / ScreenUtils.getScreenHeight();
        if (currentRatio > 0.75f) {
            updatePkActivityGravity(Gravity.TOP | Gravity.END);
        } else {
            updatePkActivityGravity(Gravity.BOTTOM | Gravity.END);
        }
    }

    public void resetPkActivityPosition() {
        updatePkActivityGravity(Gravity.BOTTOM | Gravity.END);
    }

    public void showDeservePropGiftPackage(DPGPConfig config) {
        // Initialising the gift-package presenter first resets and discards any first-recharge
        // presenter.
        initDeservePropGiftPackagePresenter();
        if (mDeservePropGiftPackagePresenter != null) {
            mDeservePropGiftPackagePresenter.showDeservePropGiftPackage(config);
        }
    }

    public void showFirstRecharge(FirstRechargePopConfig config) {
        initChildPresenter();
        if (mChildPresenter != null) {
            mChildPresenter.showFirstRecharge(config);
        }
    }

    /**
     * 初始化首充弹窗Presenter
     */
    private void initChildPresenter(){
        // Opening the first-recharge popup discards the gift-package presenter, so only one popup
        // is ever live.
        if (mDeservePropGiftPackagePresenter != null) {
            mDeservePropGiftPackagePresenter.reset();
            mDeservePropGiftPackagePresenter = null;
        }
        // Created only inside a LivePullActivity; elsewhere the field stays null and
        // showFirstRecharge does nothing.
        if (mChildPresenter == null && mActivity instanceof LivePullActivity) {
            mChildPresenter = new FirstRechargePresenter(mActivity, message -> {
                showFullActivity(message.getWebUrl(), message.getShowTime());
                // The callback is a Kotlin function type, so Java must return Unit.INSTANCE.
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * 初始化礼物包弹窗Presenter
     */
    private void initDeservePropGiftPackagePresenter(){
        if (mChildPresenter != null) {
            mChildPresenter.reset();
            mChildPresenter = null;
        }
        // As with the first-recharge presenter, creation needs a LivePullActivity and its callback
        // opens pages through showFullActivity.
        if (mDeservePropGiftPackagePresenter == null && mActivity instanceof LivePullActivity) {
            mDeservePropGiftPackagePresenter = new DeservePropGiftPackagePresenter(mActivity, message -> {
                showFullActivity(message.getWebUrl(), message.getShowTime());
                return Unit.INSTANCE;
            });
        }
    }

    public void showFullActivity(String webUrl, long showTime) {
        // Requests that arrive while the host is paused or finishing are dropped, not queued.
        if (!isOnResume() || isFinishing()) {
            return;
        }
        FullScreenWebActivity.launch(getActivity(), webUrl, showTime);
    }

    /**
     * 显示新的banner
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void showNewBanner(Activity activity) {
        // A null activity or empty picWebUrl leaves any current new banner in place; otherwise the
        // old banner web views are destroyed and removed before the replacement is built.
        if (activity != null && !TextUtils.isEmpty(activity.picWebUrl)) {
            for (int i = 0; i < mNewBannerContainer.getChildCount(); i++) {
                QsbkWebView oldWebView = (QsbkWebView) mNewBannerContainer.getChildAt(i).findViewById(R.id.web_view_banner);
                if (oldWebView != null) {
                    oldWebView.onDestroy();
                    oldWebView.destroy();
                }
            }
            mNewBannerContainer.removeAllViews();

            FrameLayout.LayoutParams mlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.live_activity_webview_new_banner, mNewBannerContainer, false);
            view.setLayoutParams(mlp);

            QsbkWebView webView = view.findViewById(R.id.web_view_banner);
            webView.init((WebPluginHost) getActivity(), PluginRegistry.getInstance().getPluginMap());
            webView.setBackgroundColor(0);
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.setWebViewClient(new AppWebViewClient());
            webView.setWebChromeClient(new BridgeChromeClient());
            // The new banner is attached only when UrlSniffer invokes the callback, leaving the
            // container empty until then.
            UrlSniffer.sniffer(webView, activity.picWebUrl, () -> mNewBannerContainer.addView(view));
        }
    }

    private void statActivity() {
        // Both the host activity and its anchor are needed for the click stat; a missing one is
        // logged and the stat skipped.
        if (mActivity == null) {
            StatHelper.d(TAG, "statActivity: mActivity is null, return");
            return;
        }

        User anchor = mActivity.getAnchor();
        if (anchor != null) {
            LiveStats.statActivityClick(mActivity.getRoomId(), anchor);
        } else {
            StatHelper.d(TAG, "statActivity: anchor is null, return");
        }
    }

    /**
     * 显示或隐藏底部banner，容器为空时不处理
     */
    public void showOrHideBottomRightBanner(boolean show) {
        if (mBottomBannerContainer != null) {
            if (mBottomBannerContainer.getChildCount() == 0) {
                return;
            }
            if (show) {
                mBottomBannerContainer.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden banner takes no layout space.
                mBottomBannerContainer.setVisibility(View.GONE);
            }
        }
    }
}
