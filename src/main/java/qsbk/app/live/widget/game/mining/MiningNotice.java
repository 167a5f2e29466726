/*
 * Holds recent dig records for the gold and silver mines; each record carries the user, the goods
 * name and count, an image and the area.
 */
package qsbk.app.live.widget.game.mining;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MiningNotice {

    public class GameRecord {
        public String un; // user name
        public String ua;
        public long gid;
        public String gn; // goods name
        public int gc; // goods count
        public String img;
        public String dt;
        public int area;
        public int extra_num;
        public String extra_icon;
    }

    public List<GameRecord> g_records;
    public List<GameRecord> s_records;

    public int itv_ts;
}
