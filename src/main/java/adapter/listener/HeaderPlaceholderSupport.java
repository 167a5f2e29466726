package adapter.listener;

/**
 * Head Placeholder compat
 * Must instance of {@link androidx.recyclerview.widget.RecyclerView.Adapter}
 */
public interface HeaderPlaceholderSupport {

    /**
     * @param position item position
     * @return Whether it is the header item
     */
    boolean isPlaceholderView(int position);

    /**
     * @return Number of header placeholder view
     */
    int getHeaderLayoutCount();
}
