/*
 * Applies a room's decoration to the live room views: background image, avatar cover, user-info
 * background, and text and button colours. It also plays comment-effect particle animations from a
 * queue. URLs from type 215 messages go into mEffectUrls, and mLoadingEffect marks a running
 * chain, so only one chain drains the queue at a time. Each step of the chain polls one URL,
 * fetches its bitmap with one retry, emits particles for 5 s, waits 1 s and polls again until the
 * queue is empty. The views are looked up on the first loadDecorData call.
 */
package qsbk.app.live.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import account.FrescoImageLoader;

import java.util.concurrent.LinkedBlockingDeque;

import app.config.AppServices;
import app.config.ScreenUtils;
import app.config.ConfigManager;

import particle.ParticleSystem;

import qsbk.app.live.R;
import qsbk.app.live.model.LiveCommentEffectMessage;
import qsbk.app.stream.model.LiveMessage;

import app.page.DecorData;

public class DecorPresenter extends LivePresenter {
    private final View mEmitterView;
    private SimpleDraweeView mDecorBgSdv;
    private SimpleDraweeView mAvatarCoverSdv;
    private SimpleDraweeView mUserInfoBgWdv;
    private TextView mNameTv;
    private TextView mOnlineUserCounterTv;
    private TextView mFollowAnchorTv;
    private View mUserInfoView;
    private String mTemplate;
    private String mUserInfoBgUrl;
    private ParticleSystem mParticleSystem;
    /**
     * Filled by filterMessage and drained one URL at a time by loadEffect; emptied by
     * stopAnimation(true) and detachActivity.
     */
    private LinkedBlockingDeque<String> mEffectUrls = new LinkedBlockingDeque<>();
    /**
     * Stays true from the first poll until loadEffect finds the queue empty, including during each
     * animation. While it is true, new URLs only join the queue and never start a second chain.
     */
    private boolean mLoadingEffect = false;

    public DecorPresenter(FragmentActivity activity) {
        super(activity);
        mEmitterView = findViewById(R.id.live_comment_effect);
    }


