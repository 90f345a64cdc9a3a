// Stand-in of the server API.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, BEDROCK, STONE, DIRT, GRASS_BLOCK, DIAMOND_SHOVEL;

    public boolean isAir() {
        return this == AIR;
    }

    /** Takes "bedrock", "BEDROCK" or "minecraft:bedrock"; an unknown name gives null. */
    public static Material matchMaterial(String name) {
        String upper = name.toUpperCase(Locale.ROOT);
        try {
            return valueOf(upper.startsWith("MINECRAFT:") ? upper.substring(10) : upper);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
