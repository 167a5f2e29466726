// Stand-in for Tencent LiteAV's device manager (com.tencent.liteav.device.TXDeviceManager): no camera is opened, so switching succeeds without effect.
package com.tencent.liteav.device;

public class TXDeviceManager {
    public int switchCamera(boolean frontCamera) {
        return 0;
    }
}
