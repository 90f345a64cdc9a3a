// Stand-in of the server API.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {
}
