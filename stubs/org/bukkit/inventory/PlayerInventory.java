// Stand-in of the server API.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class PlayerInventory {

    private final List<ItemStack> items = new ArrayList<>();

    /** The item itself, so changes to it stay; air when the hand is empty. */
    public ItemStack getItemInMainHand() { return items.isEmpty() ? new ItemStack(Material.AIR) : items.get(0); }

    public void addItem(ItemStack... added) { items.addAll(List.of(added)); }
}
