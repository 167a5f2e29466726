// Stand-in for the NetEase Yidun liveness SDK's camera preview (com.netease.nis.alivedetected.NISCameraPreview; native, arm-only): a plain SurfaceView, no camera or liveness check runs.
package com.netease.nis.alivedetected;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class NISCameraPreview extends SurfaceView {
    public NISCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
