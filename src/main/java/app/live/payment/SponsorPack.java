/*
 * Sponsor list with its description text; both fields also accept the short keys de and sp.
 */
package app.live.payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import qsbk.app.core.model.User;

public class SponsorPack {

    @SerializedName(value = "desc", alternate = "de")
    public String desc;

    @SerializedName(value = "sponsors", alternate = "sp")
    public List<User> sponsors;
}
