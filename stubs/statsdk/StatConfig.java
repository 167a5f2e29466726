// Stand-in for the in-house statistics SDK's config holder (imported as statsdk.StatConfig): keeps the extra text the app sets.
package statsdk;

public class StatConfig {
    private static final StatConfig INSTANCE = new StatConfig();
    private String mExtra;

    public static StatConfig getInstance() {
        return INSTANCE;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }
}
