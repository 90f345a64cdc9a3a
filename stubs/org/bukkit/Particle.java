// Stand-in of the server API: the particles a world can show.
package org.bukkit;

public enum Particle {
    EXPLOSION
}
