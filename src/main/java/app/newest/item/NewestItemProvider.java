/*
 * Base class that fixes the item type of BaseItemProvider to NewestAdapter.AdapterItem.
 */
package app.newest.item;

import provider.BaseItemProvider;
import qsbk.app.remix.ui.adapter.NewestAdapter;

public abstract class NewestItemProvider extends BaseItemProvider<NewestAdapter.AdapterItem> {
}
