// Stand-in of the server API.
package org.bukkit.command;

import java.util.List;

public class Command {

    private final String usage;
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public Command(String usage) { this.usage = usage; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public void setTabCompleter(TabCompleter tabCompleter) { this.tabCompleter = tabCompleter; }

    /** When the executor returns false the sender is shown the usage. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Unlike PluginCommand, no permission or plugin-enabled check comes before the executor.
        if (executor.onCommand(sender, this, label, args)) return true;
        sender.sendMessage(usage.replace("<command>", label));
        return false;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return tabCompleter.onTabComplete(sender, this, alias, args);
    }
}
