/*
 * Read-only contract for a goods entry shown on both the shop and the backpack detail pages, plus
 * the shared status codes and page and prop type strings. getGoodsState is documented as giving
 * the item's state on its detail page, and the backpack codes 11 and 12 do not overlap the shop
 * codes 1, 2 and -1. isBackpackPage tells the two pages apart.
 */
package app.goods;

/**
 * 商城和背包真正encap转换的对象类型接口
 */
public interface GoodsInfo {

    /**
     * 背包中未使用状态
     */
    int GOODS_STATUS_BACKPACK_NORMAL = 11;

    /**
     * 装备或者使用状态
     */
    int GOODS_STATUS_BACKPACK_USING = 12;

    /**
     * 购买状态,商城情况下的状态
     */
    int GOODS_STATUS_MARKET_BUY = 1;

    /**
     * 显示详情, 商城情况下的状态
     */
    int GOODS_STATUS_MARKET_INFO = 2;

    /**
     * 该物品还没开启
     */
    int GOODS_STATUS_MARKET_NOT_OPEN = -1;

    /**
     * Page type strings, to be compared with getPageType.
     */
    String PAGE_TYPE_PROPS = "props";
    String PAGE_TYPE_MEDAL = "medal";
    String PAGE_TYPE_CHAT_BOX = "chat_effect";
    String PAGE_TYPE_ENTER_EFFECT = "join_scene";
    String PAGE_TYPE_AVATAR = "avatar_frame";

    /**
     * Prop type strings, to be compared with getType.
     */
    String PROP_TYPE_COUPON = "charge_coupon";
    String PROP_TYPE_DRAW_BOX = "draw_box";
    String PROP_TYPE_MINE_DRAW = "mine_draw";
    String PROP_TYPE_BARRAGE = "barrage";
    String PROP_TYPE_NOBLE = "noble";

    long getId();

    String getName();

    String getPageType();

    long getPrice();

    String getDesc();

    int getGoodsCount();

    String getDisplayUrl();

    String getPopupDisplayUrl();

    String getPopupDesc();

    /**
     * 跳转地址
     */
    String getJumpParams();

    /**
     * 跳转类型
     */
    int getJumpType();

    long getValidTime();

    String getExpireDay();

    String getType();

    /**
     * Template that GoodsItem's getPopupValidUrl and getValidUrl fill with the popup or the normal
     * display URL.
     */
    String getDisplayTemplate();
    String getPopupValidUrl();
    String getValidUrl();

    /**
     * 获取标题
     */
    String getTitle();

    /**
     * 获取物品详情页面中对应的状态
     */
    int getGoodsState();

    /**
     * 是否背包中的详情页面
     */
    boolean isBackpackPage();

    /**
     * 获取商品在使用状态
     */
    boolean isUsing();

    int getEnterEffectId();
}
