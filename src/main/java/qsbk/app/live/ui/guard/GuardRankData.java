package qsbk.app.live.ui.guard;

import java.io.Serializable;

/**
 * One guard of an anchor in the guard ranks, parsed by Gson with the server's short keys as the
 * field names: avatar a, name n, user level l, guard level il, intimacy iy, guard count ig, rank r,
 * platform id p, origin id b, origin s; nj is 1 for a hidden (mystery) guard.
 */
public class GuardRankData implements Serializable {
    public String a;
    public String n;
    public int l;
    public int il;
    public long iy;
    public int ig;
    public int r;
    public long p;
    public long b;
    public long s;
    public int nj;
}
