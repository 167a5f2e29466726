package app.page;

import java.io.Serializable;

/** A red envelope option: total coins and number of shares. */
public class RedEnvelopeItem implements Serializable {
    public long id;
    public long coin;
    public long size;
}
