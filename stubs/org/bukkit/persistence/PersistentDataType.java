// Stand-in of the server API.
package org.bukkit.persistence;

/**
 * Bukkit's PersistentDataType is an interface, not a record.
 */
public record PersistentDataType<T>(Class<T> type) {

    public static final PersistentDataType<Byte> BYTE = new PersistentDataType<>(Byte.class);
    public static final PersistentDataType<Integer> INTEGER = new PersistentDataType<>(Integer.class);
}
