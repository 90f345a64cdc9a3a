// Stand-in of the server API: the state of a block, here its material alone.
package org.bukkit.block.data;

import org.bukkit.Material;

public record BlockData(Material material) {
}
