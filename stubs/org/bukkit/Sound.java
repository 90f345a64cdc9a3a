// Stand-in of the server API.
package org.bukkit;

public enum Sound {
    BLOCK_GRAVEL_BREAK
}
