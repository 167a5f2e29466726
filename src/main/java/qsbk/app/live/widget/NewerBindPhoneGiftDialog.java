/*
 * Shows the newcomer phone-binding reward centered on a full-screen style: the gift image and a
 * label of the gift name followed by " x" and the count, so a count of 3 ends in " x3". The get
 * button runs the caller's listener unchanged, and the dialog does not dismiss itself there. The
 * up arrow closes it.
 */
package qsbk.app.live.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import qsbk.app.core.model.GiftData;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;

/**
 * Newcomer reward for binding a phone: shows the gift and its count; "get" runs the claim.
 */
public class NewerBindPhoneGiftDialog extends BaseDialog {
    private final GiftData mGiftData;
    private final long mCount;
    private final View.OnClickListener mOnGetClickListener;

    public NewerBindPhoneGiftDialog(Context context, GiftData giftData, long count, View.OnClickListener onGetClickListener) {
        super(context, R.style.SimpleDialog_Fullscreen);
        mGiftData = giftData;
        mCount = count;
        mOnGetClickListener = onGetClickListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_newer_bind_phone_gift;
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_get).setOnClickListener(mOnGetClickListener);
        findViewById(R.id.iv_up).setOnClickListener(v -> dismiss());
    }

    /**
     * The gift data is dereferenced here, so it must be non-null when the dialog is created.
     */
    @Override
    public void initData() {
        ((SimpleDraweeView) findViewById(R.id.iv_gift)).setImageURI(mGiftData.imageUrl);
        ((TextView) findViewById(R.id.tv_gift)).setText(mGiftData.getName() + " x" + mCount);
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
