/*
 * Holds the state of a crystal game round as read from JSON through Gson. The SerializedName keys
 * map server field names onto these fields, and Keep stops shrinking tools from removing or
 * renaming them.
 */
package qsbk.app.live.widget.game.crystal;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class CrystalConfig implements Serializable {

    public int status;
    @SerializedName("round_id")
    public long roundId; // 游戏id
    public int process;
    /**
     * Read from the JSON key "process_conf"; it is a list of integers.
     */
    @SerializedName("process_conf")
    public List<Integer> processConfigs;
    @SerializedName("giftscomposemain")
    public String giftsComposeMain;
    @SerializedName("is_double")
    public int isDouble;// 是否拥有翻倍卡:0: 没有，1:有
    public long coin;
    @SerializedName("boxs")
    public List<BoxInfo> boxes;
    public List<Integer> buttons; // 最佳押注的选项
    public int notice;

    /**
     * Per-box counts: totalCnt is the box's overall total, and selfCnt is what the current user
     * put into that box.
     */
    public static class BoxInfo {
        public int idx;
        @SerializedName("total_cnt")
        public int totalCnt;
        /**
         * 某个宝箱自己丢了多少币
         */
        @SerializedName("self_cnt")
        public int selfCnt;
    }
}
