// Stand-in of the server API.
package org.bukkit.inventory.meta;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.Component;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {

    private Component displayName;
    private List<Component> lore;
    private boolean unbreakable;
    private final Set<ItemFlag> itemFlags = EnumSet.noneOf(ItemFlag.class);
    private final PersistentDataContainer container = new PersistentDataContainer();

    /** A copy of other, or empty meta when other is null. */
    public ItemMeta(ItemMeta other) {
        if (other == null) return;
        displayName = other.displayName;
        lore = other.lore;
        unbreakable = other.unbreakable;
        itemFlags.addAll(other.itemFlags);
        container.putAll(other.container);
    }

    public Component displayName() { return displayName; }

    public void displayName(Component displayName) { this.displayName = displayName; }

    public List<Component> lore() { return lore; }

    /**
     * Paper takes null here to remove the lore, but List.copyOf makes this stub throw on null.
     */
    public void lore(List<Component> lore) { this.lore = List.copyOf(lore); }

    public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }

    public void addItemFlags(ItemFlag... flags) { itemFlags.addAll(List.of(flags)); }

    public PersistentDataContainer getPersistentDataContainer() { return container; }
}
