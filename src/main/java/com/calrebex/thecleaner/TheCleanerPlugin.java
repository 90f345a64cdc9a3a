/*
 * Entry point that wires the plugin together on enable. It prints a console banner, writes the
 * bundled default config if none exists, builds the config and excavation managers, registers the
 * shovel listener, and binds one object as both executor and tab completer for the tclean command.
 * saveDefaultConfig must run before ConfigManager, whose constructor loads the file. The listener
 * and command receive the same manager instances, so they share cooldown, confirmation and undo
 * state.
 */
package com.calrebex.thecleaner;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * TheCleaner plugin entry point.
 *
 * A single tool that can clear all blocks in a radius around where you click.
 */
public class TheCleanerPlugin extends JavaPlugin {

    private ConfigManager configManager;
    private ExcavationManager excavationManager;

    @Override
    public void onEnable() {
        printBanner();
        // Writes the bundled config only when no config file exists yet, leaving an existing one
        // untouched.
        saveDefaultConfig();
        this.configManager = new ConfigManager(this);
        // The excavation manager reads settings through this instance on each call, so a reload
        // takes effect without rebuilding it.
        this.excavationManager = new ExcavationManager(this, configManager);

        // Register event listeners
        getServer().getPluginManager().registerEvents(new ShovelListener(this, configManager, excavationManager), this);

        // Register command
        TheCleanerCommand commandExecutor = new TheCleanerCommand(this, configManager, excavationManager);
        getCommand("tclean").setExecutor(commandExecutor);
        // The same object handles both command execution and tab completion.
        getCommand("tclean").setTabCompleter(commandExecutor);

        getLogger().info("TheCleaner enabled. Max radius: " + configManager.getMaxRadius() +
                ", Default radius: " + configManager.getDefaultRadius());
    }

    @Override
    public void onDisable() {
        // Cooldowns, confirmations and undo records live only in memory, so they are lost when the
        // plugin is disabled.
        getLogger().info("TheCleaner disabled.");
    }

    private void printBanner() {
        final String version = getDescription().getVersion();

        String[] banner = {
                "                 .------------.",
                "                /              \\",
                "               /                \\",
                "              /__________________\\",
                "                       ||",
                "                       ||",
                "                       ||",
                "                       ||",
                "                       ||",
                "                      ====",
                "",
                "                 THE CLEANER",
                "                 v" + version,
                "                 Created by Harbor4410"
        };

        // Each banner line is sent in green to the console rather than through the plugin logger.
        for (String line : banner) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + line);
        }
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public ExcavationManager getExcavationManager() {
        return excavationManager;
    }
}
