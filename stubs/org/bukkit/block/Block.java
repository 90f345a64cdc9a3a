// Stand-in of the server API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public record Block(World world, int x, int y, int z) {

    public Material getType() { return world.getType(x, y, z); }

    public BlockData getBlockData() { return new BlockData(getType()); }

    /** The flat world has no physics. */
    public void setType(Material type, boolean applyPhysics) { world.setType(x, y, z, type); }

    /**
     * Only the material is kept, and applyPhysics is ignored.
     */
    public void setBlockData(BlockData data, boolean applyPhysics) { setType(data.material(), applyPhysics); }

    public Location getLocation() { return new Location(world, x, y, z); }
}
