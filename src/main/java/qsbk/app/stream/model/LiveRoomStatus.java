/*
 * Holds a room's status code, which the three checks compare against CLOSE (0), LIVING (1) and
 * SUSPEND (2), along with a message and the beauty and filter settings.
 */
package qsbk.app.stream.model;

import java.io.Serializable;

public class LiveRoomStatus implements Serializable {
    public static final int CLOSE = 0;
    public static final int LIVING = 1;
    public static final int SUSPEND = 2;

    /**
     * Any value outside 0–2 makes all three checks return false.
     */
    public int status;
    public String message;
    public boolean beauty;
    public String filter;

    public boolean isClose() {
        return status == CLOSE;
    }

    public boolean isLiving() {
        return status == LIVING;
    }

    public boolean isSuspend() {
        return status == SUSPEND;
    }
}
