/*
 * Builds the cleaner shovel and reads or updates two values kept in its persistent data: a marker
 * byte that identifies it and the radius it clears. Identification checks only for the marker key,
 * not the item's material or display name. Both create and setRadius rewrite the lore so the
 * displayed radius matches the stored one.
 */
package com.calrebex.thecleaner;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Helper class that creates and inspects The Cleaner shovel item.
 */
public final class TheCleanerItem {

    /**
     * The keys use a fixed namespace string, so they can be built during static initialisation
     * without a plugin instance.
     */
    public static final NamespacedKey IS_CLEANER_KEY = new NamespacedKey("thecleaner", "is_cleaner_shovel");
    public static final NamespacedKey RADIUS_KEY = new NamespacedKey("thecleaner", "radius");

    private TheCleanerItem() {
    }

    public static ItemStack create(int radius) {
        ItemStack item = new ItemStack(Material.DIAMOND_SHOVEL);
        ItemMeta meta = item.getItemMeta();

        meta.displayName(Component.text("The Cleaner")
                .color(NamedTextColor.AQUA)
                .decoration(TextDecoration.ITALIC, false));

        meta.setUnbreakable(true);
        meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE, ItemFlag.HIDE_ATTRIBUTES);

        // isCleanerShovel tests only that this key exists with the byte type.
        meta.getPersistentDataContainer().set(IS_CLEANER_KEY, PersistentDataType.BYTE, (byte) 1);
        meta.getPersistentDataContainer().set(RADIUS_KEY, PersistentDataType.INTEGER, radius);

        // The meta must be stored before applyLore, which fetches the meta afresh from the item;
        // otherwise the lore write would replace the name, flags and data set above.
        item.setItemMeta(meta);
        applyLore(item, radius);

        return item;
    }

    public static boolean isCleanerShovel(ItemStack item) {
        // Null, air and items without meta return false before any meta is fetched.
        if (item == null || item.getType().isAir() || !item.hasItemMeta()) {
            return false;
        }

        ItemMeta meta = item.getItemMeta();
        return meta.getPersistentDataContainer().has(IS_CLEANER_KEY, PersistentDataType.BYTE);
    }

    public static int getRadius(ItemStack item, int fallback) {
        if (!isCleanerShovel(item)) {
            return fallback;
        }

        ItemMeta meta = item.getItemMeta();
        Integer radius = meta.getPersistentDataContainer().get(RADIUS_KEY, PersistentDataType.INTEGER);
        // A shovel missing the radius entry yields the fallback. The stored value is not
        // range-checked here.
        return radius != null ? radius : fallback;
    }

    public static void setRadius(ItemStack item, int radius) {
        // Items that aren't the cleaner shovel are ignored without error.
        if (!isCleanerShovel(item)) {
            return;
        }

        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().set(RADIUS_KEY, PersistentDataType.INTEGER, radius);
        // Stored before applyLore for the same reason as in create: applyLore reads the meta back
        // from the item.
        item.setItemMeta(meta);
        applyLore(item, radius);
    }

    private static void applyLore(ItemStack item, int radius) {
        ItemMeta meta = item.getItemMeta();
        // The whole lore is replaced with these three lines each time, so any other lore is lost.
        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("Clears all blocks in a radius").color(NamedTextColor.GRAY)
                .decoration(TextDecoration.ITALIC, false));
        lore.add(Component.text("Current radius: " + radius).color(NamedTextColor.YELLOW)
                .decoration(TextDecoration.ITALIC, false));
        lore.add(Component.text("Right-click twice to confirm").color(NamedTextColor.DARK_GRAY)
                .decoration(TextDecoration.ITALIC, false));
        meta.lore(lore);
        item.setItemMeta(meta);
    }
}
