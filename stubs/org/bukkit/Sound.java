// Stand-in of the server API: the sounds a world can play.
package org.bukkit;

public enum Sound {
    BLOCK_GRAVEL_BREAK
}
