// Stand-in for the Tencent VAP player's logger (com.tencent.qgame.animplayer.util.ALog, a Kotlin object, hence INSTANCE).
package com.tencent.qgame.animplayer.util;

public final class ALog {
    public static final ALog INSTANCE = new ALog();

    private boolean debug;
    private IALog log;

    private ALog() {
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setLog(IALog log) {
        this.log = log;
    }

    public void i(String tag, String msg) {
        if (log != null) log.i(tag, msg);
    }

    public void d(String tag, String msg) {
        if (debug && log != null) log.d(tag, msg);
    }

    public void e(String tag, String msg, Throwable tr) {
        if (log != null) {
            if (tr == null) log.e(tag, msg);
            else log.e(tag, msg, tr);
        }
    }
}
