/*
 * Performs the sphere-clearing action and keeps per-player state in three maps keyed by UUID: last
 * use time for the cooldown, confirmation expiry, and the blocks removed by the latest excavation
 * for undo. The listener checks isOnCooldown and isArmed before calling excavate. excavate stamps
 * the use time, removes each non-air, non-blacklisted block within the clamped radius, and records
 * the removed blocks' data. undo replays that record once, and clearPlayerData drops all three
 * entries for a player.
 */
package com.calrebex.thecleaner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;

/**
 * Handles radius based excavation, cooldowns, confirmation state and undo.
 */
public class ExcavationManager {

    private final TheCleanerPlugin plugin;
    private final ConfigManager configManager;

    /**
     * Epoch milliseconds of each player's last excavate call, stored even when the world turns out
     * to be null.
     */
    private final Map<UUID, Long> lastUseMillis = new HashMap<>();
    /**
     * Epoch milliseconds until which a player's pending confirmation stays valid.
     */
    private final Map<UUID, Long> armedUntilMillis = new HashMap<>();
    /**
     * Holds only the latest excavation per player; each excavate overwrites the previous record,
     * so undo reaches back one step.
     */
    private final Map<UUID, ExcavationRecord> lastExcavations = new HashMap<>();

    public ExcavationManager(TheCleanerPlugin plugin, ConfigManager configManager) {
        this.plugin = plugin;
        this.configManager = configManager;
    }

    public boolean isOnCooldown(Player player) {
        int cooldownSeconds = configManager.getCooldownSeconds();
        // A cooldown of zero or less turns the check off entirely.
        if (cooldownSeconds <= 0) return false;
        Long last = lastUseMillis.get(player.getUniqueId());
        if (last == null) return false;
        // Example: cooldown 3 and last use 1200 ms ago gives 1200 < 3000, so the player is still
        // on cooldown.
        return System.currentTimeMillis() - last < cooldownSeconds * 1000L;
    }

    public long getRemainingCooldownSeconds(Player player) {
        int cooldownSeconds = configManager.getCooldownSeconds();
        Long last = lastUseMillis.get(player.getUniqueId());
        if (last == null) return 0L;
        long elapsedMillis = System.currentTimeMillis() - last;
        long remainingMillis = cooldownSeconds * 1000L - elapsedMillis;
        // Integer division rounds down: 2500 ms left reports 2, and under 1000 ms reports 0 even
        // while isOnCooldown still returns true.
        return Math.max(0L, remainingMillis / 1000L);
    }

    public boolean isArmed(Player player) {
        Long expires = armedUntilMillis.get(player.getUniqueId());
        // Expired entries stay in the map and simply read as unarmed until arm overwrites them or
        // disarm or clearPlayerData removes them.
        return expires != null && System.currentTimeMillis() < expires;
    }

    public void arm(Player player, int timeoutSeconds) {
        // Example: timeout 5 at time T arms until T+5000. Calling again restarts the window.
        armedUntilMillis.put(player.getUniqueId(), System.currentTimeMillis() + timeoutSeconds * 1000L);
    }

    public void disarm(Player player) {
        armedUntilMillis.remove(player.getUniqueId());
    }

    public void clearPlayerData(UUID uuid) {
        lastUseMillis.remove(uuid);
        armedUntilMillis.remove(uuid);
        lastExcavations.remove(uuid);
    }

