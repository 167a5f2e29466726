/*
 * Shows a red envelope from the room and forwards taps on it. The constructor keeps the message,
 * and initData reads the sender and password from the envelope it carries to fill the avatar, name
 * and password. An avatar tap passes the sender to the listener as a User. The send button passes
 * the password and envelope id to onSend and dismisses only when it returns true. The listener is
 * optional, and without it taps do nothing.
 */
package qsbk.app.live.widget.redenvelopes;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import live.LiveUserInfo;
import qsbk.app.core.model.User;
import qsbk.app.core.widget.dialog.BaseDialog;
import qsbk.app.live.R;
import qsbk.app.live.model.LiveRedEnvelopes;
import qsbk.app.live.model.LiveRedEnvelopesMessage;

/**
 * A red envelope someone sent to the room: the sender and the password to send in chat, which
 * grabs the envelope.
 */
public class RedEnvelopesDialog extends BaseDialog {

    public interface RedEnvelopeListener {
        void onAvartarClick(User user);

        /** Returns whether the password was sent, which closes the dialog. */
        boolean onSend(String content, long id);
    }

    private final LiveRedEnvelopesMessage mMessage;
    /**
     * Null until setOnSendListener is called; every tap handler checks it.
     */
    private RedEnvelopeListener mListener;

    public RedEnvelopesDialog(Context context, LiveRedEnvelopesMessage message) {
        super(context);
        mMessage = message;
    }

    public void setOnSendListener(RedEnvelopeListener listener) {
        mListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_red_envelopes_dialog;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public void initData() {
        getWindow().setWindowAnimations(R.style.SimpleDialog_RedEnvelopes);
        // The message itself carries no sender or text: both come with the envelope.
        final LiveRedEnvelopes envelopes = mMessage.getRedEnvelopes();
        // With no envelope, the avatar, name and password stay empty and the send button does
        // nothing.
        final LiveUserInfo sender = envelopes != null ? envelopes.user : null;
        SimpleDraweeView avatar = findViewById(R.id.iv_avatar);
        avatar.setImageURI(sender != null ? sender.avatar : null);
        avatar.setOnClickListener(v -> {
            if (mListener != null && sender != null) mListener.onAvartarClick(sender.convertToUser());
        });
        ((TextView) findViewById(R.id.tv_name)).setText(sender != null ? sender.name : null);
        final String password = envelopes != null ? envelopes.pwd : null;
        ((TextView) findViewById(R.id.tv_pwd)).setText(password);
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            // Short-circuits, so onSend is never called without both a listener and an envelope.
            if (mListener != null && envelopes != null && mListener.onSend(password, envelopes.id)) {
                dismiss();
            }
        });
    }
}
