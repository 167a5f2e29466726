/*
 * Goods record bound from JSON through Gson field names and annotations, exposing its raw fields
 * under the GoodsInfo getters. Four members compute their results. getGoodsState picks a status
 * from isBackpackPage, enable, rt and coin. getExpireDay prefers expireDesc over a formatted
 * expireDay. The two URL getters pass pt and pic or popup to GoodsUrls.
 */
package app.goods;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.remix2.ExpireFormatter;

public class GoodsItem implements GoodsInfo {
    public int id;
    public String type;
    public String pt;
    /**
     * Read from the JSON key named in the annotation; getExpireDay uses it only when expireDesc is
     * null or empty.
     */
    @SerializedName("exprie_day")
    @Deprecated
    public int expireDay;
    @SerializedName("expire_desc")
    public String expireDesc; // 如果有则优先使用这个
    public String title;
    public String intro;
    public String intro2;  // 显示详情中
    public String pic;
    /**
     * Jump type, which also drives the shop state: 16 with a positive coin means buy, and any
     * other positive value means info.
     */
    public int rt;
    public String ru; // 跳转地址
    public long valid;
    public String popup;
    public int coin;
    public int count;
    public boolean enable;

    @SerializedName("medalname")
    public String medalName;
    public String pageType;

    public int status = 0;  // 详情页面装备状态
    /**
     * Defaults to false, so the item is treated as a shop entry unless this is set.
     */
    public boolean isBackpackPage = false;  // 区分背包和商城的详情页面

    @Override
    public boolean isBackpackPage() {
        return this.isBackpackPage;
    }

    @Override
    public boolean isUsing() {
        return this.enable;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        // The name comes from medalName, not title.
        return medalName;
    }

    @Override
    public String getPageType() {
        return pageType;
    }

    @Override
    public long getPrice() {
        // The int coin is widened to long.
        return coin;
    }

    @Override
    public String getDesc() {
        return intro;
    }

    @Override
    public String getDisplayUrl() {
        return pic;
    }

    @Override
    public String getPopupDisplayUrl() {
        return popup;
    }

    @Override
    public String getJumpParams() {
        return ru;
    }

    @Override
    public long getValidTime() {
        return valid;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getDisplayTemplate() {
        return pt;
    }

    @Override
    public int getGoodsState() {
        // Example: in the shop, rt 16 with coin 0 fails the buy check and returns MARKET_INFO (2),
        // while rt 0 returns MARKET_NOT_OPEN (-1).
        if (isBackpackPage()) {
            return isUsing() ? GOODS_STATUS_BACKPACK_USING : GOODS_STATUS_BACKPACK_NORMAL;
        } else {
            if (rt == 16 && coin > 0) {
                return GOODS_STATUS_MARKET_BUY;
            }
            if (rt > 0) {
                return GOODS_STATUS_MARKET_INFO;
            }
            return GOODS_STATUS_MARKET_NOT_OPEN;
        }
    }

    @Override
    public int getGoodsCount() {
        return count;
    }

    @Override
    public int getJumpType() {
        return rt;
    }


    @Override
    public int getEnterEffectId() {
        // Always returns 0 for this type.
        return 0;
    }

    @Override
    public String getPopupValidUrl() {
        return GoodsUrls.popupValidUrl(this);
    }

    @Override
    public String getValidUrl() {
        return GoodsUrls.validUrl(this);
    }

    @Override
    public String getExpireDay() {
        // TextUtils.isEmpty treats null and "" alike, so either value falls through to the
        // formatted day count.
        if (!TextUtils.isEmpty(expireDesc)) {
            return expireDesc;
        }
        return ExpireFormatter.extFormatExpireDay(expireDay);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getPopupDesc() {
        return intro2;
    }


}
