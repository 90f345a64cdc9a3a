// Stand-in of the server API.
package org.bukkit.persistence;

import java.util.HashMap;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer extends HashMap<NamespacedKey, Object> {

    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) { put(key, value); }

    /** True only when the key holds a value of the given type. */
    public <T> boolean has(NamespacedKey key, PersistentDataType<T> type) { return type.type().isInstance(get(key)); }

    public <T> T get(NamespacedKey key, PersistentDataType<T> type) { return has(key, type) ? type.type().cast(get(key)) : null; }
}
