/*
 * Handles payment-related live messages by opening one of three promotional dialogs, and offers
 * balance queries plus an "insufficient balance" dialog that leads to the payment screen.
 * filterMessage dispatches on message type and skips every dialog while a guide is running. The
 * discount dialog opens only after its background image is prefetched to disk. The special-gift
 * dialog needs a resource directory named by an md5, which is downloaded as a zip, checked and
 * unzipped when absent. The dialog fields are shared so that dismissDialog can close any that are
 * open, and detachActivity drops the pending download listener.
 */
package qsbk.app.live.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import net.RequestBuilder;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;

import app.config.AppServices;
import app.config.CachePaths;
import app.config.ConfigManager;
import app.config.DownloadTask;
import app.config.FileDownloader;
import app.config.FileUtils;
import app.config.Md5Utils;
import app.config.ToastUtils2;
import app.config.ZipUtils;

import org.json.JSONObject;

import pay.stat.PayStat;

import guide.GuideManager;

import com.bytedance.applog.tracker.ClickTracker;

import qsbk.app.core.model.GiftData;
import qsbk.app.core.mvp.BasePresenter;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveNewerBindPhoneGiftMessage;
import qsbk.app.live.model.LiveNewerDiscountMessage;
import qsbk.app.live.model.LiveNewerSpecialGiftMessage;
import qsbk.app.live.ui.LiveBaseActivity;
import qsbk.app.live.ui.pay.NewerSpecialGiftPayActivity;
import qsbk.app.live.widget.DiscountDialog;
import qsbk.app.live.widget.NewerBindPhoneGiftDialog;
import qsbk.app.live.widget.NewerSpecialGiftDialog;
import qsbk.app.stream.model.LiveMessage;

public class PayPresenter extends BasePresenter {
    private static final String TAG = "PayPresenter";
    /**
     * Request codes passed with startActivityForResult, so the host's onActivityResult can tell
     * the general pay screen from the special-gift pay screen.
     */
    public static final int REQUEST_CODE_PAY_ACTIVITY = 30001;
    public static final int REQUEST_CODE_NEWER_SPECIAL_GIFT_PAY_ACTIVITY = 30002;
    /**
     * Holds the most recently created downloader so detachActivity can reach it; stays null until
     * a special-gift resource has to be downloaded.
     */
    @Nullable
    private FileDownloader mDownloadHelper;

    public PayPresenter(FragmentActivity activity) {
        super(activity);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void detachActivity() {
        super.detachActivity();
        // Without clearing the listener, a download finishing after detach would still unzip and
        // try to open a dialog.
        if(mDownloadHelper != null) {
            mDownloadHelper.setDownLoadListener(null);
        }
    }

    /**
     * Each field keeps the latest dialog of its kind; later messages overwrite the reference.
     */
    private DiscountDialog mDiscountDialog;
    private NewerSpecialGiftDialog mNewerSpecialGiftDialog;
    private NewerBindPhoneGiftDialog mNewerBindPhoneGiftDialog;

    /**
     * Null checks let this run before any message has created a dialog.
     */
    public void dismissDialog() {
        if(mDiscountDialog != null && mDiscountDialog.isShowing())
            mDiscountDialog.dismiss();
        if(mNewerSpecialGiftDialog != null && mNewerSpecialGiftDialog.isShowing())
            mNewerSpecialGiftDialog.dismiss();
        if(mNewerBindPhoneGiftDialog != null && mNewerBindPhoneGiftDialog.isShowing())
            mNewerBindPhoneGiftDialog.dismiss();
    }

    /**
     * Returns true for the three handled types even when a running guide suppresses the dialog, so
     * the caller treats the message as consumed; returns false for every other type. payCode is
     * only used on the discount path.
     */
    public boolean filterMessage(final LiveMessage message, final String payCode) {
        //用户充值的一些操作
        boolean handled = true;
        switch (message.getMessageType()) {
            case 74: // newer discount
                if (!GuideManager.getDefault(getActivity()).isGuiding()) {
                    showNewerDiscountDialog((LiveNewerDiscountMessage) message, payCode);
                }
                break;
            case 220: // newer special gift
                // The special-gift case also needs a LiveBaseActivity host for the room id;
                // otherwise the message is consumed with no dialog.
                if(!GuideManager.getDefault(getActivity()).isGuiding()
                        && mBaseActivity instanceof LiveBaseActivity) {
                    LiveBaseActivity activity = (LiveBaseActivity) mBaseActivity;
                    showNewerSpecialGiftDialog((LiveNewerSpecialGiftMessage) message, activity.getRoomId());
                }
                break;
            case 136: // newer bind phone gift
                if (!GuideManager.getDefault(getActivity()).isGuiding()) {
                    showNewerBindPhoneGiftDialog((LiveNewerBindPhoneGiftMessage) message);
                }
                break;
            default:
                handled = false;
        }

        return handled;
    }

    private void showNewerBindPhoneGiftDialog(LiveNewerBindPhoneGiftMessage message) {
        // An unknown gift id yields null and no dialog is shown.
        final GiftData giftData = ConfigManager.instance().getGiftDataById(message.getGiftId());
        if (giftData != null) {
            mNewerBindPhoneGiftDialog = new NewerBindPhoneGiftDialog(getActivity(), giftData,
                    message.getGiftCount(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.onClick(view);
                    //绑定并免费领取
                    RequestBuilder.post("https://api.example/user/getfreegift")
                            .onSuccess(jsonObject -> {
                                // A successful response carries the gift id under "g" and the
                                // count under "n"; both must be positive before the local gift
                                // count is updated and the gift wall is opened.
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (data != null) {
                                    long giftId = data.optLong("g");
                                    int giftNum = data.optInt("n");
                                    if (giftId > 0 && giftNum > 0) {
                                        ConfigManager.instance().setGiftCountById(giftId, giftNum);
                                        ToastUtils2.Short(R.string.live_discount_get_success);
                                        if (mBaseActivity instanceof LiveBaseActivity) {
                                            ((LiveBaseActivity) mBaseActivity).showGiftWall();
                                        }
                                    }
                                }
                                // Runs on every successful response, so the dialog closes even
                                // when data is absent or the values are zero.
                                mNewerBindPhoneGiftDialog.dismiss();
                            }).request();
                }
            });
            mNewerBindPhoneGiftDialog.show();
        }
    }

