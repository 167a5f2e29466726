package qsbk.app.stream.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Reports phone calls to a live or 1v1 room, so it can pause while the user is on the phone.
 * Register it for TelephonyManager.ACTION_PHONE_STATE_CHANGED.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    public interface PhoneStateListener2 {
        /** A call rings or is taken. */
        void onCallOffHook();

        /** The call ended. */
        void onCallIdle();
    }

    private PhoneStateListener2 mListener;

    public PhoneStateReceiver(PhoneStateListener2 listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener == null || intent == null
                || !TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            mListener.onCallIdle();
        } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)
                || TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            mListener.onCallOffHook();
        }
    }

    public void onDestroy() {
        mListener = null;
    }
}
