/*
 * Drives a beauty and effect rendering SDK for live-stream screens. init() checks for a license
 * file, then creates and configures a RenderManager, then on the UI thread builds the beauty
 * fragment and restores saved beauty and sticker state. The sticker, animoji, AR scan and
 * beauty/filter fragments report user choices through callbacks, which turn them into EffectConfig
 * entries queued by setEffect. fireEffects drains that queue into the RenderManager, and
 * processTexture renders frames while effects are on. Both queue methods hold mEffectLock, so
 * enqueueing and draining can run on different threads. showFeature and closeFeature change which
 * feature fragment shows in the board container, and onFragmentWorking closes fragments whose
 * effects conflict with the active one.
 */
package qsbk.app.stream.bytedance;

import app.beauty.EffectConfig;
import app.beauty.ResourcePaths;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.bytedance.labcv.effectsdk.RenderManager;

import java.io.File;
import java.util.LinkedList;

import app.config.AccountStore;
import app.config.ToastUtils2;
import app.config.AppServices;
import app.config.RemixLogger;
import app.config.ScreenUtils;
import app.config.FileUtils;

import qsbk.app.core.mvp.BasePresenter;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.stream.R;
import qsbk.app.stream.bytedance.fragment.EffectFragment;
import qsbk.app.stream.bytedance.fragment.StickerFragment;
import qsbk.app.stream.bytedance.fragment.TabStickerFragment;
import qsbk.app.stream.bytedance.model.ComposerNode;

import stream.AnchorLiveView;
import stream.PushLiveView;
import stream.PeerCallWindowView;

/**
 * 字节跳动 SDK 初始化和进行 effect 以及美颜等动作的 Presenter
 */
public class ByteDanceRenderPresenter extends BasePresenter {

    public static final String TAG = "ByteDanceRenderPresenter";

    /**
     * Guards mEffectNodes; setEffect and fireEffects both hold it for the whole time they touch
     * the queue.
     */
    private final Object mEffectLock = new Object();
    /**
     * Volatile because the beauty fragment callback writes it and processTexture reads it,
     * possibly from another thread; while false, processTexture skips the SDK and returns false.
     */
    private volatile boolean mEffectOn = true;

    /**
     * Null until init succeeds and again after deInit; every SDK call in this class checks it for
     * null first.
     */
    private RenderManager mRenderManager;

    /**
     * FIFO queue of pending effect changes; setEffect creates it lazily, so null means nothing has
     * been queued yet.
     */
    private LinkedList<EffectConfig> mEffectNodes;
    /**
     * Last chosen resource paths. Null or empty means nothing is selected, and setStickerSelected
     * treats both the same through TextUtils.isEmpty.
     */
    private String mSavedStickerPath, mSavedArscanPath, mSavedAnimojiPath;

    /**
     * Created once by generateFragment(TAG_EFFECT) and reused; onFragmentWorking compares against
     * it by identity.
     */
    public EffectFragment mEffectFragment;
    private StickerFragment mStickerFragment, mAnimojiFragment, mARScanFragment;

    private FrameLayout mFeatureContainer;
    /**
     * Stays null unless setOnInitErrorListener is called, in which case notifyInitError does
     * nothing.
     */
    private Runnable mOnInitErrorCallback;
    /**
     * isSticker and isBeauty carry the on/off state of stickers and beauty. setValue is used on
     * the main thread and postValue from the setEffectOn callback.
     */
    public MutableLiveData<Boolean> isSticker = new MutableLiveData<>();
    public MutableLiveData<Boolean> isBeauty = new MutableLiveData<>();

    public ByteDanceRenderPresenter(FragmentActivity activity) {
        super(activity);

        // If this lookup returns null, showFeature looks the view up again before using it.
        mFeatureContainer = findViewById(R.id.board_container);
    }

    /**
     * Given to the sticker, AR scan and beauty fragments; it returns true for every type.
     */
    private final AvailabilityChecker mCheckAvailableCallback = type -> true;

