/*
 * Turns right-clicks on a block with the cleaner shovel into excavations, gated by permission,
 * cooldown and an optional two-click confirmation. Also clears a player's stored state when they
 * quit. The checks run in order: action type, item marker, then permission. After those pass, the
 * event is cancelled before the cooldown and confirmation checks, so the shovel's ordinary use is
 * suppressed even on clicks that only arm or are refused. The first click arms the player and
 * returns, and a second click while armed disarms and excavates at the clicked block.
 */
package com.calrebex.thecleaner;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Handles interaction with The Cleaner shovel.
 */
public class ShovelListener implements Listener {

    private final ConfigManager configManager;
    private final ExcavationManager excavationManager;

    public ShovelListener(TheCleanerPlugin plugin, ConfigManager configManager, ExcavationManager excavationManager) {
        this.configManager = configManager;
        this.excavationManager = excavationManager;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        ItemStack item = event.getItem();
        // Identification relies on the item's stored marker, not on its material or name.
        if (!TheCleanerItem.isCleanerShovel(item)) {
            return;
        }

        Player player = event.getPlayer();
        if (!player.hasPermission("thecleaner.use")) {
            return;
        }

        // Cancelled even when the click ends up refused by the cooldown or only arms the
        // confirmation.
        event.setCancelled(true);

        if (excavationManager.isOnCooldown(player)) {
            long remaining = excavationManager.getRemainingCooldownSeconds(player);
            player.sendActionBar(Component.text("The Cleaner is on cooldown: " + remaining + "s").color(NamedTextColor.YELLOW));
            return;
        }

        Block clicked = event.getClickedBlock();
        if (clicked == null) {
            return;
        }

        // Uses the radius stored on the item, or the configured default when the item has none;
        // excavate caps it at the maximum.
        int radius = TheCleanerItem.getRadius(item, configManager.getDefaultRadius());

        if (configManager.isConfirmationEnabled()) {
            // Example with timeout 5: a click at T arms, and a click at T+3 excavates. A click at
            // T+6 reads as unarmed and arms again. Arming does not start the cooldown, because
            // only excavate stamps the use time.
            if (!excavationManager.isArmed(player)) {
                excavationManager.arm(player, configManager.getConfirmationTimeoutSeconds());
                player.sendActionBar(Component.text("Right-click again within " + configManager.getConfirmationTimeoutSeconds() + "s to confirm clearing (radius " + radius + ")").color(NamedTextColor.YELLOW));
                return;
            }
            excavationManager.disarm(player);
        }

        Location center = clicked.getLocation();
        excavationManager.excavate(player, center, radius);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Drops the cooldown, pending confirmation and undo record, so a rejoining player starts
        // with no cooldown and nothing to undo.
        excavationManager.clearPlayerData(event.getPlayer().getUniqueId());
    }
}