    /**
     * Excavate a sphere around the centre location.
     */
    public void excavate(Player player, Location center, int radius) {
        // Stamped before the world check, so the cooldown starts even if nothing ends up cleared.
        this.lastUseMillis.put(player.getUniqueId(), System.currentTimeMillis());
        // The radius stored on the item can exceed the current maximum, for example after the max
        // is lowered, so it is capped here: 25 with max 20 gives 20.
        int clampedRadius = Math.min(radius, configManager.getMaxRadius());
        World world = center.getWorld();
        if (world == null) return;

        int centerX = center.getBlockX();
        int centerY = center.getBlockY();
        int centerZ = center.getBlockZ();

        int minWorldHeight = world.getMinHeight();
        int maxWorldHeight = world.getMaxHeight();

        List<BlockSnapshot> snapshots = new ArrayList<>();

        // Comparing squared distances avoids square roots. With radius 2, offset (1,1,1) is kept
        // because 3 ≤ 4, while (2,1,0) is skipped because 5 > 4.
        double radiusSquared = (double) clampedRadius * clampedRadius;

        for (int x = -clampedRadius; x <= clampedRadius; x++) {
            for (int y = -clampedRadius; y <= clampedRadius; y++) {
                int worldY = centerY + y;
                // Whole layers outside the world's build range are skipped before the z loop; the
                // maximum height is exclusive.
                if (worldY < minWorldHeight || worldY >= maxWorldHeight) {
                    continue;
                }

                for (int z = -clampedRadius; z <= clampedRadius; z++) {
                    double distanceSquared = (double) (x * x) + (y * y) + (z * z);
                    if (distanceSquared > radiusSquared) {
                        continue;
                    }

                    int worldX = centerX + x;
                    int worldZ = centerZ + z;

                    Block block = world.getBlockAt(worldX, worldY, worldZ);
                    // Air is skipped, so the undo list holds only blocks that were actually
                    // removed.
                    if (block.getType().isAir()) {
                        continue;
                    }

                    if (configManager.isBlacklisted(block.getType())) {
                        continue;
                    }

                    // The block data is captured before the block is changed, so undo can restore
                    // the block's state, not just its material.
                    snapshots.add(new BlockSnapshot(worldX, worldY, worldZ, block.getBlockData()));
                    // The false flag turns off physics updates, so neighbouring blocks are not
                    // updated while the area is being cleared.
                    block.setType(Material.AIR, false);
                }
            }
        }

        // Keyed by world UID so undo finds the right world wherever the player is later. The
        // record is stored even when it is empty, replacing any earlier one.
        lastExcavations.put(player.getUniqueId(), new ExcavationRecord(world.getUID(), snapshots));

        if (configManager.isEffectsEnabled()) {
            playEffects(center);
        }

        int totalCleared = snapshots.size();
        // The supplier builds the message only when FINE logging is enabled.
        plugin.getLogger().log(Level.FINE, () -> "Cleared " + totalCleared + " blocks for " + player.getName() + " with radius " + clampedRadius);
    }

    /**
     * Undo the most recent excavation for a player, if available.
     *
     * @return true if something was undone
     */
    public boolean undo(Player player) {
        // Removing the record means each excavation can be undone at most once; a second call
        // returns false.
        ExcavationRecord record = lastExcavations.remove(player.getUniqueId());
        if (record == null) {
            return false;
        }

        // If the world is no longer loaded, the record has already been removed and is discarded.
        World world = plugin.getServer().getWorld(record.worldUid());
        if (world == null) {
            return false;
        }

        for (BlockSnapshot snapshot : record.snapshots()) {
            Block block = world.getBlockAt(snapshot.x(), snapshot.y(), snapshot.z());
            // Overwrites whatever now occupies each position, again without physics updates.
            block.setBlockData(snapshot.blockData(), false);
        }

        return true;
    }

    private void playEffects(Location center) {
        World world = center.getWorld();
        if (world == null) {
            return;
        }

        // Sound
        try {
            // The configured name must exactly match an enum constant. A bad name logs a warning
            // on every excavation, not at load time.
            Sound sound = Sound.valueOf(configManager.getEffectSound());
            world.playSound(center, sound, 1.0f, 1.0f);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid sound in config: " + configManager.getEffectSound());
        }

        // Particle
        try {
            Particle particle = Particle.valueOf(configManager.getEffectParticle());
            // The location is the block's corner, so adding half a block centres the effect.
            // Spawns 20 particles spread one block on each axis at speed 0.05.
            world.spawnParticle(particle, center.clone().add(0.5, 0.5, 0.5), 20, 1.0, 1.0, 1.0, 0.05);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid particle in config: " + configManager.getEffectParticle());
        }
    }

    private record BlockSnapshot(int x, int y, int z, BlockData blockData) {
    }

    private record ExcavationRecord(UUID worldUid, List<BlockSnapshot> snapshots) {
    }
}
