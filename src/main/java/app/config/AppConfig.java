package app.config;

public class AppConfig {
    /** Which app build this is: 1 for the qiubai-hosted variant, 2 for the standalone app. */
    public static final long APP_FLAG = 2L;
}
