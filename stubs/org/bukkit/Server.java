// Stand-in of the server API: loads a plug-in from plugin.yml, runs its commands and holds one world.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    public final World world = new World();
    private JavaPlugin plugin;

    public Server(File folder) { this.folder = folder; }

    /** Enables plugin.yml's main class with its commands, folder plugins/<name>/ and logger. */
    public JavaPlugin loadPlugin() throws Exception {
        Map<String, Object> yml;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name");
        ((Map<?, ?>) yml.get("commands")).forEach((label, entry) ->
                commands.put((String) label, new Command(String.valueOf(((Map<?, ?>) entry).get("usage")))));
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(String.valueOf(yml.get("version"))),
                new File(folder, "plugins/" + name), Logger.getLogger(name));
        plugin.onEnable();
        return plugin;
    }

    /**
     * Only the plug-in's onDisable runs; a real shutdown also stops the server itself.
     */
    public void shutdown() { plugin.onDisable(); }

    public PluginManager getPluginManager() { return pluginManager; }

    public Command getPluginCommand(String name) { return commands.get(name); }

    public World getWorld(UUID uid) { return world.getUID().equals(uid) ? world : null; }

    /** Runs a typed line such as "/tclean give 3". */
    public boolean dispatchCommand(CommandSender sender, String line) {
        // The label is looked up exactly as typed, with none of the lower-casing or alias lookup
        // that Bukkit's command map applies.
        String[] words = line.replaceFirst("^/", "").split(" +");
        Command command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** A trailing space starts an empty argument. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        Command command = commands.get(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
