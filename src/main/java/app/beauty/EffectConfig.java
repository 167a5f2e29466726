/*
 * Carries one beauty-effect request: an int type code chosen from the constants below, plus
 * whichever payload that type needs. The payload is a resource path, composer node paths, a
 * numeric value or a key. Each constructor sets the type and one payload shape and leaves the
 * other fields at null or zero, so a reader must pick the getter that matches the type.
 */
package app.beauty;

public class EffectConfig {
    /**
     * 更新特效
     */
    public static final int EFFECT_UPDATE_VALUE = 7;
    /**
     * 贴纸
     */
    public static final int EFFECT_STICKER = 6;
    /**
     * 滤镜
     */
    public static final int EFFECT_FILTER = 1;
    /**
     * 设置滤镜强度
     */
    public static final int EFFECT_SET_FILTER_IDENSITY = 2;
    /**
     * 设置美颜参数
     */
    public static final int EFFECT_SET_BEAUTY_PARAM = 3;

    /**
     * 设置美型
     */
    public static final int EFFECT_SET_SHAPE = 4;
    /**
     * 美妆
     */
    public static final int EFFECT_SET_NODES = 5;


    /**
     * Holds one of the EFFECT_ constants; nothing here checks that it matches the payload that was
     * given.
     */
    private int mEffectType;
    private String[] mComposerNodes;
    private String mResourcePath;
    private float mEffectValue;
    private String mKey;

    public String[] getComposerNodes() {
        return mComposerNodes;
    }

    public int getEffectType() {
        return mEffectType;
    }

    public float getEffectValue() {
        return mEffectValue;
    }

    public String getKey() {
        return mKey;
    }

    public String getResourcePath() {
        return mResourcePath;
    }

    public EffectConfig(int inEffectType, String resourcePath) {
        mEffectType = inEffectType;
        mResourcePath = resourcePath;
    }

    public EffectConfig(int inEffectType, String[] inComposerNodes) {
        mEffectType = inEffectType;
        mComposerNodes = inComposerNodes;
    }

    public EffectConfig(int inEffectType, float effectValue) {
        mEffectType = inEffectType;
        mEffectValue = effectValue;
    }

    /**
     * Fills path, key and value together, and is the only constructor that sets mKey.
     */
    public EffectConfig(int inEffectType, String resourcePath, String key, float effectValue) {
        mEffectType = inEffectType;
        mResourcePath = resourcePath;
        mEffectValue = effectValue;
        mKey = key;
    }

}
