// Stand-in of the server API.
package org.bukkit;

public enum ChatColor {
    GREEN;

    @Override
    public String toString() { return "\u00a7a"; }
}
