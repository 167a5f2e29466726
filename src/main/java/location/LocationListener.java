package location;

/** Gets a location result; code 0 is success, 62 means no location could be had. */
public interface LocationListener {
    void onLocation(int code, double latitude, double longitude, String province, String district, String city, String country);
}
