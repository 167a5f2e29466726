package qsbk.app.core.utils.collections;

import java.util.ArrayList;

/** A list that keeps only the newest limit elements: adding past the limit drops the oldest. */
public class LimitedList<E> extends ArrayList<E> {
    private final int mLimit;

    public LimitedList(int limit) {
        super(limit + 1);
        mLimit = limit;
    }

    @Override
    public boolean add(E e) {
        boolean added = super.add(e);
        while (size() > mLimit) {
            remove(0);
        }
        return added;
    }
}
