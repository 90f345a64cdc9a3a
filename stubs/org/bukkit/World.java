// Stand-in of the server API: a flat world that holds its blocks and prints the sounds and particles played in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;

public class World {

    private final UUID uid = UUID.randomUUID();
    private final Map<List<Integer>, Material> placed = new HashMap<>();
    /** What was heard and seen, in order. */
    public final List<String> effects = new ArrayList<>();

    public UUID getUID() { return uid; }

    public int getMinHeight() { return -64; }

    public int getMaxHeight() { return 320; }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    /** Blocks set since creation, else the flat layers. */
    public Material getType(int x, int y, int z) {
        Material type = placed.get(List.of(x, y, z));
        if (type != null) return type;
        if (y < -64 || y > 63) return Material.AIR;
        if (y == -64) return Material.BEDROCK;
        return y < 60 ? Material.STONE : y < 63 ? Material.DIRT : Material.GRASS_BLOCK;
    }

    public void setType(int x, int y, int z, Material type) { placed.put(List.of(x, y, z), type); }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        effect("sound " + sound + " at " + location);
    }

    public void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz, double speed) {
        effect(count + " particles " + particle + " at " + location);
    }

    private void effect(String text) {
        effects.add(text);
        System.out.println("[" + text + "]");
    }
}
