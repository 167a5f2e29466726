package app.config;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * map构造。
 * </p>
 */
public final class MapBuilder {
    /**
     * 构造map。
     *
     * @param elem 用来构造map的字符串数组[键1, 值1, 键2, 值2, ...]。元素可以是奇数个。
     * @see #buildMap(Map, String...)
     */
    public static Map<String, String> buildMap(String... elem) {
        return buildMap(null, elem);
    }

    /**
     * 填充并返回map。
     *
     * @param toFill 待填充的map。
     * @param elem   用来构造map的字符串数组[键1, 值1, 键2, 值2, ...]。元素可以是奇数个。
     */
    public static Map<String, String> buildMap(@Nullable Map<String, String> toFill, String... elem) {
        // A given toFill is modified in place and returned.
        final Map<String, String> map = (toFill != null) ? toFill : new HashMap<>();
        final int len = elem.length;
        if (len > 1) {
            // Upper bound for a pair's key index: len 4 or 5 gives 3, so pairs (0,1) and (2,3) are
            // read and a fifth element is dropped.
            final int maxCount = ((len % 2) == 0 ? len : len - 1) - 1;
            for (int i = 0; i < maxCount; ) {
                final String key = elem[i++];
                final String value = elem[i++];
                // 过滤key为空或value为null的record。
                if (key != null && key.length() != 0 && value != null) {
                    map.put(key, value);
                }
            }
        }
        return map;
    }
}
