package app.config;

public class OriginConstants {
    /** The origin (platform) id of this app's own users. */
    public static final long SOURCE = 2L;
}
