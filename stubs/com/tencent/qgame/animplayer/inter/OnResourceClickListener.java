// Stand-in for the Tencent VAP player's mix-resource click listener (com.tencent.qgame.animplayer.inter.OnResourceClickListener).
package com.tencent.qgame.animplayer.inter;

import com.tencent.qgame.animplayer.mix.Resource;

public interface OnResourceClickListener {
    void onClick(Resource resource);
}
