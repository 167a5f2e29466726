/*
 * Callbacks for the PK flow between anchors: matching with a chosen anchor or at random, accepting
 * or rejecting a request, waiting, timer setup and showing the PK list.
 */
package app.pk;

import qsbk.app.live.model.PkAnchor;

public interface PkEventListener {
    void showPkMatching();

    void onPkMatchAction(int state, PkAnchor matchTO);

    void onPkMatchRequestPost(PkAnchor matchTo);

    void onPkMatchCancelPost(PkAnchor matchTo);

    void showPkWaiting(long pkId, PkAnchor matchTO);

    void onPkRandomMatchCancel(boolean autoRandomMatch);

    void onPKRandomMatchRequest(boolean autoRandomMatch);

    void onPKAccept(PkAnchor hostAnchor);

    void onPKReject(PkAnchor hostAnchor);

    void onPKTimeInit(int leftTime, int punishLeftTime, boolean rechange);

    void showPkListDialog(long pkId);
}
