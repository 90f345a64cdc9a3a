// Stand-in of the server API.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {

    private static final CommandSender CONSOLE = new CommandSender("CONSOLE");

    private Bukkit() {
    }

    /**
     * Always returns the one sender made when the class loads, whereas real Bukkit gets the
     * console sender from the running server.
     */
    public static CommandSender getConsoleSender() { return CONSOLE; }
}
