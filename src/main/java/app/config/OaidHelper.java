/*
 * Gets the device's OAID from the MdidSdkHelper library, keeps only its MD5 hash as a local
 * identifier, saves that hash in AccountStore under LOCAL_OAID, and reports it through
 * StatReporter. A lazily created singleton reloads any saved hash in its constructor. initOAID
 * skips the SDK when a hash is already known. Otherwise it starts the SDK with a listener that
 * fills mLocalOAID asynchronously, so getLocalOAID can return null until that callback runs. Empty
 * or EMPTY_OAID results clear the saved value instead of storing it.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import analytics2.StatReporter;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidHelper {
    public final static String LOCAL_OAID = "_local_oaid_";

    private final String TAG = "OAIDHelper";
    private final String EMPTY_OAID = "00000000-0000-0000-0000-000000000000";
    private final String EMPTY_OAID_MD5 = "9F89C84A559F573636A47FF8DAED0D33";

    /**
     * Volatile so the double-checked locking in instance() hands other threads a fully constructed
     * object.
     */
    private static volatile OaidHelper mInstance;
    /**
     * Holds the hashed identifier, never the raw OAID. It is written from the SDK callback and
     * read by getLocalOAID without locking.
     */
    private String mLocalOAID;

    public static OaidHelper instance() {
        if (mInstance == null) {
            synchronized (OaidHelper.class) {
                if (mInstance == null) {
                    mInstance = new OaidHelper();
                }
            }
        }
        return mInstance;
    }

    public String getLocalOAID() {
        return mLocalOAID;
    }

    public void setLocalOAID(String localOAID) {
        mLocalOAID = localOAID;
    }

    /**
     * Restores the hash saved by an earlier run. A saved value equal to EMPTY_OAID_MD5 is erased
     * instead, which leaves mLocalOAID null so initOAID queries the SDK again.
     */
    public OaidHelper() {
        String lastOAID = AccountStore.INSTANCE.getValue(LOCAL_OAID, "");
        if (!TextUtils.isEmpty(lastOAID)) {
            if (!TextUtils.equals(lastOAID, EMPTY_OAID_MD5)) {
                //load local oaid if exist.
                mLocalOAID = lastOAID;
            } else {
                AccountStore.INSTANCE.setValue(LOCAL_OAID, "");
            }
        }
    }

    /**
     * Returns the SDK's init result code, which getDeviceIds only logs.
     */
    private int initMdidSdk(Context ctx, IIdentifierListener listener) {
        return MdidSdkHelper.InitSdk(ctx, true, listener);
    }

    /**
     * The code never triggers a retry or a state change: known failure codes are logged at error
     * level with their names and anything else at debug level. Identifiers arrive only through the
     * listener.
     */
    private void getDeviceIds(Context cxt, IIdentifierListener appIdsUpdater) {
        int errCode = initMdidSdk(cxt, appIdsUpdater);
        // MSA SDK init result codes
        switch (errCode) {
            case 1008614:
                RemixLogger.e(TAG, "err msg: INIT_ERROR_RESULT_DELAY");
                break;
            case 1008611:
                RemixLogger.e(TAG, "err msg: INIT_ERROR_MANUFACTURER_NOSUPPORT");
                break;
            case 1008612:
                RemixLogger.e(TAG, "err msg: INIT_ERROR_DEVICE_NOSUPPORT");
                break;
            case 1008613:
                RemixLogger.e(TAG, "err msg: INIT_ERROR_LOAD_CONFIGFILE");
                break;
            case 1008615:
                RemixLogger.e(TAG, "err msg: INIT_HELPER_CALL_ERROR");
                break;
            case 1008610:
                RemixLogger.e(TAG, "err msg: INIT_ERROR_BEGIN");
                break;
            default:
                RemixLogger.d(TAG, "err code: " + errCode);
                break;
        }
    }

    public void initOAID(Context cxt) {
        // Because the constructor reloads the saved hash, once one is stored, later calls, even
        // after a restart, never contact the SDK.
        if (!TextUtils.isEmpty(mLocalOAID)) {
            RemixLogger.d(TAG, "local oaid " + mLocalOAID + " exist, ignore init.");
            return;
        }

        getDeviceIds(cxt, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                // Unsupported devices or a null supplier leave both the field and the saved value
                // unchanged.
                if (_supplier == null || !isSupport) {
                    return;
                }
                String oaid = _supplier.getOAID();
                RemixLogger.d(TAG, "oaid " + oaid);
                // Clearing both the in-memory and the saved value lets the next initOAID call try
                // again.
                if (TextUtils.isEmpty(oaid) || TextUtils.equals(oaid, EMPTY_OAID)) {
                    mLocalOAID = null;
                    AccountStore.INSTANCE.setValue(LOCAL_OAID, "");
                    return;
                }
                mLocalOAID = Md5Utils.encryptMD5(oaid);
                RemixLogger.d(TAG, "did " + mLocalOAID);
                AccountStore.INSTANCE.setValue(LOCAL_OAID, mLocalOAID);

                // Sends the raw OAID together with its hash, once for each successful callback.
                StatReporter.onEvent("oaid", oaid, mLocalOAID);
            }
        });
    }
}
