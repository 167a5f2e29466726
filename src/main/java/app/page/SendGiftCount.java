package app.page;

import java.io.Serializable;

/** A gift send-count option: type 0 a preset count, 1 custom, 2 all; desc is its text. */
public class SendGiftCount implements Serializable {
    public int type;
    public String count;
    public String desc;

    public SendGiftCount() {
    }

    public SendGiftCount(int type, String count, String desc) {
        this.type = type;
        this.count = count;
        this.desc = desc;
    }
}
