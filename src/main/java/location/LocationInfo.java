package location;

import android.text.TextUtils;

/** A located position with its place names; time is when it was located (ms). */
public class LocationInfo {
    public int code;
    public double latitude;
    public double longitude;
    public String province;
    public String city;
    public String district;
    public String country;
    public long time = System.currentTimeMillis();

    /** Coordinates other than 0,0. */
    public boolean isValid() {
        return latitude != 0 || longitude != 0;
    }

    /** "country city", leaving out what is unknown. */
    public String countryAndCity() {
        String c = country != null ? country : "";
        if (TextUtils.isEmpty(city)) return c;
        return TextUtils.isEmpty(c) ? city : c + " " + city;
    }
}
