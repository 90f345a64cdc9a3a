// Stand-in of the server API.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ATTRIBUTES, HIDE_UNBREAKABLE
}
