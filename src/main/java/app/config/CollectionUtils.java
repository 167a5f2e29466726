package app.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>
 * 列表相关工具方法汇总。
 * </p>
 */
public final class CollectionUtils {

    private static final String TAG = "CollectionHelper";

    /**
     * 检验集合是否为空。
     */
    public static <E> boolean isNullOrEmpty(Collection<E> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 是否不为 null 且不为 empty。
     */
    public static <E> boolean isNotNullAndEmpty(Collection<E> list) {
        return !isNullOrEmpty(list);
    }

    /**
     * 尝试转型。
     *
     * @param obj   待转型的对象。
     * @param clazz 转型的目标类型。
     * @param <E>   表示结果列表中泛型的类型。
     * @return 结果列表；obj 不是列表时返回 null。
     */
    @SuppressWarnings("unchecked")
    public static <E> ArrayList<E> castArrayList(Object obj, Class<E> clazz) {
        // Always builds a new ArrayList. Elements not of clazz, nulls included, are dropped with a
        // warning, so the result can be shorter than the input. Anything that is not a List,
        // including null, gives null.
        if (obj instanceof List<?>) {
            final ArrayList<E> idx = new ArrayList<>();
            final List<?> from = (List<?>) obj;
            for (Object e : from) {
                if (clazz.isInstance(e)) {
                    idx.add(clazz.cast(e));
                } else {
                    RemixLogger.w(TAG, "caseList: e(%s) !isInstance clazz(%s)", e != null ? e.getClass() : null, clazz);
                }
            }
            return idx;
        }
        RemixLogger.w(TAG, "castList: obj(%s) not instance of List<?>", obj != null ? obj.toString() : "null");
        return null;
    }

    /**
     * 同 {@link #castArrayList(Object, Class)}
     */
    public static <E> List<E> castList(Object obj, Class<E> clazz) {
        // Returns the same ArrayList from castArrayList, or null for a value that is not a list.
        return castArrayList(obj, clazz);
    }

    /**
     * 校验是否在范围内。
     *
     * @param list  待校验的列表。
     * @param index 对应的索引。
     * @param <E>   列表的元素类型。
     * @return true - 在合法范围内; false - 非法。
     */
    public static <E> boolean isInRange(List<E> list, int index) {
        // False for a null or empty list, whatever the index.
        return isNotNullAndEmpty(list) && index >= 0 && index < list.size();
    }

    /**
     * 校验是否不在范围内。
     *
     * @param list  待校验的列表。
     * @param index 对应的索引。
     * @param <E>   列表的元素类型。
     * @return true - 不在合法范围内; false - 合法。
     */
    public static <E> boolean isNotInRange(List<E> list, int index) {
        return !isInRange(list, index);
    }

    /**
     * 安全的按索引获取列表元素。
     */
    public static <E> E get(List<E> list, int index) {
        // A null is also returned for an element stored as null, so the two cases look the same.
        return isInRange(list, index) ? list.get(index) : null;
    }

    /**
     * 安全的返回元素在列表中的索引。
     */
    public static <E> int indexOf(List<E> list, E e) {
        // A null element gives -1 even if the list holds null.
        return isNotNullAndEmpty(list) && e != null ? list.indexOf(e) : -1;
    }

    /**
     * 安全地校验元素是否在列表中。
     */
    public static <E> boolean contains(List<E> list, E e) {
        // In the same way, a null element gives false.
        return isNotNullAndEmpty(list) && e != null && list.contains(e);
    }

}
