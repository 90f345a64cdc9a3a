// Stand-in of the server API.
package org.bukkit;

public record Location(World world, double x, double y, double z) {

    public World getWorld() { return world; }

    public int getBlockX() { return (int) Math.floor(x); }

    public int getBlockY() { return (int) Math.floor(y); }

    public int getBlockZ() { return (int) Math.floor(z); }

    /** A location never changes, so it is its own copy. */
    @Override
    public Location clone() { return this; }

    public Location add(double dx, double dy, double dz) { return new Location(world, x + dx, y + dy, z + dz); }

    @Override
    public String toString() { return x + " " + y + " " + z; }
}