    private EffectFragment generateEffectFragment() {
        final EffectFragment fragment = new EffectFragment();
        final Bundle bundle = new Bundle();
        bundle.putBoolean("body", true);
        bundle.putSerializable("effect_type", EffectType.CAMERA);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the cached fragment for a tag, building it and wiring its callback on the first
     * call. Each new fragment is stored in its field, so later calls and onFragmentWorking see the
     * same instance. An unknown tag returns null, and showFeature then adds nothing.
     */
    private Fragment generateFragment(String tag) {
        switch (tag) {
            case TAG_STICKER: {
                if (mStickerFragment != null) return mStickerFragment;
                StickerFragment fragment = (StickerFragment) new TabStickerFragment()
                        .setCheckAvailableCallback(mCheckAvailableCallback)
                        .setType(256);
                // Receives the chosen file, or null when the sticker is cleared. The path is saved
                // and persisted before the PK punish check. If that check shows the toast and
                // returns, setStickerSelected is not reached, so no sticker config is queued.
                fragment.setCallback(file -> {
                    mSavedStickerPath = file == null ? "" : file.getAbsolutePath();
                    AccountStore.INSTANCE.setLiveSticker(mSavedStickerPath);
                    if (mBaseActivity instanceof AnchorLiveView) {
                        if (((AnchorLiveView) mBaseActivity).pkInPunish() && !((AnchorLiveView) mBaseActivity).getPkPunishResult()) {
                            ToastUtils2.Short(R.string.live_pk_punish_pic_disable);
                            return;
                        }
                    }
                    // Choosing a sticker, but not clearing one, runs onFragmentWorking, which
                    // closes the AR scan fragment.
                    if (file != null) onFragmentWorking(mStickerFragment);
                    setStickerSelected();
                });
                return mStickerFragment = fragment;
            }
            case TAG_ANIMOJI: {
                if (mAnimojiFragment != null) return mAnimojiFragment;
                StickerFragment fragment = new StickerFragment()
                        .setType(512);
                fragment.setCallback(file -> {
                    mSavedAnimojiPath = file == null ? null : file.getAbsolutePath();
                    if (file != null) onFragmentWorking(mAnimojiFragment);
                    if (file == null) {
                        // Stickers and AR scan are closed when an animoji is chosen. They are
                        // re-applied here only if they still have a saved non-empty path.
                        if (!TextUtils.isEmpty(mSavedStickerPath) && mStickerFragment != null) mStickerFragment.recoverState(mSavedStickerPath);
                        if (!TextUtils.isEmpty(mSavedArscanPath)) mARScanFragment.recoverState(mSavedArscanPath);
                        if (mEffectFragment != null) mEffectFragment.recoverState(); // animoji 关闭时还原其他效果
                    }
                });
                return mAnimojiFragment = fragment;
            }
            case TAG_ARSCAN: {
                if (mARScanFragment != null) return mARScanFragment;
                StickerFragment fragment = new StickerFragment().setCheckAvailableCallback(mCheckAvailableCallback)
                        .setType(768);
                // Choosing an AR scan item closes the sticker fragment through onFragmentWorking;
                // clearing one only nulls the saved path.
                fragment.setCallback(file -> {
                    mSavedArscanPath = file == null ? null : file.getAbsolutePath();
                    if (file != null) onFragmentWorking(mARScanFragment);
                });
                return mARScanFragment = fragment;
            }
            case TAG_EFFECT: { // 实际用来处理美颜/美型/滤镜
                if (mEffectFragment != null) return mEffectFragment;
                // The local variable is captured by onDefaultClick below, so that callback passes
                // the same instance that onFragmentWorking compares with mEffectFragment.
                Fragment fragment = mEffectFragment = generateEffectFragment();
                mEffectFragment.setCheckAvailableCallback(mCheckAvailableCallback)
                        .setCallback(new EffectFragment.EffectCallback() {
                            @Override
                            public void onDefaultClick() {

                                // A default beauty click counts as beauty taking over.
                                // onFragmentWorking then closes the sticker, animoji and AR scan
                                // fragments and clears their saved paths.
                                ByteDanceRenderPresenter.this.onFragmentWorking(fragment);
                            }

                            @Override
                            public void onFilterSelected(File filePath) {
                                RemixLogger.w(TAG, "generateFragment onFilterSelected path " + filePath);
                                // A null file queues an EFFECT_FILTER with an empty path rather
                                // than a null one.
                                EffectConfig effectConfig = new EffectConfig(EffectConfig.EFFECT_FILTER, filePath != null ? filePath.getAbsolutePath() : "");
                                ByteDanceRenderPresenter.this.setEffect(effectConfig);
                            }

                            @Override
                            public void onFilterValueChanged(float filterValue) {
                                RemixLogger.d(TAG, "generateFragment onFilterValueChanged EFFECT_SET_FILTER_IDENSITY " + filterValue);
                                ByteDanceRenderPresenter.this.setEffect(new EffectConfig(EffectConfig.EFFECT_SET_FILTER_IDENSITY, filterValue));
                            }

                            @Override
                            public void setEffectOn(boolean isOn) {
                                RemixLogger.d(TAG, "generateFragment setEffectOn " + isOn);
                                // Turning effects off only gates processTexture; queued configs
                                // stay in the queue and fireEffects still applies them.
                                mEffectOn = isOn;
                                isBeauty.postValue(isOn);
                            }

                            @Override
                            public void updateComposeNodeIntensity(ComposerNode node) {
                                RemixLogger.d(TAG, "generateFragment updateComposeNodeIntensity " + node.getNode());
                                // The node name is appended to the compose root path, and the
                                // result is queued with the node's key and value as
                                // EFFECT_SET_BEAUTY_PARAM.
                                String combinePath = ResourcePaths.getComposePath() + node.getNode();
                                RemixLogger.d(TAG, "generateFragment EFFECT_SET_BEAUTY_PARAM " + combinePath
                                        + " " + node.getKey() + " " + node.getValue());
                                ByteDanceRenderPresenter.this.setEffect(new EffectConfig(EffectConfig.EFFECT_SET_BEAUTY_PARAM,
                                        combinePath, node.getKey(), node.getValue()));
                            }

                            @Override
                            public void updateComposeNodes(String[] nodes) {
                                for (String node : nodes) {
                                    RemixLogger.d(TAG, "generateFragment updateComposeNodes " + node);
                                }
                                String composeRootPath = ResourcePaths.getComposePath();
                                // Maps each node name to a full path in the same order; for nodes
                                // ["a","b"] and root R it gives [R+"a", R+"b"]. An empty array
                                // queues an empty path array.
                                String[] paths = new String[nodes.length];
                                RemixLogger.d(TAG, "generateFragment EFFECT_SET_NODES ");
                                for (int i = 0; i < nodes.length; i++) {
                                    paths[i] = composeRootPath + nodes[i];
                                    RemixLogger.d(TAG, "generateFragment EFFECT_SET_NODES path:" + paths[i]);
                                }
                                ByteDanceRenderPresenter.this.setEffect(new EffectConfig(EffectConfig.EFFECT_SET_NODES, paths));
                            }
                        });
                return fragment;
            }
            default:
                return null;
        }
    }

    /**
     * Keeps conflicting effects from stacking when a fragment becomes active. Beauty closes
     * sticker, animoji and AR scan. Sticker and AR scan close each other. Animoji closes beauty,
     * sticker and AR scan. Any other fragment changes nothing.
     */
    private void onFragmentWorking(Fragment fragment) {
        if (fragment == mEffectFragment) {
            if (mStickerFragment != null) {
                // Once the path is nulled, later beauty clicks skip onClose and skip re-queuing
                // the sticker.
                if (mSavedStickerPath != null) { // stop only once
                    mStickerFragment.onClose();
                    mSavedStickerPath = null;
                    setStickerSelected();
                }
            } else {
                // The sticker fragment may not exist yet while a path restored in init is set.
                // Clearing it still updates the button and queues a sticker config with a null
                // path.
                if (mSavedStickerPath != null) {
                    mSavedStickerPath = null;
                    setStickerSelected();
                }
            }
            if (mAnimojiFragment != null && mSavedAnimojiPath != null) {
                mAnimojiFragment.onClose();
                mSavedAnimojiPath = null;
            }
            if (mARScanFragment != null && mSavedArscanPath != null) {
                mARScanFragment.onClose();
                mSavedArscanPath = null;
            }
        } else if (fragment == mStickerFragment) {
            if (mARScanFragment != null) mARScanFragment.onClose();
        } else if (fragment == mAnimojiFragment) {
            if (mEffectFragment != null) mEffectFragment.onClose();
            if (mStickerFragment != null) mStickerFragment.onClose();
            if (mARScanFragment != null) mARScanFragment.onClose();
        } else if (fragment == mARScanFragment) {
            if (mStickerFragment != null) mStickerFragment.onClose();
        }
    }

    /**
     * Syncs the sticker button and isSticker with mSavedStickerPath, then queues that path as
     * EFFECT_STICKER. With no parent activity or no button view, it returns before queuing
     * anything. setValue means this must run on the main thread.
     */
    private void setStickerSelected() {
        if (mParentActivity == null) return;
        View sticker = findViewById(R.id.ll_start_sticker);
        if (sticker == null) return;
        boolean selected = !TextUtils.isEmpty(mSavedStickerPath);
        sticker.setSelected(selected);
        isSticker.setValue(selected);
        setEffect(new EffectConfig(EffectConfig.EFFECT_STICKER, mSavedStickerPath));

    }

    public boolean closeFeature() {
        // getShowingFeatureFragment returns only the first visible fragment in its priority order.
        // The return value is true only when a fragment was actually hidden.
        Fragment fragment = getShowingFeatureFragment();
        if (fragment != null) {
            // commitAllowingStateLoss lets the hide go through even after the activity has saved
            // its state.
            getActivity().getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
        mFeatureContainer.setVisibility(View.GONE);
        ScreenUtils.setTransparentNavigationBar(getActivity());
        return fragment != null;
    }

    /**
     * Calling it again after the first call does nothing, because the field is nulled. Queued
     * configs are kept.
     */
    public void deInit() {
        RemixLogger.d(TAG, "deInit");
        if (mRenderManager != null) {
            mRenderManager.release();
            mRenderManager = null;
        }
    }

    @Override
    public void detachActivity() {
        super.detachActivity();
        deInit();
    }

    /**
     * Polls the queue in FIFO order and applies each config to the SDK, holding the lock
     * throughout. If mRenderManager is null, entries are still removed and dropped, as are types
     * with no case here. SDK results are only logged.
     */
    public void fireEffects() {
        synchronized (mEffectLock) {
            if (mEffectNodes == null) return;
            RemixLogger.v(TAG, "byteDance fireEffects " + mEffectNodes.size());
            while (!mEffectNodes.isEmpty()) {
                EffectConfig effectConfig = mEffectNodes.poll();
                // A null entry, which setEffect does not reject, ends the drain. Entries behind it
                // stay queued for the next call.
                if (effectConfig == null) break;
                switch (effectConfig.getEffectType()) {
                    case EffectConfig.EFFECT_STICKER:
                        if (mRenderManager != null) {
                            String stickerPath = effectConfig.getResourcePath();
                            boolean result = mRenderManager.setSticker(stickerPath);
                            RemixLogger.e(TAG, "byteDance setFilter: result=%b, stickerPath=%s", result, stickerPath);
                        }
                        break;
                    case EffectConfig.EFFECT_FILTER:
                        if (mRenderManager != null) {
                            String filterPath = effectConfig.getResourcePath();
                            boolean result = mRenderManager.setFilter(filterPath);
                            if (!result) {
                                RemixLogger.e(TAG, "byteDance setFilter: failed, filterPath=%s",
                                        filterPath);
                            } else {
                                RemixLogger.e(TAG, "byteDance setFilter: success, filterPath=%s",
                                        filterPath);
                            }
                        }
                        break;
                    case EffectConfig.EFFECT_SET_FILTER_IDENSITY:
                    // Both types send getEffectValue to updateIntensity with the same first
                    // argument, 12, that init uses to set the starting value.
                    case EffectConfig.EFFECT_UPDATE_VALUE:
                        if (mRenderManager != null) {
                            float value = effectConfig.getEffectValue();
                            boolean result = mRenderManager.updateIntensity(12, value);
                            RemixLogger.e(TAG, "byteDance updateIntensity: result=%b, value=%f",
                                    result, value);
                        }
                        break;
                    case EffectConfig.EFFECT_SET_NODES:
                        if (mRenderManager != null) {
                            String[] nodes = effectConfig.getComposerNodes();
                            int result = mRenderManager.setComposerNodes(nodes);
                            RemixLogger.e(TAG, "byteDance setComposerNodes: result=%d", result);
                            // After the nodes are set, each path's existence on disk is logged as
                            // a diagnostic; the result does not change what was applied.
                            if (nodes != null) {
                                for (String node : nodes) {
                                    boolean exits = FileUtils.isFileExist(node);
                                    RemixLogger.e(TAG, "byteDance setComposerNodes: exits=%b, node=%s",
                                            exits, node);
                                }
                            }
                        }
                        break;
                    case EffectConfig.EFFECT_SET_BEAUTY_PARAM:
                    case EffectConfig.EFFECT_SET_SHAPE:
                        if (mRenderManager != null) {
                            String resPath = effectConfig.getResourcePath();
                            String key = effectConfig.getKey();
                            float intensity = effectConfig.getEffectValue();
                            int result = mRenderManager.updateComposerNodes(resPath, key, intensity);
                            boolean exist = FileUtils.isFileExist(resPath);
                            RemixLogger.e(TAG, "byteDance updateComposerNodes: result=%d, resPath=%s(exist=%b), key=%s, value=%f",
                                    result, resPath, exist, key, intensity);
                        }
                        break;

                }
            }
        }
    }

    /**
     * Only exactly 0, 90, 180 and 270 are mapped; any other value, such as 45 or -90, falls to
     * CLOCKWISE_ROTATE_0.
     */
    public BytedEffectConstants.Rotation getRotation(int rotation) {
        switch (rotation) {
            case 90:
                return BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_90;
            case 180:
                return BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_180;
            case 270:
                return BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_270;
            case 0:
            default:
                return BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_0;
        }

    }

    /**
     * Checks in the order beauty, sticker, animoji, AR scan, and returns the first one not hidden
     * even if several are visible.
     */
    public Fragment getShowingFeatureFragment() {
        if (mEffectFragment != null && !mEffectFragment.isHidden()) {
            return mEffectFragment;
        } else if (mStickerFragment != null && !mStickerFragment.isHidden()) {
            return mStickerFragment;
        } else if (mAnimojiFragment != null && !mAnimojiFragment.isHidden()) {
            return mAnimojiFragment;
        } else if (mARScanFragment != null && !mARScanFragment.isHidden()) {
            return mARScanFragment;
        }
        return null;
    }

    /**
     * Needs a non-null activity. It returns early if already inited, then checks the license,
     * inits and configures the SDK, and finally restores the UI on the main thread.
     */
    public void init() {
        if (isInited()) {
            RemixLogger.d(TAG, "init ignored when has already inited");
            return;
        }
        RemixLogger.d(TAG, "init");
        final FragmentActivity activity = getActivity();
        String licensePath = ResourcePaths.getLicensePath(activity);
        // Without a license file, the dialog appears only on PeerCallWindowView or PushLiveView
        // screens. mRenderManager stays null, so rendering and SDK calls do nothing.
        if (!FileUtils.isFileExist(licensePath)) {
            if (activity instanceof PeerCallWindowView || activity instanceof PushLiveView) {
                String tips = AccountStore.INSTANCE.getLaunchBeautyTips();
                // Falls back to a fixed tip when AccountStore has none.
                if (TextUtils.isEmpty(tips)) tips = "请联系客服微信 example_service 进行开通";
                AppServices.showDialogFragment(activity, new DialogBuilder.Builder(R.style.SimpleDialog)
                        .title("美颜高级功能暂时无法使用").message(tips)
                        .positiveAction(activity.getString(R.string.i_got_it)), "byte_dance_license_invalid");
            }
            return;
        }

        // Starting at -1 means an exception in the constructor or in init counts as failure.
        int retCode = -1;
        try {
            mRenderManager = new RenderManager();
            retCode = mRenderManager.init(activity, ResourcePaths.getModelDir(), licensePath);
        } catch (Throwable throwable) {
            RemixLogger.e(TAG, "byte dance render init error", throwable);
        }
        // Any nonzero code drops the manager, so isInited stays false and a later init call
        // retries from scratch.
        if (retCode != 0) {
            mRenderManager = null;
            RemixLogger.e(TAG, "byteDance init failed");
            return;
        }

        if (mRenderManager != null) {
            // Failures in these configuration steps are only logged; init continues.
            if (!mRenderManager.set3Buffer(false)) {
                RemixLogger.e(TAG, "byteDance 3Buffer false failed");
            }
            if (!mRenderManager.setPipeline(true)) {
                RemixLogger.e(TAG, "byteDance setPipeline failed");
            }
            if (!mRenderManager.updateIntensity(12, 0F)) {
                RemixLogger.e(TAG, "byteDance updateIntensity failed");
            }
        }

        // Fragment creation and LiveData.setValue must happen on the main thread, so the UI
        // restore is posted there even when init runs elsewhere.
        activity.runOnUiThread(() -> {
            EffectFragment fragment = (EffectFragment) generateFragment(TAG_EFFECT);
            if (fragment != null) {
                // A fragment with cached state replays it. Otherwise onDefaultClick applies the
                // default beauty, which also clears stickers through onFragmentWorking before the
                // sticker path is restored below.
                if (fragment.hasCachedState()) {
                    fragment.recoverState();
                } else {
                    fragment.onDefaultClick();
                }
            }

            boolean beautify = fragment != null && fragment.hasEffect();
            isBeauty.setValue(beautify);

            View view = findViewById(R.id.ll_start_beauty);
            if (view != null) view.setSelected(beautify);

            // The last sticker is restored from AccountStore and queued by setStickerSelected,
            // after the default beauty click could have cleared it.
            mSavedStickerPath = AccountStore.INSTANCE.getLiveSticker();
            setStickerSelected();
        });
    }

    public boolean isInited() {
        // Also checks the manager's own flag, not just that the field is non-null.
        return mRenderManager != null && mRenderManager.isInited();
    }

    public boolean isShowing() {
        // True only when the container is visible and at least one feature fragment is not hidden.
        return mFeatureContainer != null && mFeatureContainer.getVisibility() == View.VISIBLE && getShowingFeatureFragment() != null;
    }

    public void notifyInitError() {
        if (mOnInitErrorCallback != null) postDelayed(mOnInitErrorCallback);
    }

    public void onNavigationBarStatusChanged(int height) {
        if (mFeatureContainer != null) {
            // The cast requires the container's layout params to be MarginLayoutParams. The bottom
            // margin becomes the given height, so 0 puts the panel back at the bottom.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFeatureContainer.getLayoutParams();
            layoutParams.bottomMargin = height;
            mFeatureContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * Renders texture into dest through the SDK, converting rotation degrees with getRotation.
     * Returns false without calling the SDK when it is not inited or effects are off. Queued
     * configs are not applied here; fireEffects does that separately.
     */
    public boolean processTexture(final int texture, final int srcWidth, final int srcHeight, final int dest,
                                  final int rotation, final long extra) {
        if (mRenderManager != null && mEffectOn) {
            return mRenderManager.processTexture(texture, srcWidth, srcHeight, dest, getRotation(rotation), extra);
        }
        return false;
    }

    /**
     * Re-queues the saved sticker; resetSticker queues an empty path instead. Neither touches
     * mSavedStickerPath, so a reset can be undone by recoverSticker. Both do nothing before init.
     */
    public void recoverSticker() {
        if (mRenderManager == null) return;
        setEffect(new EffectConfig(EffectConfig.EFFECT_STICKER, mSavedStickerPath));
    }

    public void resetSticker() {
        if (mRenderManager == null) return;
        setEffect(new EffectConfig(EffectConfig.EFFECT_STICKER, ""));
    }

    /**
     * Appends with no de-duplication. fireEffects applies every entry in order, so for a given
     * setting the last queued value is the one left in effect.
     */
    public void setEffect(EffectConfig effectConfig) {
        synchronized (mEffectLock) {
            if (mEffectNodes == null) mEffectNodes = new LinkedList<>();
            mEffectNodes.add(effectConfig);
        }
    }

    public void setOnInitErrorListener(Runnable onInitErrorCallback) {
        mOnInitErrorCallback = onInitErrorCallback;
    }

    /**
     * In one transaction, hides the visible feature fragment and shows the fragment for the tag,
     * reusing one found by tag or creating it through generateFragment.
     */
    public void showFeature(String tag) {
        if (mFeatureContainer == null) mFeatureContainer = findViewById(R.id.board_container);
        mFeatureContainer.setVisibility(View.VISIBLE);
        ScreenUtils.setNonTransparentNavigationBar(getActivity());
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = getShowingFeatureFragment();
        if (fragment != null) transaction.hide(fragment);
        fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = generateFragment(tag);
            if (fragment != null) {
                transaction.add(R.id.board_container, fragment, tag)
                        .show(fragment);
            }
        } else transaction.show(fragment);
        // Commits synchronously, so the fragment is attached before the delayed sticker selection
        // below runs.
        transaction.commitNowAllowingStateLoss();
        if (TextUtils.equals(tag, ByteDanceRenderPresenter.TAG_STICKER) &&
                !TextUtils.isEmpty(mSavedStickerPath)) { // recover with delay
            // Re-selects the saved sticker item 1000 ms later, and only if the sticker fragment
            // still exists then.
            postDelayed(() -> {
                if (mStickerFragment != null) mStickerFragment.setSelectItem(mSavedStickerPath);
            }, 1000L);
        }

    }

    /**
     * CAMERA is the value generateEffectFragment puts in the beauty fragment's arguments.
     */
    public enum EffectType {
        CAMERA,
        VIDEO,
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Used both as keys in generateFragment and as FragmentManager tags in showFeature, so each
     * tag maps to one fragment in both places.
     */
    public static final String TAG_STICKER = "sticker", TAG_ARSCAN = "arscan",
            TAG_ANIMOJI = "animoji", TAG_EFFECT = "effect";

    /**
     * mCheckAvailableCallback is the implementation passed to the fragments here.
     */
    public interface AvailabilityChecker {

        boolean checkAvailable(int type);
    }
}
