// Stand-in of the server API: a key of a persistent data container.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {
}
