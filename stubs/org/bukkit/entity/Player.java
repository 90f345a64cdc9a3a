// Stand-in of the server API.
package org.bukkit.entity;

import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {

    private final UUID uuid = UUID.randomUUID();
    private final boolean op;
    private final Set<String> permissions;
    private final PlayerInventory inventory = new PlayerInventory();

    /** An operator has every permission, anyone else only those given. */
    public Player(String name, boolean op, String... permissions) {
        super(name);
        this.op = op;
        this.permissions = Set.of(permissions);
    }

    public UUID getUniqueId() { return uuid; }

    @Override
    public boolean hasPermission(String permission) { return op || permissions.contains(permission); }

    public PlayerInventory getInventory() { return inventory; }

    /**
     * Goes to the chat log, not to the action bar.
     */
    public void sendActionBar(Component message) { sendMessage(message); }
}
