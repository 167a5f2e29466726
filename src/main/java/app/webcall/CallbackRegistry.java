/*
 * Maps callbacks to string ids: recordNode stores one under a fresh id, and removeNode returns it
 * once and drops it, giving null for an unknown id.
 */
package app.webcall;

import java.util.HashMap;

/**
 * 回调注册表
 * <p/>
 */
public class CallbackRegistry
{
    private HashMap<String, WebResponseCallback> mRouteMap = new HashMap<>();
    private int mCallbackId = 0;

    private synchronized int generateId()
    {
        mCallbackId += 1;
        // After 1000 the next id is 0, so ids cycle through 0–1000 and a reused id overwrites any
        // callback still stored under it.
        if (mCallbackId > 1000)
        {
            mCallbackId = 0;
        }
        return mCallbackId;
    }

    public String recordNode(WebResponseCallback callback)
    {
        String callbackId = Integer.toString(generateId());
        mRouteMap.put(callbackId, callback);
        return callbackId;
    }

    public WebResponseCallback removeNode(String callbackId)
    {
        WebResponseCallback callback = mRouteMap.get(callbackId);
        mRouteMap.remove(callbackId);
        return callback;
    }
}
