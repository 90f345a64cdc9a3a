// Stand-in of the server API: what it is sent is printed as plain text and kept.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class CommandSender {

    public final List<String> messages = new ArrayList<>();
    private final String name;

    public CommandSender(String name) { this.name = name; }

    public String getName() { return name; }

    /** The console may do anything. */
    public boolean hasPermission(String permission) { return true; }

    /** Colour codes are dropped. */
    public void sendMessage(String message) {
        messages.add(message.replaceAll("\u00a7.", ""));
        System.out.println(messages.get(messages.size() - 1));
    }

    public void sendMessage(Component message) { sendMessage(PlainTextComponentSerializer.plainText().serialize(message)); }
}