    /**
     * retry counts the extra attempts left; loadEffect passes 1, so a URL is tried at most twice
     * before it is skipped. A null or recycled bitmap skips the URL without a retry. Either way
     * the chain moves on, so one bad URL never stalls the queue.
     */
    private void getBitmap(final String url, final int retry) {
        final Context context = mActivity;
        AppServices.getInstance().getImageProvider()
                .getCacheBitmap(context, url, new FrescoImageLoader.BitmapCallback() {
                    @Override
                    public void call(Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled()) {
                            startAnimation(bitmap);
                        } else {
                            // nothing to show, move on to the next queued effect
                            loadEffect();
                        }
                    }

                    @Override
                    public void fail() {
                        if (retry > 0) {
                            getBitmap(url, retry - 1);
                        } else {
                            // give up on this effect, move on to the next queued effect
                            loadEffect();
                        }
                    }
                });
    }

    /**
     * Binds the views only once, keyed on mDecorBgSdv being null, and makes adjust_contain's
     * background transparent at the same time.
     */
    private void initView() {
        if (mDecorBgSdv == null) {
            mDecorBgSdv = findViewById(R.id.iv_decor_bg);
            mUserInfoView = findViewById(R.id.ll_live_user_info);
            mUserInfoBgWdv = findViewById(R.id.iv_user_info_bg);
            mAvatarCoverSdv = findViewById(R.id.iv_avatar_cover);
            mNameTv = findViewById(R.id.tv_name);
            mOnlineUserCounterTv = findViewById(R.id.tv_online_user_count);
            mFollowAnchorTv = findViewById(R.id.btn_follow_anchor);

            findViewById(R.id.adjust_contain).setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * The flag is set before the poll, so filterMessage already sees the chain as busy; an empty
     * queue clears the flag and ends the chain.
     */
    private void loadEffect() {
        mLoadingEffect = true;
        String url = mEffectUrls.poll();
        if (!TextUtils.isEmpty(url)) {
            getBitmap(url, 1);
        } else {
            mLoadingEffect = false;
        }
    }

    /**
     * An empty URL leaves the view untouched, including its visibility. Otherwise the URL is
     * expanded with mTemplate, so mTemplate must be set before this is called, as loadDecorData
     * does.
     */
    private void loadImage(SimpleDraweeView sdv, String url) {
        if (!TextUtils.isEmpty(url)) {
            url = ConfigManager.templateReplace(mTemplate, url);

            sdv.setVisibility(View.VISIBLE);
            sdv.setHierarchy(new GenericDraweeHierarchyBuilder(mActivity.getResources()).setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY).build());
            sdv.setImageURI(url);
        }
    }

    /**
     * A null or malformed colour string makes parseColor throw; the exception is printed and the
     * text keeps its current colour.
     */
    private void setTextColor(TextView textView, String colorStr) {
        try {
            int color = Color.parseColor(colorStr);
            textView.setTextColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Timing for each effect: emission starts from the bottom of mEmitterView into
     * mLargeGiftAnimLayout, stops after 5000 ms, and the next URL is loaded 1000 ms later, so
     * effects start about 6 s apart.
     */
    private void startAnimation(final Bitmap bitmap) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mParticleSystem =
                        new ParticleSystem(mActivity, 15, bitmap, 1500)
                                .setAcceleration(0.0002f, 90)
                                .setInitialRotationRange(0, 30)
                                .setScaleRange(0.8f, 1.0f)
                                .setSpeedModuleAndAngleRange(0f, 0.1f, 0, 180);
                mParticleSystem.setParentViewGroup(mActivity.mLargeGiftAnimLayout);
                mParticleSystem.emitWithGravity(mEmitterView, Gravity.BOTTOM, 8);

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Passing false only stops emission and keeps the queue and the busy flag,
                        // so the chain goes on.
                        stopAnimation(false);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadEffect();
                            }
                        }, 1000);
                    }
                }, 5000);
            }
        });
    }

    /**
     * Moves the running emitter to mEmitterView's current position; it does nothing when no chain
     * is active or no particle system exists yet.
     */
    public void adjustAnimation() {
        if (mLoadingEffect && mParticleSystem != null) {
            mParticleSystem.configureEmiter(mEmitterView, Gravity.BOTTOM);
        }
    }

    @Override
    public void detachActivity() {
        super.detachActivity();
        // Drops the queued URLs and cancels any particles in flight.
        mEffectUrls.clear();
        if (mParticleSystem != null) {
            mParticleSystem.cancel();
        }
    }

    @Override
    public boolean filterMessage(LiveMessage message) {
        boolean handled = false;
        // A type 215 message always counts as handled, even when its URL is empty and nothing is
        // queued.
        if (message.getMessageType() == 215) {
            handled = true;
            final String effectUrl = ((LiveCommentEffectMessage) message).getEffectUrl();
            if (!TextUtils.isEmpty(effectUrl)) {
                mEffectUrls.add(effectUrl);
                if (!mLoadingEffect) {
                    loadEffect();
                }
            }
        }
        return handled;
    }

    /**
     * Posted so that the user-info view's width and height are read later. The background image is
     * sized to exactly those values, and then the view's own background is cleared. It needs
     * initView to have run, which loadDecorData ensures; without an avatarBg URL nothing changes.
     */
    public void layoutUserInfoBg() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mUserInfoBgUrl)) {
                    ViewGroup.LayoutParams bgLayoutParams = mUserInfoBgWdv.getLayoutParams();
                    bgLayoutParams.width = mUserInfoView.getWidth();
                    bgLayoutParams.height = mUserInfoView.getHeight();
                    mUserInfoBgWdv.setLayoutParams(bgLayoutParams);
                    loadImage(mUserInfoBgWdv, mUserInfoBgUrl);
                    mUserInfoView.setBackgroundResource(R.color.transparent);
                }
            }
        });
    }

    public void loadDecorData(DecorData decor) {
        if (decor != null) {
            initView();
            mTemplate = decor.imageTemplate;
            mUserInfoBgUrl = decor.avatarBg;
            loadImage(mDecorBgSdv, decor.bigGg);
            // The avatar cover is loaded only while the avatar itself is visible.
            if (findViewById(R.id.iv_avatar).getVisibility() == View.VISIBLE) {
                loadImage(mAvatarCoverSdv, decor.avatarFg);
            }
            layoutUserInfoBg();
            setTextColor(mNameTv, decor.nameColor);
            setTextColor(mOnlineUserCounterTv, decor.userCountColor);
            setTextColor(mFollowAnchorTv, decor.followTextColor);
            try {
                // The follow button gets a 12dp rounded rectangle filled with followBtnColor; a
                // missing or bad colour is caught and leaves the previous background.
                GradientDrawable followBtnDrawable = new GradientDrawable();
                followBtnDrawable.setCornerRadius(ScreenUtils.dp2Px(12));
                followBtnDrawable.setShape(GradientDrawable.RECTANGLE);
                followBtnDrawable.setColor(Color.parseColor(decor.followBtnColor));
                mFollowAnchorTv.setBackgroundDrawable(followBtnDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the decor background is toggled; before loadDecorData has bound the views this does
     * nothing.
     */
    public void setVisibility(int visibility) {
        if (mDecorBgSdv != null) {
            mDecorBgSdv.setVisibility(visibility);
        }
    }

    /**
     * With cleanRequest set, it also empties the queue and clears the busy flag, so the next type
     * 215 message starts a new chain.
     */
    public void stopAnimation(boolean cleanRequest) {
        if (mParticleSystem != null) {
            mParticleSystem.stopEmitting();
        }
        if (cleanRequest) {
            mEffectUrls.clear();
            mLoadingEffect = false;
        }
    }
}
