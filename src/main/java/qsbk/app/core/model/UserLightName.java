/*
 * Holds a color string and an expiry timestamp in seconds. It can be filled by Gson, from a raw
 * JSON string, or from a Parcel. isValid compares the expiry with the current clock, and textColor
 * turns the string into a color int, with a resource color as fallback.
 */
package qsbk.app.core.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.config.ResourceUtils;

import org.json.JSONObject;

import qsbk.app.core.R;

@Keep
public class UserLightName implements Serializable, Parcelable {

    @SerializedName("color")
    public String color = "#000000";

    @SerializedName("end_ts")
    public long endTime = 0;

    public UserLightName() {
    }

    public boolean isValid() {
        // endTime is in seconds and is scaled to milliseconds here; the default 0 makes a fresh
        // instance invalid. Example: endTime 1700000000 stays valid through 1700000000000 ms.
        return System.currentTimeMillis() <= 1000L * endTime;
    }

    public static final Creator<UserLightName> CREATOR = new Creator<UserLightName>() {
        @Override
        public UserLightName createFromParcel(Parcel in) {
            return new UserLightName(in);
        }

        @Override
        public UserLightName[] newArray(int size) {
            return new UserLightName[size];
        }
    };

    public UserLightName(Parcel parcel) {
        // Read order must match writeToParcel: the string first, then the long.
        color = parcel.readString();
        endTime = parcel.readLong();
    }

    public UserLightName(String json) {
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                // optString gives an empty string for a missing key, replacing the black default,
                // so textColor then returns the resource color.
                color = object.optString("color");
                endTime = object.optLong("end_ts");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void readFromParcel(Parcel parcel) {
        color = parcel.readString();
        endTime = parcel.readLong();
    }

    public int textColor() {
        try {
            if (!TextUtils.isEmpty(color)) {
                // Color.parseColor throws IllegalArgumentException on an unknown format; the catch
                // below turns that into the fallback color.
                return Color.parseColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ResourceUtils.getColor(R.color.text_color_title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor and readFromParcel.
        dest.writeString(color);
        dest.writeLong(endTime);
    }
}
