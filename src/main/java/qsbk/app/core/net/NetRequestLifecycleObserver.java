/*
 * Keeps one request tag and, when the observed owner reaches onDestroy, asks RequestManager's
 * handler to cancel requests under that tag.
 */
package qsbk.app.core.net;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import net.RequestManager;

/**
 * Main目的是让网络请求能感知生命周期，进而可以销毁网络请求
 */
public class NetRequestLifecycleObserver implements DefaultLifecycleObserver {

    private final String mRequestTag;

    public NetRequestLifecycleObserver(String requestTag) {
        mRequestTag = requestTag;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Runs only on destroy, so requests stay alive through pause and stop.
        RequestManager.getReqHandler().cancelRequest(mRequestTag);
    }
}
