/*
 * Looks up key and falls back to defValue when the value is null or the key is absent; map itself
 * must not be null.
 */
package app.config;

import java.util.Map;

/**
 * <p>
 * Map 集合工具类
 * </p>
 */
public class MapUtils {

    public static <K, V> V get(Map<K, V> map, K key, V defValue) {
        V v = map.get(key);
        return v != null ? v : defValue;
    }
}
