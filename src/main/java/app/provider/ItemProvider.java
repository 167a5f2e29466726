package app.provider;

import java.util.List;

/** Supplies the items of one effect panel list. */
public abstract class ItemProvider {
    public abstract List<?> getItems();
}
