/*
 * Reads only the PK status from field m, and returns 0 when m is absent.
 */
package qsbk.app.live.model;

import qsbk.app.stream.model.LiveMessageType;

/**
 * PK消息类型
 */
public class LivePkSimpleMessage extends LiveMessageType {
    public LivePkSimpleMessageContent m;

    public int getPkStatus() {
        return m != null ? m.pkStatus : 0;
    }
}
