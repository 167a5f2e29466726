// Stand-in for Tencent LiteAV's beauty filter settings (com.tencent.liteav.beauty.TXBeautyManager): there is no video to filter, so the levels are accepted and not applied.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    public void setBeautyStyle(int style) {
    }

    public void setBeautyLevel(int level) {
    }

    public void setWhitenessLevel(int level) {
    }

    public void setRuddyLevel(int level) {
    }
}
