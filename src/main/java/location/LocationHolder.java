/*
 * Process-wide holder for the most recent LocationInfo, which is lost when the process ends.
 */
package location;

/** The latest location of this run. */
public class LocationHolder {
    private static final LocationHolder INSTANCE = new LocationHolder();
    /**
     * Volatile, so a location set on one thread is seen by readers on any other thread.
     */
    private volatile LocationInfo location;

    public static LocationHolder getInstance() {
        return INSTANCE;
    }

    public LocationInfo getLocation() {
        return location;
    }

    public void setLocation(LocationInfo location) {
        this.location = location;
    }
}
