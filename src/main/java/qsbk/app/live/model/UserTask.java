/*
 * Holds one user task as Gson parses it: progress as count against needCount, rewards, a display
 * picture and an optional jump target. Each annotated field accepts either its full key or a short
 * alternate key, and Gson always writes the full key on output. TaskStatus turns the integer
 * status into display text.
 */
package qsbk.app.live.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.config.AppServices;

import qsbk.app.live.R;

public class UserTask implements Serializable {
    @SerializedName(alternate = {"t"}, value = "type")
    public int type;
    @SerializedName(alternate = {"s"}, value = "status")
    public int status;//{"FINISH":-1, "UNDONE":0, "TODO":1,"DONE":2 }
    @SerializedName(alternate = {"no"}, value = "issueNo")
    public String issueNo;
    @SerializedName(alternate = {"de"}, value = "desc")
    public String desc;
    @SerializedName(alternate = {"p"}, value = "pic")
    public String pic;
    @SerializedName(alternate = {"j"}, value = "jump")
    public TaskJump jump;
    @SerializedName(alternate = {"ct"}, value = "cycleType")
    public int cycleType;
    @SerializedName(alternate = {"c"}, value = "count")
    public long count;
    @SerializedName(alternate = {"nc"}, value = "needCount")
    public long needCount;  //要完成的条件个数
    @SerializedName(alternate = {"rp"}, value = "rewardPiece")
    public long rewardPiece;    //完成后赠送碎片数
    @SerializedName(alternate = {"rs"}, value = "rewardSilverBox")
    public long rewardSilverBox;    //完成后赠送白银箱数
    @SerializedName(alternate = {"d"}, value = "duration")
    public long duration;

    /**
     * Has no annotation, so Gson maps it only by the field name "title" and it has no short key.
     */
    public String title;

    /**
     * Nested object under "jump" or "j"; its own "type" is a string and is separate from the
     * task's int type.
     */
    public static class TaskJump {
        @SerializedName(alternate = {"rt"}, value = "type")
        public String type;
        @SerializedName(alternate = {"ru"}, value = "url")
        public String url;
    }

    public static class TaskStatus {
        public final static int FINISH = -1;
        public final static int UNDONE = 0;
        public final static int TODO = 1;
        public final static int DONE = 2;

        /**
         * Looks up the localized text for a status from the app's resources through AppServices.
         * Any value other than the four constants falls through the switch and returns an empty
         * string, never null.
         */
        public static String convert(int status) {
            String statusText = "";
            switch (status) {
                case TaskStatus.FINISH:
                    statusText = AppServices.getString(R.string.user_task_finish);
                    break;
                case TaskStatus.UNDONE:
                    statusText = AppServices.getString(R.string.user_task_undone);
                    break;
                case TaskStatus.TODO:
                    statusText = AppServices.getString(R.string.user_task_todo);
                    break;
                case TaskStatus.DONE:
                    statusText = AppServices.getString(R.string.user_task_done);
                    break;

            }
            return statusText;
        }
    }
}
