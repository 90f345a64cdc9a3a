// Stand-in of the server API: the static entry point, here only the console sender.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {

    private static final CommandSender CONSOLE = new CommandSender("CONSOLE") {
        @Override
        public boolean hasPermission(String permission) { return true; }
    };

    private Bukkit() {
    }

    public static CommandSender getConsoleSender() { return CONSOLE; }
}
