/*
 * Shows an app-upgrade prompt built from an UpgradeInfo passed through the fragment arguments.
 * newInstance() stores the info, initViews() binds the views, and onViewCreated() reads the info
 * back and fills the dialog through setUpgradeContent(). A tap on the dialog body opens the jump
 * URL with a VIEW intent when there is no download link; otherwise it requests storage permission
 * and starts UpdateService with the link. Forced upgrades hide the close button and make the
 * dialog non-cancelable.
 */
package qsbk.app.remix.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;

import app.config.AccountStore;
import app.config.AppServices;
import app.config.AppSettingsUtils;

import app.core.ext.CommonExtKt;

import qsbk.app.core.widget.ShadowContainer;
import qsbk.app.core.widget.dialog.BaseDialogFragment;
import qsbk.app.core.widget.dialog.DialogBuilder;
import qsbk.app.core.widget.dialog.DialogFragment;
import qsbk.app.remix.R;
import qsbk.app.remix.model.UpgradeInfo;
import qsbk.app.remix.net.update.UpdateService;

public class UpgradeDialog extends BaseDialogFragment {

    /**
     * Stores the info under the upgrade_info key that onViewCreated() reads back.
     */
    public static UpgradeDialog newInstance(UpgradeInfo info) {
        Bundle args = new Bundle();
        args.putParcelable("upgrade_info", info);
        UpgradeDialog fragment = new UpgradeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public ShadowContainer container;
    private ImageView closeIv;
    private TextView titleTv;
    private TextView subTitleTv;
    public TextView contentTv;
    private TextView upgradeTv;

    @Override
    public int getWidthLayout() {
        // Width is 80% of the screen width, truncated to an int: a 1080 px screen gives 864 px.
        return (int) (ScreenUtils.getScreenWidth() * 0.8F);
    }

    @Override
    public int getHeightLayout() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_upgrade;
    }

    @Override
    public void initViews(@Nullable View rootView) {
        if (rootView != null) {
            container = rootView.findViewById(R.id.dialog_upgrade);
            closeIv = rootView.findViewById(R.id.close);
            titleTv = rootView.findViewById(R.id.dialog_title);
            subTitleTv = rootView.findViewById(R.id.dialog_sub_title);
            contentTv = rootView.findViewById(R.id.content);
            upgradeTv = rootView.findViewById(R.id.btn_upgrade);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments the dialog closes at once; arguments without info leave the views
        // unfilled.
        if (getArguments() != null) {
            UpgradeInfo info = getArguments().getParcelable("upgrade_info");
            if (info != null) {
                setUpgradeContent(info);
            }
        } else {
            dismiss();
        }
    }

    public void setUpgradeContent(@NonNull final UpgradeInfo upgradeInfo) {
        // Returns before anything is bound when the close view was not found.
        if (closeIv == null) {
            return;
        }

        // The close button is hidden only when forceUpgrade is exactly TRUE; null or FALSE shows
        // it.
        closeIv.setVisibility(Boolean.TRUE.equals(upgradeInfo.getForceUpgrade()) ? View.GONE : View.VISIBLE);
        closeIv.setOnClickListener( view -> {
            com.bytedance.applog.tracker.ClickTracker.onClick(view);
            dismiss();
        });

        // The dialog is cancelable only when forceUpgrade is exactly FALSE. A null value therefore
        // blocks cancelling while the close button stays visible.
        setCancelable(Boolean.FALSE.equals(upgradeInfo.getForceUpgrade()));
        titleTv.setText(upgradeInfo.getTitle());
        subTitleTv.setText(upgradeInfo.getSubTitle());
        contentTv.setText(upgradeInfo.getContent());
        upgradeTv.setText(upgradeInfo.getButton());
        container.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.bytedance.applog.tracker.ClickTracker.onClick(view);
                // With no download link, the jump URL is opened in another app and the dialog
                // stays up, except in dev mode.
                if (TextUtils.isEmpty(upgradeInfo.getDownloadLink())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(upgradeInfo.getJumpUrl()));
                    startActivity(intent);

                    if (CommonExtKt.isDevMode()) {
                        dismiss(); // 仅在测试渠道下，手动关闭
                    }
                } else {
                    PermissionUtils.permission("STORAGE").callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onDenied() {
                            // On denial, a second dialog offers to open the app's settings page so
                            // storage can be granted there.
                            DialogBuilder.Builder builder = new DialogBuilder.Builder(R.style.SimpleDialog) {

                                @Override
                                public void onPositiveActionClicked(DialogFragment fragment) {
                                    super.onPositiveActionClicked(fragment);
                                    AppSettingsUtils.jumpAppDetailSettings(UpgradeDialog.this.getActivity());
                                }
                            };
                            builder.message(getString(R.string.need_storage_permission_hint, getString(R.string.upgrade_download)))
                                    .positiveAction(getActivity().getString(R.string.permission_to_setting))
                                    .negativeAction(getActivity().getString(R.string.setting_cancel));
                            AppServices.showDialogFragment(getActivity(), builder);
                        }

                        @Override
                        public void onGranted() {
                            // The download starts in UpdateService and the stored update flag is
                            // cleared. Only a non-forced upgrade (exactly FALSE) closes the
                            // dialog, so a forced one stays on screen.
                            UpdateService.startService(view.getContext(), upgradeInfo.getDownloadLink());
                            AccountStore.INSTANCE.setUpdate(false);
                            if (Boolean.FALSE.equals(upgradeInfo.getForceUpgrade())) {
                                dismiss();
                            }
                        }
                    }).request();
                }
            }
        });
    }
}
