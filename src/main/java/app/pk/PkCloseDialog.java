/*
 * Confirmation dialog announcing that a PK has closed. show() picks its title and message from the
 * type given to the constructor. The back key is consumed, so it does not dismiss the dialog.
 */
package app.pk;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.config.AppServices;

import qsbk.app.live.R;

import qsbk.app.core.widget.dialog.DialogBuilder;

public class PkCloseDialog extends DialogBuilder {
    /**
     * Type values that show() switches on; each selects its own title and message strings.
     */
    public static final int PK_CLOSE_RECEIVER = 0;
    public static final int PK_CLOSE_INITIATOR_PK = 1;
    public static final int PK_CLOSE_INITIATOR_LIVE = 2;
    public static final int PK_CLOSE_INITIATOR_PUNISH = 3;

    private int mType;
    /**
     * Custom message, read only for PK_CLOSE_INITIATOR_PK; when it is null or empty, a default
     * string is shown instead.
     */
    private String mPkCloseTips;

    public PkCloseDialog(Context context, int type) {
        super(context, R.style.SimpleDialog_Fullscreen_Translucent);
        this.mType = type;
    }

    public PkCloseDialog(Context context, int type, String tips) {
        this(context, type);
        this.mPkCloseTips = tips;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back press before the builder can handle it.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // A type that matches no constant leaves the title and message as they were, but it still
        // gets the confirm button below.
        switch (mType) {
            case PK_CLOSE_INITIATOR_PK:
                setTitle(AppServices.getString(R.string.live_pk_close));
                setMessage(TextUtils.isEmpty(mPkCloseTips) ? AppServices.getString(R.string.live_pk_close_desc_3) : mPkCloseTips);
                break;
            case PK_CLOSE_INITIATOR_LIVE:
                setTitle(AppServices.getString(R.string.live_pk_close));
                setMessage(AppServices.getString(R.string.live_pk_close_desc_4));
                break;
            case PK_CLOSE_RECEIVER:
                setTitle(AppServices.getString(R.string.live_pk_close_other));
                setMessage(AppServices.getString(R.string.live_pk_close_desc_2));
                // For the receiver, the negative text and positive listener are cleared before the
                // confirm label is set.
                setNegativeText(null);
                setPositiveListener(null);
                break;
            case PK_CLOSE_INITIATOR_PUNISH:
                setTitle(AppServices.getString(R.string.live_pk_close));
                setMessage(AppServices.getString(R.string.live_pk_close_desc_1));
                break;
        }

        // Set after the switch, so every type shows the same confirm label.
        positiveAction(AppServices.getString(R.string.setting_confirm));
        super.show();
    }
}
