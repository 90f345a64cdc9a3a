/*
 * Reads the plugin's configuration file into cached fields that the rest of the plugin queries
 * through getters, and rewrites the file when the maximum radius changes. Each load rereads the
 * file from disk. Missing keys fall back to built-in defaults, the default radius is clamped to
 * the maximum, and unknown blacklist names are logged and skipped. setMaxRadius writes and saves
 * the file and then reloads it, so the cached fields afterwards match the saved file.
 */
package com.calrebex.thecleaner;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Loads and provides access to the plugin configuration.
 */
public class ConfigManager {

    private final TheCleanerPlugin plugin;

    private int maxRadius;
    private int defaultRadius;
    private int cooldownSeconds;

    private boolean effectsEnabled;
    private String effectSound;
    private String effectParticle;

    private boolean confirmationEnabled;
    private int confirmationTimeoutSeconds;

    /**
     * Materials that excavation leaves in place. The set is rebuilt in place on every load, so
     * anyone holding the set from getBlacklist sees the new contents.
     */
    private final Set<Material> blacklist = new HashSet<>();

    public ConfigManager(TheCleanerPlugin plugin) {
        this.plugin = plugin;
        load();
    }

    public void load() {
        // Rereads the file from disk so edits made outside the server are picked up; without it
        // getConfig keeps returning the values from the previous read.
        plugin.reloadConfig();
        FileConfiguration config = plugin.getConfig();

        this.maxRadius = config.getInt("radius.max", 20);
        this.defaultRadius = config.getInt("radius.default", 10);
        // Example: with radius.max 8 and radius.default 12, the default becomes 8 and a warning is
        // logged. Only the cached value changes; the file keeps 12.
        if (defaultRadius > maxRadius) {
            plugin.getLogger().warning("radius.default (" + defaultRadius + ") is greater than radius.max (" + maxRadius + "). Clamping default to max.");
            defaultRadius = maxRadius;
        }

        this.cooldownSeconds = config.getInt("cooldown-seconds", 3);

        this.effectsEnabled = config.getBoolean("effects.enabled", true);
        this.effectSound = config.getString("effects.sound", "BLOCK_GRAVEL_BREAK");
        this.effectParticle = config.getString("effects.particle", "EXPLOSION");

        this.confirmationEnabled = config.getBoolean("confirmation.enabled", true);
        this.confirmationTimeoutSeconds = config.getInt("confirmation.timeout-seconds", 5);

        // Cleared first so a reload replaces entries rather than adding to them; repeated names
        // collapse into one set entry.
        blacklist.clear();
        for (String entry : config.getStringList("blacklist")) {
            // matchMaterial returns null for names it can't resolve, which are logged and skipped
            // instead of failing the load.
            Material material = Material.matchMaterial(entry);
            if (material == null) {
                plugin.getLogger().log(Level.WARNING, "Unknown material in blacklist: " + entry);
                continue;
            }
            blacklist.add(material);
        }

        // Fall back to protecting bedrock when no valid materials are configured
        if (blacklist.isEmpty()) {
            blacklist.add(Material.BEDROCK);
        }
    }

    public void setMaxRadius(int newMaxRadius) {
        plugin.getConfig().set("radius.max", newMaxRadius);
        // Compares against the default cached by the last load. Example: default 10 and new max 6
        // stores 6 for both, so the saved file stays consistent; load would clamp anyway.
        if (defaultRadius > newMaxRadius) {
            plugin.getConfig().set("radius.default", newMaxRadius);
        }
        plugin.saveConfig();
        load();
    }

    public int getMaxRadius() { return maxRadius; }

    public int getDefaultRadius() { return defaultRadius; }

    public int getCooldownSeconds() { return cooldownSeconds; }

    public boolean isEffectsEnabled() { return effectsEnabled; }

    public String getEffectSound() { return effectSound; }

    public String getEffectParticle() { return effectParticle; }

    public boolean isConfirmationEnabled() { return confirmationEnabled; }

    public int getConfirmationTimeoutSeconds() { return confirmationTimeoutSeconds; }

    /**
     * Returns the live set rather than a copy, so its contents change whenever load runs.
     */
    public Set<Material> getBlacklist() { return blacklist; }

    public boolean isBlacklisted(Material material) {
        return blacklist.contains(material);
    }
}
