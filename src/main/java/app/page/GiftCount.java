package app.page;

import java.io.Serializable;

/** How many of one gift the user holds. */
public class GiftCount implements Serializable {
    public int count;
}
