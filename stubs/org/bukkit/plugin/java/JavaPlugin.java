// Stand-in of the server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

    private Server server;
    private PluginDescriptionFile description;
    private File configFile;
    private Logger logger;
    private FileConfiguration config;

    /** Called by the server that loads the plug-in, before onEnable. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, Logger logger) {
        this.server = server;
        this.description = description;
        this.configFile = new File(dataFolder, "config.yml");
        this.logger = logger;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() { return server; }

    public PluginDescriptionFile getDescription() { return description; }

    public Logger getLogger() { return logger; }

    /** Null unless plugin.yml declares the command. */
    public Command getCommand(String name) { return server.getPluginCommand(name); }

    /** Copies the bundled config.yml into the data folder only when none exists there. */
    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        configFile.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Unlike Bukkit, this does not apply the bundled config.yml as defaults.
     */
    public void reloadConfig() { config = new FileConfiguration(configFile); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * Throws NullPointerException if getConfig was never called, whereas Bukkit's saveConfig loads
     * the config first.
     */
    public void saveConfig() { config.save(configFile); }
}
