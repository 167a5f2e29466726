/*
 * Describes one charge option that Gson parses from short keys. Getters expose its id, price and
 * reward, a check marks display-only entries, getAmount combines price and reward, and statMap
 * builds a reporting map.
 */
package qsbk.app.core.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class Diamond implements Serializable {

	@SerializedName("cn")
	public long count;

	@SerializedName("pr")
	public int price;

	@SerializedName("sod")
	public String payDesc;

	@SerializedName("pu")
	public String picUrl;

	@SerializedName("ce")
	public long countEx;

	@SerializedName("mv")
	public String reward;

	@SerializedName("ct")
	public String countTemplate;

	@SerializedName("so")
	public String[] lableArr;

	@SerializedName("la")
	public String leftImageUrl;

	@SerializedName("lt")
	public String leftImageTemplate;

	@SerializedName("le")
	public String levelEx;

	@SerializedName("ll")
	public int levelLimit;

	@SerializedName("pd")
	public long chargeId;
	
	@SerializedName("cd")
	public String chargeDouble;

	@SerializedName("mt")
	public int displayOnly;

	@SerializedName("fc")
	public int firstCharge;

	@SerializedName("mld")
	public String couponDesc;

	//充值id
	public long getId() {
		return chargeId;
	}

	//充值价格
	public int getPrice() {
		return price;
	}

	//获取充值奖赠的分数
	public String getReward() {
		return reward;
	}

	//充值奖赠的分数
	public float getRewardFloat() {
		// Falls back to 0 when reward is null, empty or not a number, and a parse failure is
		// printed and swallowed rather than thrown.
		float reward = 0;
		if (!TextUtils.isEmpty(this.reward)) {
			try {
				reward = Float.parseFloat(this.reward);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return reward;
	}

	//是否仅展示
	public boolean isOnlyDisplay() {
		// Only the value 1 marks an entry as display-only, and 0 or any other value does not.
		return displayOnly == 1;
	}

	public long getAmount() {
		// The cast applies to the sum before the multiply, so the fraction is dropped first: price
		// 6 and reward "1.5" give (long) 7.5 = 7, then 70.
		return (long) (price + getRewardFloat()) * 10L;
	}

	public HashMap<String, Object> statMap(String chargeEntrance) {
		// Builds a new map on each call, holding the given entrance and the price under
		// "currency_amount".
		HashMap<String, Object> m = new HashMap<>();
		m.put("charge_entrance", chargeEntrance);
		m.put("currency_amount", price);
		return m;
	}

}
