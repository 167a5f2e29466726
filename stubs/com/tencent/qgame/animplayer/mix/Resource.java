// Stand-in for the Tencent VAP player's mix resource (com.tencent.qgame.animplayer.mix.Resource): a tagged slot that holds a fetched bitmap.
package com.tencent.qgame.animplayer.mix;

import android.graphics.Bitmap;

public class Resource {
    private final String tag;
    private Bitmap bitmap;

    public Resource(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "Resource(" + tag + ")";
    }
}
