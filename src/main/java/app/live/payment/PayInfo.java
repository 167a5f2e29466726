/*
 * Pay options and guard privileges; payItems can also be read from the priceIts key.
 */
package app.live.payment;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.page.GuardPrivilege;

public class PayInfo {

    @SerializedName(value = "payItems", alternate = "priceIts")
    public List<PayItem> payItems;

    public List<GuardPrivilege> privileges;
}
