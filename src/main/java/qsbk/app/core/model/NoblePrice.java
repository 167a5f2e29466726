/*
 * First-purchase and renewal prices, each with its present text, read through NobleData's
 * null-checked getters.
 */
package qsbk.app.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoblePrice implements Serializable {
    public int first;
    public int renew;
    @SerializedName("first_present")
    public String firstPresent;
    @SerializedName("renew_present")
    public String renewPresent;
}