    private void showNewerDiscountDialog(final LiveNewerDiscountMessage message, final String payCode) {
        // Special app builds never show the discount dialog.
        if (AppServices.getInstance().isSpecialApp()) {
            return;
        }

        ImageRequest request = ImageRequest.fromUri(message.getBackgroundImage());
        // A null request means the message has no usable image URI, so no dialog is shown.
        if (request == null) {
            return;
        }

        // The dialog draws this image as its background, so it is cached to disk first; callbacks
        // are delivered on the UI thread through the executor, which allows the dialog to be built
        // inside them.
        Fresco.getImagePipeline()
                .prefetchToDiskCache(request, null)
                .subscribe(new BaseDataSubscriber<Void>() {
                    @Override
                    public void onNewResultImpl(DataSource<Void> dataSource) {
                        // Intermediate results are ignored; only the finished prefetch opens the
                        // dialog.
                        if (!dataSource.isFinished()) {
                            return;
                        }

                        // The activity may have finished while the image was loading.
                        if (!isFinishing()) {
                            mDiscountDialog = new DiscountDialog(getActivity(), message);
                            mDiscountDialog.setClickListener(new DiscountDialog.DiscountClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The pay code given to filterMessage travels through to the
                                    // pay screen.
                                    navToPayActivity(payCode);
                                    mDiscountDialog.dismiss();
                                }
                            });
                            mDiscountDialog.show();
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource<Void> dataSource) {
                    }
                }, UiThreadImmediateExecutorService.getInstance());
    }

    private void showNewerSpecialGiftDialog(LiveNewerSpecialGiftMessage message, long roomId) {
        showNewerSpecialGiftDialog(message.getImageResource(), message.getImageMd5(),
                roomId, message.getGiftId(), message.getMoney());
    }

    /**
     * md5 names both the extracted directory and the temporary zip, e.g. md5 "abc" gives
     * resPath+"abc" and tempPath+"abc.zip"; imageResource is the download URL. An empty resource
     * shows nothing.
     */
    public void showNewerSpecialGiftDialog(String imageResource, String md5, final long roomId, final long giftId, final float money) {
        if(TextUtils.isEmpty(imageResource)) {
            return;
        }
        final String path = CachePaths.getResPath() + md5;
        // Cache hit: an existing directory is used directly with no download.
        if(FileUtils.isFileExist(path)) {
            showNewerSpecialGiftDialog(path, roomId, giftId, money);
        } else {
            final String zipPath = CachePaths.getDownloadTempPath() + md5 + ".zip";
            mDownloadHelper = new FileDownloader();
            mDownloadHelper.setDownLoadListener(new FileDownloader.DownloadListener() {
                @Override
                public void onDownloadSuccess(Object tag) {
                    File file = new File(zipPath);
                    if (file.exists()) {
                        // The downloaded zip's md5 must equal the expected one; on a mismatch or a
                        // missing file no dialog appears.
                        final String md5Path = Md5Utils.getMd5ByFile(file, true);
                        if(TextUtils.equals(md5, md5Path)) {
                            try {
                                // Once extraction finishes, the zip is deleted and the dialog
                                // opens from the extracted directory.
                                ZipUtils.unZipFile(zipPath, path, new ZipUtils.BaseTask() {
                                    @Override
                                    public void onFinished() {
                                        FileUtils.deleteFileIfExist(zipPath);
                                        showNewerSpecialGiftDialog(path, roomId, giftId, money);
                                    }
                                });
                            } catch (Throwable e) {
                                // Removing a partly extracted directory keeps the existence check
                                // above from treating it as a cache hit next time.
                                FileUtils.deleteDir(path, true);
                            }
                        }
                    }
                }
            });
            mDownloadHelper.download(new DownloadTask(imageResource, imageResource, zipPath));
        }
    }

    private void showNewerSpecialGiftDialog(String path, final long roomId, final long giftId, final float money) {
        if(!isFinishing()) {
            // Closes an open discount dialog first so the two promotions do not stack.
            if (mDiscountDialog != null && mDiscountDialog.isShowing()) {
                mDiscountDialog.dismiss();
            }
            mNewerSpecialGiftDialog = new NewerSpecialGiftDialog(getActivity(), path, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTracker.onClick(view);
                    // The pay screen receives the room id as "toId", along with the gift id and
                    // price; its result comes back under
                    // REQUEST_CODE_NEWER_SPECIAL_GIFT_PAY_ACTIVITY.
                    Intent it = new Intent(getActivity(), NewerSpecialGiftPayActivity.class);
                    it.putExtra("toId", roomId);
                    it.putExtra("giftId", giftId);
                    it.putExtra("money", money);
                    getActivity().startActivityForResult(it, REQUEST_CODE_NEWER_SPECIAL_GIFT_PAY_ACTIVITY);
                    getActivity().overridePendingTransition(R.anim.core_anim_roll_up,
                            R.anim.core_anim_still_when_up);
                }
            });
            mNewerSpecialGiftDialog.show();
        }
    }

    public boolean isInsufficientBalance(long coin) {
        // Strictly less: a balance of 100 against a cost of 100 is sufficient.
        if (getBalance() < coin) {
            return true;
        }

        return false;
    }

    public long getBalance() {
        // Read from the user info provider on every call, with no caching here.
        return AppServices.getInstance().getUserInfoProvider().getBalance();
    }

    public long getPackageCoin() {
        return AppServices.getInstance().getUserInfoProvider().getPackageCoin();
    }

    public void navToPayActivity(String payCode) {
        AppServices.getInstance().getUserInfoProvider().toPay(getActivity(), payCode, REQUEST_CODE_PAY_ACTIVITY);
    }

    /**
     * Each overload fills in defaults and ends in the five-argument version; this one supplies a
     * fixed default pay code.
     */
    public void showToPayDialog() {
        showToPayDialog("\u5176\u4ed6");
    }

    public void showToPayDialog(String payCode) {
        showToPayDialog(R.string.live_balance_not_sufficient_hint, R.string.live_charge, null, null, payCode);
    }

    public void showToPayDialog(String payCode, View.OnClickListener listener) {
        showToPayDialog(R.string.live_balance_not_sufficient_hint, R.string.live_charge, listener, null, payCode);
    }

    public void showToPayDialog(View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        showToPayDialog(R.string.live_balance_not_sufficient_hint, positiveListener, negativeListener);
    }

    public void showToPayDialog(@StringRes int messageResId) {
        showToPayDialog(messageResId, null, null);
    }

    public void showToPayDialog(@StringRes int messageResId, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        showToPayDialog(messageResId, R.string.live_charge, positiveListener, negativeListener);
    }

    public void showToPayDialog(@StringRes int messageResId, @StringRes int positiveResId, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        // Callers without a pay code pass an empty one through to navigation and stats.
        showToPayDialog(messageResId, positiveResId, positiveListener, negativeListener, "");
    }

    public void showToPayDialog(@StringRes int messageResId, @StringRes int positiveResId, final View.OnClickListener positiveListener, final View.OnClickListener negativeListener, final String payCode) {
        DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {
            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                // The positive button always opens the pay screen before calling the caller's
                // listener, which receives a null view, and then records the click.
                super.onPositiveActionClicked(fragment);
                navToPayActivity(payCode);
                if (positiveListener != null) {
                    positiveListener.onClick(null);
                }
                PayStat.statPayDialogBtnClick(true, payCode);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
                if (negativeListener != null) {
                    negativeListener.onClick(null);
                }
                PayStat.statPayDialogBtnClick(false, payCode);
            }

        };

        // When a first-charge guide text is configured and the user has not charged yet, it
        // replaces the positive button label.
        boolean shouldFirstCharge = false;
        String guide = ConfigManager.instance().getFirstChargeGuide();
        if(!TextUtils.isEmpty(guide) && ConfigManager.instance().isFirstCharge()) {
            shouldFirstCharge = true;
        }
        String positive = shouldFirstCharge ? guide : getString(positiveResId);

        builder.message(getString(messageResId)).positiveAction(positive)
                .negativeAction(getString(R.string.setting_cancel));

        // The dialog is shown under the tag "pay_dialog".
        AppServices.showDialogFragment(getActivity(), builder, "pay_dialog");
    }
}
