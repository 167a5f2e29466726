package app.effect;

import java.util.List;

import app.model.EffectItem;

/** Supplies effect items by type flag: the high bits pick the group, the low byte the entry. */
public abstract class EffectItemProvider {
    public abstract List<EffectItem> getItems(int flag);
}
