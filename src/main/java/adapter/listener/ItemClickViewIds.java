package adapter.listener;

import java.util.Set;

/**
 * Item click view ids
 */
public interface ItemClickViewIds {
    /**
     * @return all click view's ResId
     */
    Set<Integer> getItemChildClickViewIds();

    /**
     * @return the nest view's ResId
     */
    Set<Integer> getNestViewIds();

    /**
     * @return all long click view's ResId
     */
    Set<Integer> getItemChildLongClickViewIds();

}
